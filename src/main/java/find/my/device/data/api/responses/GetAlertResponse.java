package find.my.device.data.api.responses;

/**
 * An announcement for the user; type is an AlertType id, or empty when there is none.
 */
public class GetAlertResponse extends BaseResponse {

    private String userId;
    private String type;
    private String name;
    private String body;
    private String href;

    public String getUserId() {
        return userId;
    }

    /**
     * Test for null as well as empty before treating name, body and href as an alert.
     */
    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getBody() {
        return body;
    }

    public String getHref() {
        return href;
    }
}
