// Stand-in for Play services' SmsRetrieverClient (not served here): starting the retriever,
// startSmsUserConsent() or startSmsRetriever(), succeeds at once; an SMS then arrives only as a
// SmsRetriever.SMS_RETRIEVED_ACTION broadcast that a test sends.
package com.google.android.gms.auth.api.phone;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SmsRetrieverClient {

    public SmsRetrieverClient(Context context) {
    }

    public Task<Void> startSmsUserConsent() {
        // Completes at once; Play services completes only once the retriever has started.
        return Tasks.forResult(null);
    }

    public Task<Void> startSmsRetriever() {
        return Tasks.forResult(null);
    }
}
