package find.my.device.data.api.requests;

/**
 * Removes the note of one of the user's devices.
 */
public class DeleteDeviceNoteRequest {

    private String userId;
    private String sign;
    private String deviceId;

    /**
     * deviceId names the device whose note is removed.
     */
    public DeleteDeviceNoteRequest(String userId, String sign, String deviceId) {
        this.userId = userId;
        this.sign = sign;
        this.deviceId = deviceId;
    }
}
