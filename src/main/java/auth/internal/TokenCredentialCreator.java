package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import parcels.ParcelReader;

/**
 * Reads back what TokenCredential writes: the token as id 1 (unknown ids are skipped). The token is checked
 * again by the constructor, so a parcel without one fails.
 */
public final class TokenCredentialCreator implements Parcelable.Creator<TokenCredential> {
    @Override
    public TokenCredential createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        String token = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            if ((char) header == 1) {
                token = ParcelReader.readString(parcel, header);
            } else {
                ParcelReader.skipField(parcel, header);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new TokenCredential(token);
    }

    @Override
    public TokenCredential[] newArray(int size) {
        return new TokenCredential[size];
    }
}
