package find.my.device.data.api.models;

/**
 * Whether the friend userId may track the user.
 */
public class TrackingStatus {

    private String userId;
    private boolean tracked;

    /**
     * tracked true lets userId track the user; false stops it.
     */
    public TrackingStatus(String userId, boolean tracked) {
        this.userId = userId;
        this.tracked = tracked;
    }
}
