package ha;

import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import find.my.device.presentation.ui.add_places_to_user.AddPlacesToUserFragment;

/**
 * A marker's click, routed by kind; the target must be the type that kind casts to. True when the
 * click was handled.
 */
public final class ClusterItemClickHandler implements ClusterManager.OnClusterItemClickListener<ClusterItem> {

    public final int kind;
    public final Object target;

    public ClusterItemClickHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onClusterItemClick(ClusterItem item) {
        // Only kind 2 is handled. Any other kind returns false, leaving the click unhandled.
        switch (kind) {
            // A place's marker on the add-places-to-user map: the camera goes to it.
            case 2:
                // The target must be an AddPlacesToUserFragment here, or the cast throws.
                return AddPlacesToUserFragment.dispatchMarkerClick((AddPlacesToUserFragment) target, item);
            default:
                return false;
        }
    }
}
