// Stand-in for Firebase Auth's GenericIdpActivity (not served here): the provider (Apple) sign-in
// screen. No provider can be reached here, so it closes at once; the sign-in completes only when a
// test sends the result broadcast that b9.ProviderResultReceiver describes.
package com.google.firebase.auth.internal;

import android.app.Activity;
import android.os.Bundle;

public class GenericIdpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
