// Stand-in for a Firebase Auth type that R8 placed in this ads package (not an ads API): what
// the app's FirebaseUser contract returns as its user info. Nothing is called on it.
package com.google.android.gms.internal.ads;

public abstract class FirebaseUserInfo {
}
