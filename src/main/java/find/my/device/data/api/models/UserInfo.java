package find.my.device.data.api.models;

/**
 * A user as the server describes them.
 */
public class UserInfo {

    private String id;
    private String name;
    private String email;
    private String phoneNumber;
    private String avatar;
    private String inviteCode;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getInviteCode() {
        return inviteCode;
    }
}
