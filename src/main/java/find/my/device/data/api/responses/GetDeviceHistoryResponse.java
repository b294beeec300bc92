package find.my.device.data.api.responses;

/**
 * The location history of a device.
 */
public class GetDeviceHistoryResponse extends BaseResponse {

}
