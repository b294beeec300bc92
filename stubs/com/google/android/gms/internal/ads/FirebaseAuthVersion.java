// Stand-in for an R8-merged Firebase Auth helper (not served here): getInstance().getClientVersion()
// is the Firebase Auth client version string sent with provider sign-ins.
package com.google.android.gms.internal.ads;

public final class FirebaseAuthVersion {

    private static final FirebaseAuthVersion INSTANCE = new FirebaseAuthVersion();

    private FirebaseAuthVersion() {
    }

    public static FirebaseAuthVersion getInstance() {
        return INSTANCE;
    }

    public String getClientVersion() {
        return "Android/Fallback/FirebaseAuth-stand-in";
    }
}
