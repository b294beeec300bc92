// Stand-in for Play services' SafetyNetClient (not served here): reCAPTCHA verification.
// verifyWithRecaptcha() returns a Task that nothing here completes: each call puts a new
// TaskCompletionSource in the static field `pending`, and a test (or a run) completes it, e.g.
//     SafetyNetClient.pending.setResult(new SafetyNetApi.RecaptchaTokenResponse("token"));
// or SafetyNetClient.pending.setException(new ApiException(new Status(7, null))).
package com.google.android.gms.safetynet;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class SafetyNetClient {

    public static volatile TaskCompletionSource<SafetyNetApi.RecaptchaTokenResponse> pending;

    public SafetyNetClient(Activity activity) {
    }

    /**
     * Takes no site key, unlike Play services' verifyWithRecaptcha(String siteKey).
     */
    public Task<SafetyNetApi.RecaptchaTokenResponse> verifyWithRecaptcha() {
        TaskCompletionSource<SafetyNetApi.RecaptchaTokenResponse> source = new TaskCompletionSource<>();
        pending = source;
        return source.getTask();
    }
}
