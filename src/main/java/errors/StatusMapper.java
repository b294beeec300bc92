package errors;

import com.google.android.gms.common.api.Status;

/**
 * Turns the auth backend's error text ("CODE" or "CODE : detail") into a Status: the codes the
 * sign-in relays act on get their own status codes, with the detail (if any) as the message;
 * anything else is an internal error whose message is the whole text.
 */
public final class StatusMapper {
    public static final int USER_DISABLED = 17005;
    public static final int USER_NOT_FOUND = 17011;
    public static final int USER_TOKEN_EXPIRED = 17021;
    public static final int INTERNAL_ERROR = 17499;

    private StatusMapper() {
    }

    /**
     * A null error gives INTERNAL_ERROR with no message.
     */
    public static Status toStatus(String error) {
        if (error == null) {
            return new Status(INTERNAL_ERROR, null);
        }
        // Only the first colon splits, so "USER_DISABLED : a: b" gives code USER_DISABLED and
        // detail "a: b".
        int colon = error.indexOf(':');
        String code = (colon < 0 ? error : error.substring(0, colon)).trim();
        // A colon at the very end gives an empty detail, not null.
        String detail = colon < 0 ? null : error.substring(colon + 1).trim();
        switch (code) {
            case "USER_DISABLED":
                return new Status(USER_DISABLED, detail);
            case "USER_NOT_FOUND":
                return new Status(USER_NOT_FOUND, detail);
            // Codes match exactly after trimming, case included.
            case "TOKEN_EXPIRED":
                return new Status(USER_TOKEN_EXPIRED, detail);
            default:
                // Unknown codes keep the whole text, colon and detail included.
                return new Status(INTERNAL_ERROR, error);
        }
    }
}
