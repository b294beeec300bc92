/*
 * Holds three untyped fields that each role reads with its own casts, so a method works only if
 * the fields hold the types it casts to. The one-argument constructor wires providers for get,
 * which builds a SchemaManager. onSuccess finishes an auth token exchange and submits a request.
 * onResult and onFailure pass ad results or mapped statuses to callbacks.
 */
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

public final class ServiceCallbacks implements ValueFactory, ResultListener, com.google.android.gms.internal.firebase_auth_api.BackendCallback {
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The argument order differs from the field order: the third field's value comes first.
     */
    public ServiceCallbacks(Object third, Object first, Object second) {
        this.third = third;
        this.first = first;
        this.second = second;
    }

    /**
     * Pairs the given context provider with the shared name and version provider singletons that
     * get reads.
     */
    public ServiceCallbacks(ValueProvider contextProvider) {
        DatabaseNameProvider nameProvider = DatabaseNameProvider.Holder.INSTANCE;
        SchemaVersionProvider versionProvider = SchemaVersionProvider.Holder.INSTANCE;
        this.first = contextProvider;
        this.second = nameProvider;
        this.third = versionProvider;
    }

    /**
     * In this role the fields hold the ad objects.
     */
    public ServiceCallbacks(AdSource adSource, AdTarget adTarget, AdResultListener adListener) {
        this.first = adListener;
        this.second = adSource;
        this.third = adTarget;
    }

    @Override
    public final Object get() {
        // The casts only succeed if the fields hold ValueProviders. The values are passed in the
        // order SchemaManager expects: context, name, version.
        Context context = (Context) ((ValueProvider) this.first).get();
        String name = (String) ((ValueProvider) this.second).get();
        int version = ((Integer) ((ValueProvider) this.third).get()).intValue();
        return new SchemaManager(context, name, version);
    }

    @Override
    public final void onSuccess(Object result) {
        TokenResponse response = (TokenResponse) result;
        // Here first must be the request and third a ValueHolder of the runner. With the generic
        // constructor the holder is therefore the first argument.
        VerifyAssertionRequest request = (VerifyAssertionRequest) this.first;
        request.returnSecureToken = true;
        String idToken = response.idToken;
        // The token is checked before it is stored in the request and submitted.
        Checks.checkNotEmpty(idToken);
        request.idToken = idToken;
        ((ValueHolder<AuthRequestRunner>) this.third).value.submit(request, new WebSignInCallbacks(this, this));
    }

    /**
     * Maps by value minus one: 1 gives "h", 2 "bb", 3 "cc", 4 "cb", 5 "ac". Any other input, such
     * as 0 or 6, gives "u".
     */
    public static String toCode(int value) {
        int index = value - 1;
        if (index != 0) {
            if (index == 1) return "bb";
            if (index == 2) return "cc";
            if (index == 3) return "cb";
            if (index != 4) return "u";
            return "ac";
        }
        return "h";
    }

    @Override
    public final void onResult(AdResult result) {
        // A RemoteException from delivery is logged and not rethrown.
        try {
            ((RemoteAdCallback) this.first).deliver(result.getData());
        } catch (RemoteException e) {
            AdsLog.error("", e);
        }
    }

    @Override
    public final void onFailure(String error) {
        // The error string becomes a Status, and second must be a StatusReceiver.
        Status status = StatusMapper.toStatus(error);
        ((StatusReceiver) this.second).deliverStatus(status);
    }
}
