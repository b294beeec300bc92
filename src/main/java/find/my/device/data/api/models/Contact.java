package find.my.device.data.api.models;

import android.net.Uri;
import java.util.ArrayList;

/**
 * An address-book contact. The local content URIs stay on the device.
 */
public class Contact {

    private String name;
    /**
     * Gson skips transient fields, so only name, phones and emails are sent.
     */
    private transient Uri contactUri;
    private transient Uri photoUri;
    private ArrayList<String> phones;
    private ArrayList<String> emails;

    public Contact(String name, Uri contactUri, Uri photoUri, ArrayList<String> phones, ArrayList<String> emails) {
        this.name = name;
        this.contactUri = contactUri;
        this.photoUri = photoUri;
        this.phones = phones;
        this.emails = emails;
    }
}
