package find.my.device.data.api.requests;

/**
 * Creates a place: a named circle on the map.
 */
public class CreatePlaceRequest {

    private String userId;
    private String sign;
    private String name;
    private String icon;
    private double latitude;
    private double longitude;
    private int radius;

    /**
     * Latitude comes before longitude. radius is whole, so a fractional value must be rounded
     * first.
     */
    public CreatePlaceRequest(String userId, String sign, String name, String icon, double latitude, double longitude, int radius) {
        this.userId = userId;
        this.sign = sign;
        this.name = name;
        this.icon = icon;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }
}
