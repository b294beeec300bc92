/*
 * Deserializes an EmailCredential from a Parcel. It reads the header to learn where the object
 * ends, then loops over tagged fields until the read position reaches that point. Each recognised
 * id is kept and any other id is skipped, and after the position check the collected values go to
 * the constructor.
 */
package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import parcels.ParcelReader;

/**
 * Rebuilds a EmailCredential from ids 1 to 5, where id 5 is a boolean that defaults to false when
 * absent.
 */
public final class EmailCredentialCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        // String fields that never appear stay null, and if an id appears twice the later value
        // wins.
        String email = null;
        String password = null;
        String signInLink = null;
        String cachedState = null;
        boolean isForLinking = false;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The cast keeps the low 16 bits of the header as the field id, so a header whose low
            // bits are 3 fills signInLink.
            char fieldId = (char) header;
            if (fieldId == 1) {
                email = ParcelReader.readString(parcel, header);
            } else if (fieldId == 2) {
                password = ParcelReader.readString(parcel, header);
            } else if (fieldId == 3) {
                signInLink = ParcelReader.readString(parcel, header);
            } else if (fieldId == 4) {
                cachedState = ParcelReader.readString(parcel, header);
            } else if (fieldId != 5) {
                ParcelReader.skipField(parcel, header);
            } else {
                isForLinking = ParcelReader.readBoolean(parcel, header);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new EmailCredential(email, password, signInLink, cachedState, isForLinking);
    }

    @Override
    public final Object[] newArray(int size) {
        // Only allocates the typed array; its slots start null.
        return new EmailCredential[size];
    }
}
