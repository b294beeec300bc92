package find.my.device.data.api.requests;

import find.my.device.data.api.models.TrackingStatus;
import java.util.List;

/**
 * Sets, per friend, whether that friend may track the user.
 */
public class UpdateTrackingStatusRequest {

    private String userId;
    private String sign;
    private List<TrackingStatus> statuses;

    /**
     * The list is kept as given, not copied, so later changes to it show up in this request.
     */
    public UpdateTrackingStatusRequest(String userId, String sign, List<TrackingStatus> statuses) {
        this.userId = userId;
        this.sign = sign;
        this.statuses = statuses;
    }
}
