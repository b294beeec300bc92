package find.my.device.data.api.requests;

/**
 * Asks targetDeviceId for a fresh position, on behalf of the device deviceId.
 */
public class UpdateDeviceLocationRequest {

    private String userId;
    private String sign;
    private String targetDeviceId;
    private String deviceId;

    /**
     * Order matters: targetDeviceId is the device asked for its position, deviceId the one asking.
     * Both are Strings, so a swap still compiles.
     */
    public UpdateDeviceLocationRequest(String userId, String sign, String targetDeviceId, String deviceId) {
        this.userId = userId;
        this.sign = sign;
        this.targetDeviceId = targetDeviceId;
        this.deviceId = deviceId;
    }
}
