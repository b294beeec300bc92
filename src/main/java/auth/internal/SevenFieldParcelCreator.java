package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.firebase_auth_api.VerifyAssertionRequest;

import parcels.ParcelReader;

/**
 * Rebuilds a MultiFieldCredential from a parcel whose fields are tagged by id 1 to 7; any field
 * left absent stays null.
 */
public final class SevenFieldParcelCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        String firstValue = null;
        String secondValue = null;
        String thirdValue = null;
        VerifyAssertionRequest parcelValue = null;
        String fifthValue = null;
        String sixthValue = null;
        String seventhValue = null;
        // Fields may arrive in any order; the loop stops at the end offset taken from the header,
        // not at the end of the parcel.
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // Only the low 16 bits of the header int carry the field id; the rest is passed on so
            // the reader can find the field's size.
            switch ((char) readInt) {
                case 1:
                    firstValue = ParcelReader.readString(parcel, readInt);
                    break;
                case 2:
                    secondValue = ParcelReader.readString(parcel, readInt);
                    break;
                case 3:
                    thirdValue = ParcelReader.readString(parcel, readInt);
                    break;
                case 4:
                    parcelValue = ParcelReader.readParcelable(parcel, readInt, VerifyAssertionRequest.CREATOR);
                    break;
                case 5:
                    fifthValue = ParcelReader.readString(parcel, readInt);
                    break;
                case 6:
                    sixthValue = ParcelReader.readString(parcel, readInt);
                    break;
                case 7:
                    seventhValue = ParcelReader.readString(parcel, readInt);
                    break;
                default:
                    // Unknown ids are skipped by size, so a writer with extra fields can still be
                    // read.
                    ParcelReader.skipField(parcel, readInt);
                    break;
            }
        }
        // Fails if the reads overshot the end offset given by the header.
        ParcelReader.ensureAtEnd(parcel, end);
        return new MultiFieldCredential(firstValue, secondValue, thirdValue, parcelValue, fifthValue, sixthValue, seventhValue);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new MultiFieldCredential[i];
    }
}
