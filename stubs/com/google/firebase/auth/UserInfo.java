// Stand-in for Firebase's UserInfo (not served here): one identity of a user at a provider.
// getUid() is, for a provider entry, the provider's own user id, which the app sends as the Apple
// token.
package com.google.firebase.auth;

public interface UserInfo {

    String getProviderId();

    String getUid();
}
