package find.my.device.data.api.requests;

/**
 * Asks whether an account with this phone number exists.
 */
public class CheckIsPhoneExistRequest {

    private String phoneNumber;
    private String sign;

    private CheckIsPhoneExistRequest(String phoneNumber, String sign) {
        this.phoneNumber = phoneNumber;
        this.sign = sign;
    }

    /**
     * The number is sent as given; nothing formats or normalizes it here.
     */
    public static CheckIsPhoneExistRequest check(String phoneNumber, String sign) {
        return new CheckIsPhoneExistRequest(phoneNumber, sign);
    }
}
