// Stand-in for a Play services ads type (not served here): the target an ad result is for; only
// its type is used.
package com.google.android.gms.internal.ads;

public interface AdTarget {
}
