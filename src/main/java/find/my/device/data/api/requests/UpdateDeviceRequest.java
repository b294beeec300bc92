package find.my.device.data.api.requests;

/**
 * Updates a device's description.
 */
public class UpdateDeviceRequest {

}
