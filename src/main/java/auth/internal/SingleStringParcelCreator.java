/*
 * Reads a SingleStringHolder from a Parcel. The value is taken from field id 1 and every other id
 * is skipped.
 */
package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import parcels.ParcelReader;

public final class SingleStringParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        // If field 1 is missing the value stays null, and if field 1 appears twice the later value
        // is kept.
        String value = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            if (((char) header) != 1) {
                ParcelReader.skipField(parcel, header);
            } else {
                value = ParcelReader.readString(parcel, header);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new SingleStringHolder(value);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SingleStringHolder[size];
    }
}
