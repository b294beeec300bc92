package nd;

import find.my.device.presentation.ui.add_places_to_user.AddPlacesToUserFragment;
import find.my.device.presentation.views.model_chip_group.ModelChipGroup;

import places.ChipItem;

/**
 * A place chip checked or unchecked, routed by kind; the target must be the type that kind casts
 * to.
 */
public final class PlaceToggleListener implements ModelChipGroup.OnClickListener<ChipItem> {

    public final int kind;
    public final Object target;

    public PlaceToggleListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void click(ChipItem place, boolean checked) {
        // Only kind 0 acts, and the target must then be an AddPlacesToUserFragment, or the cast
        // throws.
        switch (kind) {
            // A place of the signed-in user: checked, the user follows it; unchecked, no more.
            case 0:
                // checked is the chip's new state, so this one call both follows and unfollows.
                AddPlacesToUserFragment.dispatchTogglePlaceUser((AddPlacesToUserFragment) target, place, checked);
                break;
        }
    }
}
