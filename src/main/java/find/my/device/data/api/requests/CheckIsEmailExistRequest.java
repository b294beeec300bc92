package find.my.device.data.api.requests;

/**
 * Asks whether an account with this e-mail exists.
 */
public class CheckIsEmailExistRequest {

    private String email;
    private String sign;

    private CheckIsEmailExistRequest(String email, String sign) {
        this.email = email;
        this.sign = sign;
    }

    /**
     * The e-mail is sent as given; it is not trimmed or lower-cased here.
     */
    public static CheckIsEmailExistRequest check(String email, String sign) {
        return new CheckIsEmailExistRequest(email, sign);
    }
}
