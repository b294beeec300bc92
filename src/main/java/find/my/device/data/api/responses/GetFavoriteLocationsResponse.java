package find.my.device.data.api.responses;

import find.my.device.data.api.models.Centroid;
import java.util.List;

/**
 * The places where a user spends time; the list may be null.
 */
public class GetFavoriteLocationsResponse extends BaseResponse {

    private List<Centroid> centroidList;

    /**
     * Check for null before iterating; an empty list means no places.
     */
    public List<Centroid> getCentroidList() {
        return centroidList;
    }
}
