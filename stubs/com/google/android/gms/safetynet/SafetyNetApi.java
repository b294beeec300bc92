// Stand-in for Play services' SafetyNetApi (not served here): the reCAPTCHA response, whose result
// field holds the token result; getToken() gives the token.
package com.google.android.gms.safetynet;

public final class SafetyNetApi {

    private SafetyNetApi() {
    }

    public static final class RecaptchaTokenResult {
        private final String mToken;

        public RecaptchaTokenResult(String token) {
            mToken = token;
        }

        public String getToken() {
            return mToken;
        }
    }

    public static final class RecaptchaTokenResponse {
        public final RecaptchaTokenResult result;

        public RecaptchaTokenResponse(String token) {
            result = new RecaptchaTokenResult(token);
        }
    }
}
