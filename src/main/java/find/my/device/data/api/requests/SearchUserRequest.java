package find.my.device.data.api.requests;

/**
 * Looks a user up by phone number or e-mail.
 */
public class SearchUserRequest {

    private String userId;
    private String sign;
    private String phoneNumber;
    private String email;

    /**
     * Private, so the two factories below are the only way in, and exactly one of phoneNumber and
     * email is ever set.
     */
    private SearchUserRequest(String userId, String sign, String phoneNumber, String email) {
        this.userId = userId;
        this.sign = sign;
        this.phoneNumber = phoneNumber;
        this.email = email;
    }

    public static SearchUserRequest searchByPhoneNumber(String userId, String sign, String phoneNumber) {
        return new SearchUserRequest(userId, sign, phoneNumber, null);
    }

    public static SearchUserRequest searchByEmail(String userId, String sign, String email) {
        return new SearchUserRequest(userId, sign, null, email);
    }
}
