// Stand-in for Firebase's FirebaseUser (not served here): b is the user's own info (uid c, email
// e), e the list of its provider identities.
package com.google.firebase.auth;

import com.google.firebase.auth.internal.DefaultUserInfo;

import java.util.ArrayList;
import java.util.List;

public class FirebaseUser {

    public final DefaultUserInfo b;
    public final List<? extends UserInfo> e;

    public FirebaseUser(DefaultUserInfo info, List<? extends UserInfo> providerData) {
        b = info;
        e = new ArrayList<>(providerData);
    }
}
