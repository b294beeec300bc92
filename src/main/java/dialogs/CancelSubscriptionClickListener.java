/*
 * Routes clicks to unrelated targets. The constructor stores an Object and a kind, and onClick
 * casts the target to the type that kind implies and calls its handler. Kind 0 dismisses a
 * CancelSubscriptionDialog, kinds 1 to 3 go to fragment handlers, and every other value goes to
 * MapCategorySelectorView. A target that does not match its kind throws ClassCastException only
 * when the view is clicked.
 */
package dialogs;

import android.view.View;

import find.my.device.presentation.ui.auth.AuthFragment;
import find.my.device.presentation.ui.map.MapFragment;
import find.my.device.presentation.ui.search_user.SearchUserFragment;
import find.my.device.presentation.views.map_category_selector.MapCategorySelectorView;

/**
 * Forwards a click to the dialog, fragment or view handler selected by {@code kind}.
 */
public final class CancelSubscriptionClickListener implements View.OnClickListener {

    /**
     * Fixed at construction. Nothing checks that it fits the type of target.
     */
    public final int kind;
    public final Object target;

    public CancelSubscriptionClickListener(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(final View v) {
        switch (kind) {
            case 0:
                ((CancelSubscriptionDialog) target).dismiss();
                break;
            case 1:
                ((AuthFragment) target).handleNextClick(v);
                break;
            case 2:
                ((MapFragment) target).onDisplayedContentClick(v);
                break;
            case 3:
                ((SearchUserFragment) target).switchToPhoneNumberInput(v);
                break;
            // Catches kind 4 and every unlisted value, including negatives.
            default:
                ((MapCategorySelectorView) target).selectPlaces(v);
                break;
        }
    }
}
