package authapi;

import com.google.android.gms.internal.ads.vn0;
import com.google.android.gms.internal.firebase_auth_api.VerifyAssertionRequest;

/**
 * Sends a web sign-in (assertion) request to the auth backend; the answer goes to the callback.
 */
public interface AuthRequestRunner {
    void submit(VerifyAssertionRequest request, vn0 callback);
}
