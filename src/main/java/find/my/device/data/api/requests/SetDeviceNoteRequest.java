package find.my.device.data.api.requests;

/**
 * Sets the note shown for one of the user's devices.
 */
public class SetDeviceNoteRequest {

    private String userId;
    private String sign;
    private String deviceId;
    private String note;

    /**
     * userId and sign identify the caller; deviceId names the device whose note is set.
     */
    public SetDeviceNoteRequest(String userId, String sign, String deviceId, String note) {
        this.userId = userId;
        this.sign = sign;
        this.deviceId = deviceId;
        this.note = note;
    }
}
