// Stand-in for Firebase Auth's web sign-in (verify assertion) request (not served here): idToken is
// the id token it is sent with, returnSecureToken whether the backend is to return a secure token.
// It travels in parcels (idToken, then returnSecureToken).
package com.google.android.gms.internal.firebase_auth_api;

import android.os.Parcel;
import android.os.Parcelable;

public final class VerifyAssertionRequest implements Parcelable {
    public String idToken;
    public boolean returnSecureToken;

    public VerifyAssertionRequest() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(idToken);
        dest.writeInt(returnSecureToken ? 1 : 0);
    }

    public static final Creator<VerifyAssertionRequest> CREATOR = new Creator<VerifyAssertionRequest>() {
        @Override
        public VerifyAssertionRequest createFromParcel(Parcel source) {
            VerifyAssertionRequest request = new VerifyAssertionRequest();
            request.idToken = source.readString();
            request.returnSecureToken = source.readInt() != 0;
            return request;
        }

        @Override
        public VerifyAssertionRequest[] newArray(int size) {
            return new VerifyAssertionRequest[size];
        }
    };
}
