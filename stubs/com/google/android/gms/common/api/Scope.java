// Stand-in for Play services' Scope (not served here): an OAuth scope, equal by its URI.
package com.google.android.gms.common.api;

public final class Scope {

    private final String mUri;

    public Scope(String scopeUri) {
        mUri = scopeUri;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Scope && mUri.equals(((Scope) o).mUri);
    }

    @Override
    public int hashCode() {
        return mUri.hashCode();
    }

    @Override
    public String toString() {
        return mUri;
    }
}
