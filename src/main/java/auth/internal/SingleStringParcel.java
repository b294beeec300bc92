package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import checks.Checks;
import serial.ParcelWriter;

/**
 * Parcelable wrapper for a single non-empty token, written as field id 1.
 */
public final class SingleStringParcel extends AbstractCredentialParcel {
    public static final Parcelable.Creator<SingleStringParcel> CREATOR = new TokenParcelCreator<>(SingleStringParcel::new, SingleStringParcel[]::new);
    public final String token;

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // 20293 is the header tag passed to beginHeader, and finishHeader closes this same header.
        int header = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeString(parcel, 1, this.token);
        ParcelWriter.finishHeader(parcel, header);
    }

    public SingleStringParcel(String token) {
        // Rejects null or empty tokens at construction.
        Checks.checkNotEmpty(token);
        this.token = token;
    }
}
