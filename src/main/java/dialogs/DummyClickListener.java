package dialogs;

import android.view.View;

import find.my.device.presentation.ui.add_places_to_user.AddPlacesToUserFragment;

/**
 * Routes a click by kind; the target must be the type that kind casts to.
 */
public final class DummyClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public DummyClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            // The back arrow of the add-places-to-user screen.
            case 1:
                AddPlacesToUserFragment.dispatchBackClicked((AddPlacesToUserFragment) target, view);
                break;
        }
    }
}
