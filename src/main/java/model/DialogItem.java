package model;

import java.util.Date;

/**
 * A conversation as the notifications list shows it: the other user and the last message.
 */
public class DialogItem {

    /** The other user's id. */
    public String userId;
    /**
     * The other user's display name and photo address, shown beside the last message.
     */
    public String userName;
    public String userPhoto;
    public String lastMessage;
    /** When the last message was sent, as the server's clock reads it. */
    public Date date;
}
