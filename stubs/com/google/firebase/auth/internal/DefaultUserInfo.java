// Stand-in for Firebase Auth's internal UserInfo implementation (not served here): c is the uid,
// e the email, plus the provider id.
package com.google.firebase.auth.internal;

import com.google.firebase.auth.UserInfo;

public final class DefaultUserInfo implements UserInfo {

    public final String c;
    public final String providerId;
    public final String e;

    public DefaultUserInfo(String uid, String providerId, String email) {
        this.c = uid;
        this.providerId = providerId;
        this.e = email;
    }

    @Override
    public String getProviderId() {
        return providerId;
    }

    @Override
    public String getUid() {
        return c;
    }
}
