package authbase;

import com.google.android.gms.tasks.Task;

/**
 * The part of an auth call that runs once a reCAPTCHA token is to hand: it makes the call with
 * the token and returns the call's task.
 */
public abstract class TokenContinuation {
    /**
     * token is the reCAPTCHA token already obtained; the returned task completes with the auth
     * call.
     */
    public abstract Task proceedWithToken(String token);
}
