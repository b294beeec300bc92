package find.my.device.data.api.models;

/**
 * A named circle on the map that followers are told about.
 */
public class Place {

    private String id;
    private String userId;
    private String name;
    private String icon;
    private double latitude;
    private double longitude;
    private int radius;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getRadius() {
        return radius;
    }
}
