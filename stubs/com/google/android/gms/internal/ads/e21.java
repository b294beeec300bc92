// Stand-in for an R8-outlined hashCode step that R8 put in this Play services ads class (not an
// ads API): b(s, h, m) is (h + s.hashCode()) * m.
package com.google.android.gms.internal.ads;

public final class e21 {

    private e21() {
    }

    public static int b(String value, int hash, int multiplier) {
        return (hash + value.hashCode()) * multiplier;
    }
}
