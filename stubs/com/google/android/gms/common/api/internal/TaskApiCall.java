// Stand-in for Play services' TaskApiCall (not served here): a RemoteCall with its method key,
// built with a Builder given both.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class TaskApiCall<A, R> {

    public static final class Builder<A, R> {
        public RemoteCall<A, TaskCompletionSource<R>> remoteCall;
        public int methodKey;

        public TaskApiCall<A, R> build() {
            if (remoteCall == null) {
                throw new IllegalArgumentException("execute parameter required");
            }
            return new TaskApiCall<>(remoteCall, methodKey);
        }
    }

    private final RemoteCall<A, TaskCompletionSource<R>> mCall;
    public final int methodKey;

    private TaskApiCall(RemoteCall<A, TaskCompletionSource<R>> call, int methodKey) {
        mCall = call;
        this.methodKey = methodKey;
    }

    public void run(A client, TaskCompletionSource<R> source) throws Exception {
        mCall.accept(client, source);
    }
}
