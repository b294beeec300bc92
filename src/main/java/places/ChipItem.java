package places;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import java.util.ArrayList;
import java.util.List;

import find.my.device.presentation.views.model_chip_group.IChipModel;
import users.User;

/**
 * A place: a named circle on the map, shown as a chip and a marker.
 */
public class ChipItem extends IChipModel implements ClusterItem {

    public double latitude;
    public double longitude;
    /**
     * Boxed, so it can be null, and unboxing without a check throws.
     */
    public Integer radius;
    /** The users told when they come to or leave the place. */
    public List<User> followers = new ArrayList<>();

    @Override
    public LatLng getPosition() {
        // The cluster position is the place's centre.
        return new LatLng(latitude, longitude);
    }
}
