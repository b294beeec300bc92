package find.my.device.data.api.requests;

/**
 * Registers this installation as a device.
 */
public class CreateDeviceRequest {

    private String deviceId;
    private String sign;
    private String deviceModel;
    private String deviceName;
    private String appVersion;
    private String manufacturer;
    private int sdkVersion;
    private String osVersion;

    /**
     * sdkVersion is an int and osVersion a string. deviceModel and deviceName are adjacent
     * strings, model first.
     */
    public CreateDeviceRequest(String deviceId, String sign, String deviceModel, String deviceName, String appVersion, String manufacturer, int sdkVersion, String osVersion) {
        this.deviceId = deviceId;
        this.sign = sign;
        this.deviceModel = deviceModel;
        this.deviceName = deviceName;
        this.appVersion = appVersion;
        this.manufacturer = manufacturer;
        this.sdkVersion = sdkVersion;
        this.osVersion = osVersion;
    }
}
