// Stand-in for Firebase Auth's backend result callback (not served here): zzb gets the response
// of a call, zza the error text of a failed one.
package com.google.android.gms.internal.firebase_auth_api;

public interface u_2 {
    void zza(String error);

    void zzb(Object response);
}
