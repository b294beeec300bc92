package find.my.device.data.api.requests;

/**
 * Asks whether the user was logged out on this device.
 */
public class IsLoggedOutRequest {

    private String userId;
    private String sign;
    private String deviceId;

    /**
     * deviceId selects the device whose logged-out state is asked about.
     */
    public IsLoggedOutRequest(String userId, String sign, String deviceId) {
        this.userId = userId;
        this.sign = sign;
        this.deviceId = deviceId;
    }
}
