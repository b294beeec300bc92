package find.my.device.data.api.requests;

/**
 * Logs in with a Google account; sign is the encoded token.
 */
public class AuthWithGoogleRequest {

    private String id;
    private String token;
    private String baseUrl;
    private String appVersion;
    private String appName;
    private String sign;

    private AuthWithGoogleRequest(String id, String token, String baseUrl, String appVersion, String appName, String sign) {
        this.id = id;
        this.token = token;
        this.baseUrl = baseUrl;
        this.appVersion = appVersion;
        this.appName = appName;
        this.sign = sign;
    }

    /**
     * id comes before token here; the Apple request takes token before id, so the argument lists
     * don't line up.
     */
    public static AuthWithGoogleRequest auth(String id, String token, String baseUrl, String appVersion, String appName, String sign) {
        return new AuthWithGoogleRequest(id, token, baseUrl, appVersion, appName, sign);
    }
}
