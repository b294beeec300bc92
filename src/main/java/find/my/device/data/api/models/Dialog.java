package find.my.device.data.api.models;

import java.util.Date;

/**
 * A conversation with one user: who, and the last message.
 */
public class Dialog {

    /**
     * Fields are filled only by reflection; there is no constructor or setter. lastTime goes with
     * lastMessage.
     */
    private String userId;
    private String username;
    private String picUrl;
    private String lastMessage;
    private Date lastTime;

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public Date getLastTime() {
        return lastTime;
    }
}
