// Stand-in for Firebase's FirebaseUser (not served here): info is the user's own info (uid,
// email), providerData the list of its provider identities.
package com.google.firebase.auth;

import com.google.firebase.auth.internal.DefaultUserInfo;

import java.util.ArrayList;
import java.util.List;

public class FirebaseUser {

    public final DefaultUserInfo info;
    public final List<? extends UserInfo> providerData;

    public FirebaseUser(DefaultUserInfo info, List<? extends UserInfo> providerData) {
        this.info = info;
        this.providerData = new ArrayList<>(providerData);
    }
}
