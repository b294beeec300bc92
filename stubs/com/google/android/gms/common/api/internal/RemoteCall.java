// Stand-in for Play services' RemoteCall (not served here): the work of one API call, given the
// client and the source to complete.
package com.google.android.gms.common.api.internal;

public interface RemoteCall<A, R> {
    void accept(A client, R source) throws Exception;
}
