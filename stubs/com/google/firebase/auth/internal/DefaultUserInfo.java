// Stand-in for Firebase Auth's internal UserInfo implementation (not served here): the uid, the
// provider id and the email.
package com.google.firebase.auth.internal;

import com.google.firebase.auth.UserInfo;

public final class DefaultUserInfo implements UserInfo {

    public final String uid;
    public final String providerId;
    public final String email;

    public DefaultUserInfo(String uid, String providerId, String email) {
        this.uid = uid;
        this.providerId = providerId;
        this.email = email;
    }

    @Override
    public String getProviderId() {
        return providerId;
    }

    @Override
    public String getUid() {
        return uid;
    }
}
