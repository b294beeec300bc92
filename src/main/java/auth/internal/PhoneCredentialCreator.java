package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import parcels.ParcelReader;

/**
 * Reads back what PhoneCredential writes (ids 1, 2, 4, 5 and 6) and rebuilds it through its
 * constructor, which checks the values again. Unknown ids are skipped.
 */
public final class PhoneCredentialCreator implements Parcelable.Creator<PhoneCredential> {
    @Override
    public PhoneCredential createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        String sessionInfo = null;
        String smsCode = null;
        String temporaryProof = null;
        String phoneNumber = null;
        // A parcel without id 5 gives false; missing string ids stay null for the constructor to
        // judge.
        boolean smsAutoRetrieved = false;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The char cast keeps the header's low 16 bits, the field id; the full header goes to
            // the readers.
            switch ((char) header) {
                case 1:
                    sessionInfo = ParcelReader.readString(parcel, header);
                    break;
                case 2:
                    smsCode = ParcelReader.readString(parcel, header);
                    break;
                case 4:
                    temporaryProof = ParcelReader.readString(parcel, header);
                    break;
                case 5:
                    smsAutoRetrieved = ParcelReader.readBoolean(parcel, header);
                    break;
                case 6:
                    phoneNumber = ParcelReader.readString(parcel, header);
                    break;
                // Id 3 and any unknown id land here and are skipped using their header.
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new PhoneCredential(sessionInfo, smsCode, temporaryProof, phoneNumber, smsAutoRetrieved);
    }

    @Override
    public PhoneCredential[] newArray(int size) {
        return new PhoneCredential[size];
    }
}
