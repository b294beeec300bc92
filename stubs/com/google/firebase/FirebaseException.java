// Stand-in for Firebase's FirebaseException (not served here): base of Firebase errors.
package com.google.firebase;

public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        // Firebase rejects an empty message; this stub does not.
        super(message);
    }
}
