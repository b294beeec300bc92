package authapi;

import com.google.android.gms.internal.ads.WebSignInCallbacks;
import com.google.android.gms.internal.firebase_auth_api.t0_2;

/**
 * Sends a web sign-in (assertion) request to the auth backend; the answer goes to the callback.
 */
public interface AuthRequestRunner {
    void submit(t0_2 request, WebSignInCallbacks callback);
}
