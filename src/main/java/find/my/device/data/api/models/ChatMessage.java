package find.my.device.data.api.models;

import java.util.Date;

/**
 * One message between two users.
 */
public class ChatMessage {

    /**
     * There is no constructor or setter, so fields are filled only by reflection, as Gson does.
     */
    private String id;
    private String fromUserId;
    private String toUserId;
    private String text;
    private Date date;

    public String getId() {
        return id;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public String getText() {
        return text;
    }

    public Date getDate() {
        return date;
    }
}
