// Stand-in for Firebase's AuthResult (not served here): the outcome of a sign-in; k0() = getUser().
package com.google.firebase.auth;

public interface AuthResult {

    FirebaseUser getUser();

    default FirebaseUser k0() {
        return getUser();
    }
}
