package find.my.device.data.api.requests;

/**
 * Invites someone by e-mail, by SMS, or by a QR code that carries the invite code.
 */
public class NewInviteRequest {

    private String userId;
    private String sign;
    private String email;
    private String phoneNumber;
    private String message;
    private String code;

    /**
     * Private, so each factory sets one channel at most. The others stay null and are left out of
     * the JSON.
     */
    private NewInviteRequest(String userId, String sign, String email, String phoneNumber, String message, String code) {
        this.userId = userId;
        this.sign = sign;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.message = message;
        this.code = code;
    }

    public static NewInviteRequest inviteByEmail(String userId, String sign, String email, String message, String code) {
        return new NewInviteRequest(userId, sign, email, null, message, code);
    }

    public static NewInviteRequest inviteByPhoneNumber(String userId, String sign, String phoneNumber, String message, String code) {
        return new NewInviteRequest(userId, sign, null, phoneNumber, message, code);
    }

    public static NewInviteRequest inviteByQRCode(String userId, String sign, String code) {
        // A QR invite sends only the code, with no message, e-mail or phone.
        return new NewInviteRequest(userId, sign, null, null, null, code);
    }
}
