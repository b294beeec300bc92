package find.my.device.data.api.requests;

/**
 * Binds a device to an account.
 */
public class BindDeviceRequest {

}
