package find.my.device.data.api.responses;

/**
 * The answer to a request for a device's fresh position.
 */
public class UpdateDeviceLocationResponse extends BaseResponse {

}
