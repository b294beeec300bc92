// Stand-in for Firebase Auth's backend client (not served here): a(request) sends a request and
// returns its task. No backend can be reached here, so sent requests are kept in sent, in order,
// and each task completes when a test completes the request's result.
package com.google.android.gms.internal.firebase_auth_api;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public final class t_2 {
    public final List<r_2> sent = new ArrayList<>();

    public Task<Object> a(r_2 request) {
        sent.add(request);
        return request.result.getTask();
    }
}
