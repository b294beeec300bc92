package find.my.device.data.api.responses;

/**
 * The app's users near the asking user.
 */
public class UsersNearbyResponse extends BaseResponse {

}
