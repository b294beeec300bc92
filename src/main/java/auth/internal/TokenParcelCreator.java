package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import parcels.ParcelReader;

/**
 * Reads back what SingleStringParcel writes: the token as id 1 (unknown ids are skipped). The token is checked
 * again by the constructor, so a parcel without one fails.
 */
public final class TokenParcelCreator implements Parcelable.Creator<SingleStringParcel> {
    @Override
    public SingleStringParcel createFromParcel(Parcel parcel) {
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
        return new SingleStringParcel(token);
    }

    @Override
    public SingleStringParcel[] newArray(int size) {
        return new SingleStringParcel[size];
    }
}
