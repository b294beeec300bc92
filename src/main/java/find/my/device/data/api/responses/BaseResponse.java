package find.my.device.data.api.responses;

/**
 * The common answer: whether the call succeeded, its error, and the id and value that some calls
 * return (a new profile id and its sign, an inviter id).
 */
public class BaseResponse {

    /**
     * Boxed: a reply without the flag leaves it null rather than false.
     */
    private Boolean success;
    private String error;
    private String id;
    private String value;

    /**
     * Never null: a missing flag counts as failure.
     */
    public Boolean isSuccess() {
        return Boolean.TRUE.equals(success);
    }

    public String getError() {
        return error;
    }

    public String getId() {
        return id;
    }

    /**
     * Null for calls that return no value, as the field has no default.
     */
    public String getValue() {
        return value;
    }
}
