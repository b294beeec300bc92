// Stand-in for Play services' Status (not served here): a status code and an optional message,
// parcelable so it can travel in Intent extras. b is the code, f SUCCESS, h INTERNAL_ERROR.
package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

public final class Status implements Parcelable {

    public static final Status f = new Status(0, null);
    public static final Status h = new Status(8, null);

    public final int b;
    public final String c;

    public Status(int statusCode, String statusMessage) {
        b = statusCode;
        c = statusMessage;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + b + ", message=" + c + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Status)) {
            return false;
        }
        Status other = (Status) o;
        return b == other.b && (c == null ? other.c == null : c.equals(other.c));
    }

    @Override
    public int hashCode() {
        return 31 * b + (c == null ? 0 : c.hashCode());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(b);
        dest.writeString(c);
    }

    public static final Creator<Status> CREATOR = new Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel source) {
            return new Status(source.readInt(), source.readString());
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };
}
