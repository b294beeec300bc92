package find.my.device.data.api.requests;

/**
 * Logs in with an Apple account; sign is the encoded id.
 */
public class AuthWithAppleRequest {

    private String name;
    private String token;
    private String id;
    private String baseUrl;
    private String appVersion;
    private String appName;
    private String sign;

    private AuthWithAppleRequest(String name, String token, String id, String baseUrl, String appVersion, String appName, String sign) {
        this.name = name;
        this.token = token;
        this.id = id;
        this.baseUrl = baseUrl;
        this.appVersion = appVersion;
        this.appName = appName;
        this.sign = sign;
    }

    /**
     * Arguments pass through unchanged and in field order. Unlike AuthWithGoogleRequest, name
     * comes first and id comes after token.
     */
    public static AuthWithAppleRequest auth(String name, String token, String id, String baseUrl, String appVersion, String appName, String sign) {
        return new AuthWithAppleRequest(name, token, id, baseUrl, appVersion, appName, sign);
    }
}
