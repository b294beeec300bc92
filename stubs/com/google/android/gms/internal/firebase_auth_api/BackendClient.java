// Stand-in for Firebase Auth's backend client (not served here): send(request) sends a request
// and returns its task. No backend can be reached here, so sent requests are kept in sent, in
// order, and each task completes when a test completes the request's result.
package com.google.android.gms.internal.firebase_auth_api;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public final class BackendClient {
    public final List<BackendRequest> sent = new ArrayList<>();

    public Task<Object> send(BackendRequest request) {
        sent.add(request);
        return request.result.getTask();
    }
}
