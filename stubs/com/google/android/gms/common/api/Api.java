// Stand-in for Play services' Api (not served here): names a Play services API; ApiOptions are the
// options a client of it is made with, NoOptions when it takes none.
package com.google.android.gms.common.api;

public final class Api<O extends Api.ApiOptions> {

    public interface ApiOptions {
        final class NoOptions implements ApiOptions {
        }
    }

    private final String mName;

    public Api(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
