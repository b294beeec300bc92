package authapi;

import com.google.android.gms.internal.ads.WebSignInCallbacks;
import com.google.android.gms.internal.firebase_auth_api.VerifyAssertionRequest;

/**
 * Sends a web sign-in (assertion) request to the auth backend; the answer goes to the callback.
 */
public interface AuthRequestRunner {
    /**
     * The result arrives only through the callback; submit itself returns nothing.
     */
    void submit(VerifyAssertionRequest request, WebSignInCallbacks callback);
}
