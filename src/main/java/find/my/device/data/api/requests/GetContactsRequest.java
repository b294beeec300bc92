package find.my.device.data.api.requests;

import find.my.device.data.api.models.Contact;
import java.util.List;

/**
 * Sends the address book, to learn which contacts use the app.
 */
public class GetContactsRequest {

    private String userId;
    private String sign;
    private List<Contact> contacts;

    public GetContactsRequest(String userId, String sign, List<Contact> contacts) {
        this.userId = userId;
        this.sign = sign;
        // Each contact goes without its URIs, which are transient.
        this.contacts = contacts;
    }
}
