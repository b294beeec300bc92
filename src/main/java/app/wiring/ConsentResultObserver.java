/*
 * Adapts one stored target to three callback roles, and each role uses a different kind of target.
 * As a guarded critical section it loads client metrics. As a LiveData observer it hands a sync
 * result to a place-editing fragment or handles an SMS consent result for sign-up verification. As
 * a task listener it publishes a fetched location. The target is kept untyped and cast inside each
 * callback, so whoever builds an instance must pair the target with the callback they register it
 * for. In the SMS path the user moves to the user-info screen only when the result is OK and the
 * message contains the fragment's code.
 */
package app.wiring;

import app.device.sync.Result;
import app.eventstore.ClientHealthMetricsStore;
import app.eventstore.SynchronizationGuard;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.lifecycle.Observer;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import find.my.device.R;
import find.my.device.presentation.android.location_services.LocalLocationService;
import find.my.device.presentation.ui.add_edit_place.AddEditPlaceFragment;
import find.my.device.presentation.ui.sign_up_verification.SignUpVerificationFragment;

/**
 * `type` only steers onChanged. execute() and onComplete ignore it, and each casts or reads its own
 * fixed source.
 */
public final class ConsentResultObserver implements SynchronizationGuard.CriticalSection, OnCompleteListener, Observer {

    public final int type;
    /**
     * Holds a ClientHealthMetricsStore, AddEditPlaceFragment or SignUpVerificationFragment,
     * depending on the callback used. onComplete never reads it.
     */
    public final Object target;

    public ConsentResultObserver(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public Object execute() {
        // Instances used through execute() must be built with a ClientHealthMetricsStore target, or this cast throws.
        return ((ClientHealthMetricsStore) this.target).loadClientMetrics();
    }
    @Override
    public void onChanged(Object value) {
        // Only 2 routes to the place fragment. Every other value, including 0 and 1, is treated as
        // an SMS consent ActivityResult aimed at a SignUpVerificationFragment.
        switch (type) {
            case 2: {
                AddEditPlaceFragment placeFragment = (AddEditPlaceFragment) this.target;
                placeFragment.onUpdateResult((Result) value);
                break;
            }
            default: {
                SignUpVerificationFragment fragment = (SignUpVerificationFragment) this.target;
                ActivityResult result = (ActivityResult) value;
                // Any code but RESULT_OK is only logged and nothing navigates.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // The SMS text is read from the result intent's extras. A null or empty
                    // message ends handling silently, with no log line.
                    String message = result.getData().getStringExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");
                    if (message != null && !message.isEmpty()) {
                        // This is a containment test, so the code may sit anywhere in the message
                        // text. A message without it leaves the screen where it is.
                        if (message.contains(fragment.mCode)) {
                            Bundle bundle = new Bundle();
                            // The phone number takes precedence over the email. If both are empty,
                            // navigation still happens with an empty bundle.
                            if (!fragment.mBundlePhoneNumber.isEmpty()) {
                                bundle.putString("BUNDLE_PHONE_NUMBER", fragment.mBundlePhoneNumber);
                            } else if (!fragment.mBundleEmail.isEmpty()) {
                                bundle.putString("BUNDLE_EMAIL", fragment.mBundleEmail);
                            }
                            fragment.getNavigation()
                                    .navigate(R.id.action_fragment_sign_up_verification_to_fragment_sign_up_user_info,
                                    bundle, null);
                        }
                    }
                } else {
                    Log.d("SmsVerification", result.toString());
                }
                break;
            }
        }
    }

    @Override
    public void onComplete(Task task) {
        // getResult is read only on success. On failure nothing is published and only a debug line
        // is written.
        if (task.isSuccessful()) {
            LocalLocationService.publishLocation((Location) task.getResult());
        } else {
            Log.d(LocalLocationService.class.getName(), "Failed to get location.");
        }
    }
}
