// Stand-in for Firebase Auth's web sign-in (verify assertion) request (not served here): b is the
// id token it is sent with, o whether the backend is to return a secure token. It travels in
// parcels (b, then o).
package com.google.android.gms.internal.firebase_auth_api;

import android.os.Parcel;
import android.os.Parcelable;

public final class t0_2 implements Parcelable {
    public String b;
    public boolean o;

    public t0_2() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(b);
        dest.writeInt(o ? 1 : 0);
    }

    public static final Creator<t0_2> CREATOR = new Creator<t0_2>() {
        @Override
        public t0_2 createFromParcel(Parcel source) {
            t0_2 request = new t0_2();
            request.b = source.readString();
            request.o = source.readInt() != 0;
            return request;
        }

        @Override
        public t0_2[] newArray(int size) {
            return new t0_2[size];
        }
    };
}
