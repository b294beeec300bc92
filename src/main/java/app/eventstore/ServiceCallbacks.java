package app.eventstore;

import android.content.Context;
import android.os.RemoteException;

import authapi.AuthRequestRunner;

import checks.Checks;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.ads.AdResultListener;
import com.google.android.gms.internal.ads.AdSource;
import com.google.android.gms.internal.ads.AdTarget;
import com.google.android.gms.internal.ads.AdsLog;
import com.google.android.gms.internal.ads.RemoteAdCallback;
import com.google.android.gms.internal.ads.WebSignInCallbacks;
import com.google.android.gms.internal.firebase_auth_api.TokenResponse;
import com.google.android.gms.internal.firebase_auth_api.VerifyAssertionRequest;

import errors.StatusMapper;

import factory.ValueFactory;

import holders.ValueHolder;

import listeners.ResultListener;

import provider.ValueProvider;

import results.AdResult;

import statuses.StatusReceiver;

/**
 * One class serves several callback roles. What each field holds depends on the constructor used,
 * and each method casts the fields to the types its role needs.
 */
public final class ServiceCallbacks implements ValueFactory, ResultListener, com.google.android.gms.internal.firebase_auth_api.BackendCallback {
    public final Object contextSupplier;
    public final Object stringSupplier;
    public final Object intSupplier;

    /**
     * The argument order differs from the field order: the int factory comes first.
     */
    public ServiceCallbacks(Object intFactory, Object contextFactory, Object stringFactory) {
        this.intSupplier = intFactory;
        this.contextSupplier = contextFactory;
        this.stringSupplier = stringFactory;
    }

    /**
     * Pairs a context provider with the shared database name and schema version providers, for use
     * by get().
     */
    public ServiceCallbacks(ValueProvider contextProvider) {
        DatabaseNameProvider nameProvider = DatabaseNameProvider.Holder.INSTANCE;
        SingletonProvider versionProvider = SingletonProvider.Holder.INSTANCE;
        this.contextSupplier = contextProvider;
        this.stringSupplier = nameProvider;
        this.intSupplier = versionProvider;
    }

    /**
     * In this role the fields hold ad objects that have nothing to do with their names.
     */
    public ServiceCallbacks(AdSource adSource, AdTarget adTarget, AdResultListener adListener) {
        this.contextSupplier = adListener;
        this.stringSupplier = adSource;
        this.intSupplier = adTarget;
    }

    @Override
    public final Object get() {
        // The casts only succeed if the fields hold ValueProviders. The values are passed in the
        // order Resource expects: context, name, version.
        Context context = (Context) ((ValueProvider) this.contextSupplier).get();
        String str = (String) ((ValueProvider) this.stringSupplier).get();
        int intValue = ((Integer) ((ValueProvider) this.intSupplier).get()).intValue();
        return new Resource(context, str, intValue);
    }

    @Override
    public final void onSuccess(Object obj) {
        TokenResponse response = (TokenResponse) obj;
        VerifyAssertionRequest request = (VerifyAssertionRequest) this.contextSupplier;
        // The flag is set on the request before it is submitted.
        request.returnSecureToken = true;
        String value = response.idToken;
        request.getClass();
        // The value is checked before it is stored in the request and submitted.
        Checks.checkNotEmpty(value);
        request.idToken = value;
        ((AuthRequestRunner) ((ValueHolder) this.intSupplier).value).submit(request, new WebSignInCallbacks(this, this));
    }

    /**
     * Maps 1 to "h", 2 to "bb", 3 to "cc", 4 to "cb" and 5 to "ac". Zero, negative numbers and
     * anything above 5 give "u".
     */
    public static String toCode(int value) {
        int i = value - 1;
        if (i != 0) {
            if (i == 1) return "bb";
            if (i == 2) return "cc";
            if (i == 3) return "cb";
            if (i != 4) return "u";
            return "ac";
        }
        return "h";
    }

    @Override
    public final void onResult(AdResult result) {
        try {
            ((RemoteAdCallback) this.contextSupplier).deliver(result.getData());
        } catch (RemoteException e) {
            // A RemoteException is logged and swallowed, so onResult never throws it.
            AdsLog.error("", e);
        }
    }

    @Override
    public final void onFailure(String str) {
        Status status = StatusMapper.toStatus(str);
        ((StatusReceiver) this.stringSupplier).deliverStatus(status);
    }
}
