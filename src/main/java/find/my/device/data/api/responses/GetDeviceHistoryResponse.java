package find.my.device.data.api.responses;

import java.util.List;

/**
 * The location history of a device: its recorded points, oldest first; the list may be null.
 */
public class GetDeviceHistoryResponse extends BaseResponse {

    private List<Point> locations;

    /**
     * Check for null as well as empty. Oldest first, so the last point is the most recent
     * position.
     */
    public List<Point> getLocations() {
        return locations;
    }

    /** One recorded position of the device. */
    public static class Point {

        private double latitude;
        private double longitude;
        /** When it was recorded, in milliseconds. */
        private long time;

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public long getTime() {
            return time;
        }
    }
}
