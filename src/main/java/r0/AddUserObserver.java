package r0;

import androidx.lifecycle.Observer;

import app.device.sync.Result;

import find.my.device.presentation.ui.add_places_to_user.AddPlacesToUserFragment;

/**
 * A result, routed by kind; the target must be the type that kind casts to.
 */
public final class AddUserObserver implements Observer<Result> {

    public final int kind;
    public final Object target;

    public AddUserObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Result result) {
        // Only kind 4 is handled; a result for any other kind is ignored without notice.
        switch (kind) {
            // The outcome of making the user follow a place.
            case 4:
                // Throws ClassCastException when the target is not an AddPlacesToUserFragment.
                AddPlacesToUserFragment.dispatchAddUserToPlace((AddPlacesToUserFragment) target, result);
                break;
        }
    }
}
