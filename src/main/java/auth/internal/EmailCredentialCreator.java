package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import parcels.ParcelReader;

/**
 * Rebuilds a EmailCredential from ids 1 to 5, where id 5 is a boolean that defaults to false when
 * absent.
 */
public final class EmailCredentialCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        String firstValue = null;
        String secondValue = null;
        String thirdValue = null;
        String fourthValue = null;
        boolean flag = false;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            char fieldId = (char) readInt;
            if (fieldId == 1) {
                firstValue = ParcelReader.readString(parcel, readInt);
            } else if (fieldId == 2) {
                secondValue = ParcelReader.readString(parcel, readInt);
            } else if (fieldId == 3) {
                thirdValue = ParcelReader.readString(parcel, readInt);
            } else if (fieldId == 4) {
                fourthValue = ParcelReader.readString(parcel, readInt);
            } else if (fieldId != 5) {
                ParcelReader.skipField(parcel, readInt);
            } else {
                flag = ParcelReader.readBoolean(parcel, readInt);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new EmailCredential(firstValue, secondValue, thirdValue, fourthValue, flag);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new EmailCredential[i];
    }
}
