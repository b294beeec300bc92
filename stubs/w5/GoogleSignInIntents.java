// Stand-in for the Google sign-in internals (Play services, not served here) that the app inlines:
// LOGGER is the sign-in logger; getSignInIntent(context, options) builds the sign-in Intent. The
// Intent is all this does: no sign-in screen exists here, so a test answers it with an activity
// result carrying the Parcelable extras "googleSignInStatus" (Status) and/or
// "googleSignInAccount" (GoogleSignInAccount).
package w5;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.logging.Logger;

public final class GoogleSignInIntents {

    public static final Logger LOGGER = new Logger("GoogleSignInCommon");

    private GoogleSignInIntents() {
    }

    /**
     * Unlike Play services, which packs options into the Intent, this ignores them.
     */
    public static Intent getSignInIntent(Context context, GoogleSignInOptions options) {
        LOGGER.d("getSignInIntent()");
        Intent intent = new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        intent.setPackage(context.getPackageName());
        return intent;
    }
}
