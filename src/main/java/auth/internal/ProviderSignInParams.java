/*
 * Builds the Bundle handed to a provider sign-in flow. It fills in the app's API key, a fixed
 * provider id, an empty custom-parameters bundle, the client version, the current tenant id and
 * the app name. All values are taken once, when the object is constructed.
 */
package auth.internal;

import android.os.Bundle;

import com.google.android.gms.internal.ads.FirebaseAuthVersion;
import com.google.firebase.auth.FirebaseAuth;

import com.google.firebase.FirebaseApp;

public final class ProviderSignInParams {
    public final Bundle params = new Bundle();

    public ProviderSignInParams(FirebaseAuth firebaseAuth) {
        // This empty bundle becomes the custom-parameters entry.
        Bundle bundle = new Bundle();
        FirebaseApp app = firebaseAuth.app;
        // ensureActive is called on the app before its options are read, and again before its name
        // is read.
        app.ensureActive();
        this.params.putString("com.google.firebase.auth.KEY_API_KEY", app.options.apiKey);
        this.params.putString("com.google.firebase.auth.KEY_PROVIDER_ID", "apple.com");
        this.params.putBundle("com.google.firebase.auth.KEY_PROVIDER_CUSTOM_PARAMS", bundle);
        this.params.putString("com.google.firebase.auth.internal.CLIENT_VERSION", FirebaseAuthVersion.getInstance().getClientVersion());
        String tenantId;
        // Tenant id is read under its lock so the read is consistent with concurrent writers; it
        // may be null.
        synchronized (firebaseAuth.tenantLock) {
            tenantId = firebaseAuth.tenantId;
        }
        // A null tenant id is stored as is, under the tenant key.
        this.params.putString("com.google.firebase.auth.KEY_TENANT_ID", tenantId);
        FirebaseApp currentApp = firebaseAuth.app;
        currentApp.ensureActive();
        this.params.putString("com.google.firebase.auth.KEY_FIREBASE_APP_NAME", currentApp.name);
    }
}
