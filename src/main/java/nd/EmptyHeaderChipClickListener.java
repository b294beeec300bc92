package nd;

import find.my.device.presentation.ui.add_places_to_user.AddPlacesToUserFragment;
import find.my.device.presentation.views.model_chip_group.ModelChipGroup;

/**
 * A header chip's click when there is nothing else in the group, routed by kind; the target must
 * be the type that kind casts to.
 */
public final class EmptyHeaderChipClickListener implements ModelChipGroup.OnHeaderListener {

    public final int kind;
    public final Object target;

    public EmptyHeaderChipClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void click() {
        switch (kind) {
            // The "add" chip when the signed-in user has no places yet.
            case 0:
                AddPlacesToUserFragment.dispatchOpenAddEditPlaceFromHeader((AddPlacesToUserFragment) target);
                break;
        }
    }
}
