// Stand-in for a Play services ads type (not served here): the source of an ad result; only its
// type is used.
package com.google.android.gms.internal.ads;

public interface AdSource {
}
