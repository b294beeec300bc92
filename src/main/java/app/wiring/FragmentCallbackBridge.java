/*
 * Bridges one stored target to four callback roles. Observer values go to either a launch fragment
 * or a map fragment. The critical section enqueues every active transport context on a
 * ServiceComponents sink. A success listener passes a reCAPTCHA token to password recovery, and an
 * item click adds a friend in contacts. Each role casts target on its own, so an instance works
 * only for the callback whose target type it was built with.
 */
package app.wiring;

import app.device.sync.Result;

import androidx.lifecycle.Observer;

import com.google.android.gms.tasks.OnSuccessListener;

import find.my.device.presentation.ui.contacts.AppFriendAdapter;
import find.my.device.presentation.ui.contacts.ContactsFragment;
import find.my.device.presentation.ui.launch.LaunchFragment;
import find.my.device.presentation.ui.map.MapFragment;
import find.my.device.presentation.ui.password_recovery.PasswordRecoveryFragment;
import users.User;
import app.eventstore.SynchronizationGuard;
import transport.TransportContext;

import java.util.List;

/**
 * `type` only affects onChanged. execute(), onSuccess and onClick each cast target to their own fixed
 * type, regardless of `type`.
 */
public final class FragmentCallbackBridge implements SynchronizationGuard.CriticalSection, AppFriendAdapter.OnItemClickListener, Observer, OnSuccessListener {

    public final int type;

    public final Object target;

    @Override
    public void onChanged(Object value) {
        switch (type) {
            // Only 2 routes to the launch fragment. Every other type expects a MapFragment target
            // and a permission list as the value.
            case 2:
                LaunchFragment launchFragment = (LaunchFragment) this.target;
                launchFragment.onLastPositionResult((Result) value);
                break;
            default:
                MapFragment mapFragment = (MapFragment) this.target;
                mapFragment.onLocationPermissionsResult((List) value);
                break;
        }
    }
    @Override
    public Object execute() {

        // The contexts are read from the data store at the moment execute runs, not when the
        // bridge was built.
        ServiceComponents serviceComponents = (ServiceComponents) this.target;
        // Every context returned by dataStore.getActiveContexts() is enqueued with attempt 1. An empty result
        // enqueues nothing.
        for (TransportContext context : serviceComponents.dataStore.getActiveContexts()) {
            serviceComponents.sink.enqueue(context, 1);
        }
        return null;
    }
    @Override
    public void onSuccess(Object result) {
        PasswordRecoveryFragment passwordRecoveryFragment = (PasswordRecoveryFragment) this.target;
        // Only a SafetyNet reCAPTCHA token response is accepted here. Any other result type fails
        // the cast.
        passwordRecoveryFragment.handlePhoneRecoveryToken((com.google.android.gms.safetynet.SafetyNetApi.RecaptchaTokenResponse) result);
    }
    @Override
    public void onClick(User user) {
        ((ContactsFragment) this.target).addFriend(user);
    }

    public FragmentCallbackBridge(Object target, int type) {
        this.type = type;
        this.target = target;
    }
}
