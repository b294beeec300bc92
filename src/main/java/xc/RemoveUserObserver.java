package xc;

import androidx.lifecycle.Observer;

import app.device.sync.Result;

import find.my.device.presentation.ui.add_places_to_user.AddPlacesToUserFragment;

/**
 * A result, routed by kind; the target must be the type that kind casts to.
 */
public final class RemoveUserObserver implements Observer<Result> {

    public final int kind;
    public final Object target;

    public RemoveUserObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Result result) {
        // Only kind 1 is handled; a result for any other kind is ignored without notice.
        switch (kind) {
            // The outcome of making the user stop following a place.
            case 1:
                // Throws ClassCastException when the target is not an AddPlacesToUserFragment.
                AddPlacesToUserFragment.dispatchRemoveUserFromPlace((AddPlacesToUserFragment) target, result);
                break;
        }
    }
}
