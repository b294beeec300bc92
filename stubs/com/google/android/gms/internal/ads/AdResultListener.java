// Stand-in for a Play services ads listener (not served here): the remote callback an ad result
// is passed on to.
package com.google.android.gms.internal.ads;

public interface AdResultListener extends RemoteAdCallback {
}
