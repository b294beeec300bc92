package repository;

import find.my.device.data.api.Api;

import utils.ClientInfo;

/**
 * Base of the repositories: the backend's Api, the session token they were made with, and the
 * signature every request carries, a hash of what it signs and the salt. The signing function is
 * called by several names.
 */
public class AuthRepository {

    public static final String SALT = "SIGN_SALT_PLACEHOLDER";

    public final Api api = Api.getInstance();
    public String token;

    public AuthRepository(String token) {
        this.token = token;
    }

    public static String hash(String value) {
        return ClientInfo.hash(value + SALT);
    }

    public static String encode(String value) {
        return hash(value);
    }

    public String getToken(String value) {
        return hash(value);
    }

    public String sign(String value) {
        return getToken(value);
    }

    public String getSign(String value) {
        return getToken(value);
    }

    public String getAuthToken(String value) {
        return getToken(value);
    }

    public String getUserToken(String value) {
        return getToken(value);
    }

    public String getUserKey(String value) {
        return getToken(value);
    }

    public String createToken(String value) {
        return getToken(value);
    }

    public String buildSignature(String value) {
        return getToken(value);
    }
}
