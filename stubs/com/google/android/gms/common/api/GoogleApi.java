// Stand-in for Play services' GoogleApi (not served here): a client of one Play services API made
// with a Context and options, kept with the context's attribution tag; doWrite(call) runs the call
// against this client and returns its task (no remote service is involved).
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Build;

import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class GoogleApi<O extends Api.ApiOptions> {

    public final Context context;
    public final String attributionTag;
    public final O options;

    protected GoogleApi(Context context, O options) {
        this.context = context;
        attributionTag = context != null && Build.VERSION.SDK_INT >= 30 ? context.getAttributionTag() : null;
        this.options = options;
    }

    @SuppressWarnings("unchecked")
    public <A, R> Task<R> doWrite(TaskApiCall<A, R> call) {
        TaskCompletionSource<R> source = new TaskCompletionSource<>();
        try {
            // Runs here at once; Play services queues calls for its connected client.
            call.run((A) this, source);
        } catch (Exception e) {
            source.trySetException(e);
        }
        return source.getTask();
    }
}
