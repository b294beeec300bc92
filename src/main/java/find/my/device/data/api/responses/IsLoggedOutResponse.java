package find.my.device.data.api.responses;

/**
 * Whether the user was logged out on the asking device.
 */
public class IsLoggedOutResponse extends BaseResponse {

    /**
     * Primitive, so a reply without the flag reads as false, meaning not logged out.
     */
    private boolean loggedOut;

    public boolean isLoggedOut() {
        return loggedOut;
    }
}
