package callbacks;

import find.my.device.presentation.ui.map.UserBottomSheet;
import find.my.device.presentation.views.model_chip_group.ModelChipGroup;

/**
 * The header chip of a chip group. Only kind 5 is built: the "edit" chip of the friend sheet's
 * places, which opens the friend's places.
 */
public final class ChipClickListener implements ModelChipGroup.OnHeaderListener {
    public final Object target;
    public final int kind;

    public ChipClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void click() {
        UserBottomSheet.dispatchEditPlaces((UserBottomSheet) target);
    }
}
