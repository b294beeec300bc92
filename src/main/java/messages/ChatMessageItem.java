package messages;

import java.util.Date;

/**
 * One message of a conversation as the details screen shows it.
 */
public class ChatMessageItem {

    /**
     * The message's text as the conversation shows it.
     */
    public String text;
    /** When it was sent, as the server's clock reads it. */
    public Date date;
}
