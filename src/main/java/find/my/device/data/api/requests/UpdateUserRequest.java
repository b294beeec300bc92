package find.my.device.data.api.requests;

/**
 * Changes the profile (name, photo, e-mail) or the password.
 */
public class UpdateUserRequest {

    private String id;
    private String sign;
    private String name;
    private String avatar;
    private String email;
    private String password;

    /**
     * Profile change: password stays null.
     */
    public UpdateUserRequest(String id, String sign, String name, String avatar, String email) {
        this.id = id;
        this.sign = sign;
        this.name = name;
        this.avatar = avatar;
        this.email = email;
    }

    /**
     * Password change: name, avatar and email stay null, so one request never carries both kinds
     * of change.
     */
    public UpdateUserRequest(String id, String sign, String password) {
        this.id = id;
        this.sign = sign;
        this.password = password;
    }
}
