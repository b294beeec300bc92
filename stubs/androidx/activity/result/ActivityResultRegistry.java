// Stand-in for AndroidX ActivityResultRegistry (not served here): hands out launchers, each with
// its own request code; a launcher's launch goes to onLaunch, which the host (a fragment or an
// activity) implements with startActivityForResult, and the host passes each activity result to
// dispatchResult, which parses it with the launcher's contract and gives it to its callback.
// onLaunch has no ActivityOptionsCompat parameter here. Request codes run from 0xF000 up, so they
// fit the 16 bits a fragment's request code may use.
package androidx.activity.result;

import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import java.util.HashMap;
import java.util.Map;

public abstract class ActivityResultRegistry {

    private static final int FIRST_REQUEST_CODE = 0xF000;
    private static final int LAST_REQUEST_CODE = 0xFFFF;

    private final Map<String, Integer> mKeyToRequestCode = new HashMap<>();
    private final Map<Integer, Registration<?>> mRegistrations = new HashMap<>();
    private int mNextRequestCode = FIRST_REQUEST_CODE;

    /** Starts the activity for the contract's intent under the request code. */
    public abstract <I, O> void onLaunch(int requestCode, ActivityResultContract<I, O> contract, I input);

    public final <I, O> ActivityResultLauncher<I> register(String key, ActivityResultContract<I, O> contract,
            ActivityResultCallback<O> callback) {
        Integer known = mKeyToRequestCode.get(key);
        int requestCode;
        if (known != null) {
            requestCode = known;
        } else {
            if (mNextRequestCode > LAST_REQUEST_CODE) {
                throw new IllegalStateException("Too many activity result launchers registered");
            }
            // Handed out in order here; AndroidX draws request codes at random from 0x10000 up.
            requestCode = mNextRequestCode++;
            mKeyToRequestCode.put(key, requestCode);
        }
        mRegistrations.put(requestCode, new Registration<>(contract, callback));
        return new ActivityResultLauncher<I>() {
            @Override
            public void launch(I input) {
                if (!mKeyToRequestCode.containsKey(key)) {
                    throw new IllegalStateException("Attempting to launch an unregistered ActivityResultLauncher with contract "
                            + contract + " and input " + input);
                }
                onLaunch(requestCode, contract, input);
            }

            @Override
            public void unregister() {
                Integer code = mKeyToRequestCode.remove(key);
                if (code != null) {
                    mRegistrations.remove(code);
                }
            }

            @Override
            public ActivityResultContract<I, ?> getContract() {
                return contract;
            }
        };
    }

    /** Gives an activity result to the launcher with this request code; false if there is none. */
    public final boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        Registration<?> registration = mRegistrations.get(requestCode);
        if (registration == null) {
            return false;
        }
        registration.deliver(resultCode, data);
        return true;
    }

    private static final class Registration<O> {
        final ActivityResultContract<?, O> contract;
        final ActivityResultCallback<O> callback;

        Registration(ActivityResultContract<?, O> contract, ActivityResultCallback<O> callback) {
            this.contract = contract;
            this.callback = callback;
        }

        void deliver(int resultCode, Intent data) {
            callback.onActivityResult(contract.parseResult(resultCode, data));
        }
    }
}
