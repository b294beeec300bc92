package repository;

import find.my.device.data.api.Api;

import utils.ClientInfo;

/**
 * Base of the repositories: the backend's Api, the session token they were made with, and the
 * signature every request carries, a hash of what it signs and the salt. The purchase call signs
 * through buildSignature.
 */
public class AuthRepository {

    /**
     * Changing the salt changes every signature the repositories produce.
     */
    public static final String SALT = "SIGN_SALT_PLACEHOLDER";

    public final Api api = Api.getInstance();
    public String token;

    public AuthRepository(String token) {
        this.token = token;
    }

    /**
     * The salt goes after the value: hash("a") is the SHA-256 of "a" followed by SALT.
     */
    public static String hash(String value) {
        return ClientInfo.hash(value + SALT);
    }

    public String sign(String value) {
        return hash(value);
    }

    /**
     * Gives the same result as sign and hash; the three names share one computation.
     */
    public String buildSignature(String value) {
        return sign(value);
    }
}
