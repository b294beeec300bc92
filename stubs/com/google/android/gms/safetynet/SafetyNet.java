// Stand-in for Play services' SafetyNet (not served here): the API handle the app names.
package com.google.android.gms.safetynet;

import com.google.android.gms.common.api.Api;

public final class SafetyNet {

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("SafetyNet.API");

    private SafetyNet() {
    }
}
