package find.my.device.data.api.requests;

/**
 * Makes one of the user's devices the primary one.
 */
public class SetPrimaryDeviceRequest {

    private String userId;
    private String sign;
    private String deviceId;

    /**
     * userId and sign identify the caller; deviceId names the device made primary.
     */
    public SetPrimaryDeviceRequest(String userId, String sign, String deviceId) {
        this.userId = userId;
        this.sign = sign;
        this.deviceId = deviceId;
    }
}
