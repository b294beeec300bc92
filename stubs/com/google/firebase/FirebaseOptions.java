// Stand-in for Firebase's FirebaseOptions (not served here): the app's Firebase settings; apiKey is
// whatever the app was created with (null for the default app here, which has no
// google-services configuration).
package com.google.firebase;

public final class FirebaseOptions {

    public final String apiKey;

    public FirebaseOptions(String apiKey) {
        this.apiKey = apiKey;
    }
}
