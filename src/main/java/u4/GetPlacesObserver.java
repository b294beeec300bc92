package u4;

import androidx.lifecycle.Observer;

import app.device.sync.Result;

import find.my.device.presentation.ui.add_places_to_user.AddPlacesToUserFragment;

/**
 * A result, routed by kind; the target must be the type that kind casts to.
 */
public final class GetPlacesObserver implements Observer<Result> {

    public final int kind;
    public final Object target;

    public GetPlacesObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Result result) {
        // Only kind 3 is handled; a result for any other kind is ignored without notice.
        switch (kind) {
            // The signed-in user's places for the add-places-to-user screen.
            case 3:
                // Throws ClassCastException when the target is not an AddPlacesToUserFragment.
                AddPlacesToUserFragment.dispatchGetPlaces((AddPlacesToUserFragment) target, result);
                break;
        }
    }
}
