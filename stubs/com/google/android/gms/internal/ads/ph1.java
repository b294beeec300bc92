// Stand-in for an R8-merged Firebase Auth helper (not served here): a().b() is the Firebase Auth
// client version string sent with provider sign-ins.
package com.google.android.gms.internal.ads;

public final class ph1 {

    private static final ph1 INSTANCE = new ph1();

    private ph1() {
    }

    public static ph1 a() {
        return INSTANCE;
    }

    public String b() {
        return "Android/Fallback/FirebaseAuth-stand-in";
    }
}
