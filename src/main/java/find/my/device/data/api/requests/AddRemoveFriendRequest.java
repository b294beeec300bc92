package find.my.device.data.api.requests;

/**
 * Adds or removes a friend. code is the invite code or request id that the friendship came from,
 * or null.
 */
public class AddRemoveFriendRequest {

    private String userId;
    private String sign;
    private String friendId;
    private String code;

    /**
     * A null code is left out of the JSON, since the Gson RetrofitUtils builds does not serialize
     * nulls.
     */
    public AddRemoveFriendRequest(String userId, String sign, String friendId, String code) {
        this.userId = userId;
        this.sign = sign;
        this.friendId = friendId;
        this.code = code;
    }
}
