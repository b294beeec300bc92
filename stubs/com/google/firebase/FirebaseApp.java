// Stand-in for Firebase's FirebaseApp (not served here): a named Firebase app with its options.
// ensureActive() checks it has not been deleted.
package com.google.firebase;

public class FirebaseApp {

    public static final String DEFAULT_APP_NAME = "[DEFAULT]";

    public final String name;
    public final FirebaseOptions options;
    /**
     * Nothing sets this in this stub, unlike Firebase's delete().
     */
    private volatile boolean mDeleted;

    public FirebaseApp(String name, FirebaseOptions options) {
        this.name = name;
        this.options = options;
    }

    public void ensureActive() {
        if (mDeleted) {
            throw new IllegalStateException("FirebaseApp was deleted");
        }
    }
}
