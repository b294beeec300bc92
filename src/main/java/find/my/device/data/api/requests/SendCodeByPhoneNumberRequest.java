package find.my.device.data.api.requests;

/**
 * Sends the sign-up verification code by SMS; the reCAPTCHA token vouches for the caller.
 */
public class SendCodeByPhoneNumberRequest {

    private String sign;
    private String phoneNumber;
    private String code;
    private String recaptchaToken;

    /**
     * The code is chosen by the caller. recaptchaToken is passed on exactly as the caller's check
     * returned it.
     */
    public SendCodeByPhoneNumberRequest(String sign, String phoneNumber, String code, String recaptchaToken) {
        this.sign = sign;
        this.phoneNumber = phoneNumber;
        this.code = code;
        this.recaptchaToken = recaptchaToken;
    }
}
