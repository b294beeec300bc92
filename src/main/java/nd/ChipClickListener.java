package nd;

import find.my.device.presentation.ui.add_places_to_user.AddPlacesToUserFragment;
import find.my.device.presentation.ui.map.UserBottomSheet;
import find.my.device.presentation.views.model_chip_group.ModelChipGroup;

/**
 * A header chip's click, routed by kind; the target must be the type that kind casts to.
 */
public final class ChipClickListener implements ModelChipGroup.OnHeaderListener {

    public final int kind;
    public final Object target;

    public ChipClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void click() {
        // Only kinds 0 and 5 act. For kind 0 the target must be an AddPlacesToUserFragment, and
        // for kind 5 a UserBottomSheet.
        switch (kind) {
            // The "add" chip over the user's places (or alone when the signed-in user has none
            // yet): a new place for that user.
            case 0:
                AddPlacesToUserFragment.dispatchOpenAddEditPlace((AddPlacesToUserFragment) target);
                break;
            // The "edit" chip of the map friend sheet's places: the friend's places open.
            case 5:
                UserBottomSheet.dispatchEditPlaces((UserBottomSheet) target);
                break;
        }
    }
}
