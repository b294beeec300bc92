package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import parcels.ParcelReader;

/**
 * Reads back what StringPairCredential writes: ids 1 and 2 (unknown ids are skipped). Both are
 * checked again by the constructor.
 */
public final class StringPairCredentialCreator implements Parcelable.Creator<StringPairCredential> {
    @Override
    public StringPairCredential createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        // A missing id leaves its string null, for the constructor to accept or reject.
        String first = null;
        String second = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header give the id; the full header goes to the reader.
            char id = (char) header;
            if (id == 1) {
                first = ParcelReader.readString(parcel, header);
            } else if (id == 2) {
                second = ParcelReader.readString(parcel, header);
            } else {
                ParcelReader.skipField(parcel, header);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new StringPairCredential(first, second);
    }

    @Override
    public StringPairCredential[] newArray(int size) {
        return new StringPairCredential[size];
    }
}
