// Stand-in for an R8-outlined coroutine launch that R8 put in this Play services class (not a Play
// services API): k(scope, coroutine) launches coroutine.send() in scope and returns its Job.
package com.google.android.gms.common.api.internal;

import app.review.SendReviewCoroutine;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import kotlin.coroutines.EmptyCoroutineContext;

public final class a_2 {

    private a_2() {
    }

    public static Job k(CoroutineScope scope, SendReviewCoroutine coroutine) {
        return BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (launched, continuation) -> coroutine.send(continuation));
    }
}
