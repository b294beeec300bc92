/*
 * Credential parcel holding one non-empty token as field id 1. Its CREATOR is a TokenParcelCreator
 * built from this constructor.
 */
package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import checks.Checks;
import parcels.ParcelReader;
import serial.ParcelWriter;

public final class TokenCredential extends AbstractCredentialParcel {
    public static final Parcelable.Creator<TokenCredential> CREATOR = new TokenParcelCreator<>(TokenCredential::new, TokenCredential[]::new);
    public final String token;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // finishHeader must close the same header offset.
        int header = ParcelWriter.beginHeader(parcel, ParcelReader.HEADER_TAG);
        ParcelWriter.writeString(parcel, 1, this.token);
        ParcelWriter.finishHeader(parcel, header);
    }

    public TokenCredential(String token) {
        // An empty token is rejected here, so parcels written by this class always carry a token.
        Checks.checkNotEmpty(token);
        this.token = token;
    }
}
