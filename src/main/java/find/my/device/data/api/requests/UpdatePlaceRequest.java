package find.my.device.data.api.requests;

/**
 * Changes a place, signed over its id.
 */
public class UpdatePlaceRequest {

    private String userId;
    private String placeId;
    private String sign;
    private String name;
    private String icon;
    private double latitude;
    private double longitude;
    private int radius;

    /**
     * userId, placeId and sign are all Strings in this order, so swapped arguments still compile.
     * radius takes whole numbers only.
     */
    public UpdatePlaceRequest(String userId, String placeId, String sign, String name, String icon, double latitude, double longitude, int radius) {
        this.userId = userId;
        this.placeId = placeId;
        this.sign = sign;
        this.name = name;
        this.icon = icon;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }
}
