/*
 * Credential parcel that carries a single non-empty token under field id 1. It is rebuilt through
 * a TokenParcelCreator that calls this class's constructor.
 */
package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import checks.Checks;
import parcels.ParcelReader;
import serial.ParcelWriter;

public final class SingleStringParcel extends AbstractCredentialParcel {
    public static final Parcelable.Creator<SingleStringParcel> CREATOR = new TokenParcelCreator<>(SingleStringParcel::new, SingleStringParcel[]::new);
    public final String token;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // finishHeader closes the same header that beginHeader opened.
        int header = ParcelWriter.beginHeader(parcel, ParcelReader.HEADER_TAG);
        ParcelWriter.writeString(parcel, 1, this.token);
        ParcelWriter.finishHeader(parcel, header);
    }

    public SingleStringParcel(String token) {
        // The constructor refuses an empty token, so any instance always has text to write in
        // field 1.
        Checks.checkNotEmpty(token);
        this.token = token;
    }
}
