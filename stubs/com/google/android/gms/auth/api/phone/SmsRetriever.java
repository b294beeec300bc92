// Stand-in for Play services' SmsRetriever (not served here): the broadcast action and extras of
// an SMS arrival. Nothing here receives SMS: a test sends the broadcast, with a Status under
// EXTRA_STATUS and, on success, the consent Intent under EXTRA_CONSENT_INTENT.
package com.google.android.gms.auth.api.phone;

public final class SmsRetriever {

    public static final String SMS_RETRIEVED_ACTION = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED";
    public static final String EXTRA_STATUS = "com.google.android.gms.auth.api.phone.EXTRA_STATUS";
    public static final String EXTRA_CONSENT_INTENT = "com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT";

    private SmsRetriever() {
    }
}
