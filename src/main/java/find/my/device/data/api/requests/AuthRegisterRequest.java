package find.my.device.data.api.requests;

/**
 * Logs in or registers with a phone number or an e-mail and a password.
 */
public class AuthRegisterRequest {

    private String name;
    private String phoneNumber;
    private String email;
    private String password;
    private String sign;

    /**
     * Private, so the factories decide whether name is sent and which one of phone and e-mail is
     * set.
     */
    private AuthRegisterRequest(String name, String phoneNumber, String email, String password, String sign) {
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.email = email;
        this.password = password;
        this.sign = sign;
    }

    public static AuthRegisterRequest loginByPhone(String phoneNumber, String password, String sign) {
        // Login sends no name; the null fields are left out of the JSON.
        return new AuthRegisterRequest(null, phoneNumber, null, password, sign);
    }

    public static AuthRegisterRequest loginByEmail(String email, String password, String sign) {
        return new AuthRegisterRequest(null, null, email, password, sign);
    }

    /**
     * Register needs a name. Phone and e-mail are never both set.
     */
    public static AuthRegisterRequest registerByPhone(String name, String phoneNumber, String password, String sign) {
        return new AuthRegisterRequest(name, phoneNumber, null, password, sign);
    }

    public static AuthRegisterRequest registerByEmail(String name, String email, String password, String sign) {
        return new AuthRegisterRequest(name, null, email, password, sign);
    }
}
