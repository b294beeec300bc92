package find.my.device.data.api.requests;

/**
 * Sends the sign-up verification code by e-mail.
 */
public class SendCodeByEmailRequest {

    private String sign;
    private String email;
    private String code;

    /**
     * The code is chosen by the caller; this request only carries it with the address.
     */
    public SendCodeByEmailRequest(String sign, String email, String code) {
        this.sign = sign;
        this.email = email;
        this.code = code;
    }
}
