/*
 * Deserializes a MultiFieldCredential from a Parcel that holds up to seven tagged fields. Six of
 * the fields are strings, and field 4 is a nested VerifyAssertionRequest. The loop runs until the
 * read position reaches the end given by the header. Any field that is absent stays null, and an
 * id that repeats keeps its last value.
 */
package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.firebase_auth_api.VerifyAssertionRequest;

import parcels.ParcelReader;

public final class SevenFieldParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        String providerId = null;
        String idToken = null;
        String accessToken = null;
        VerifyAssertionRequest webSignInRequest = null;
        String pendingToken = null;
        String secret = null;
        String rawNonce = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header select the field. For example, a header whose low bits
            // are 4 takes the nested-object branch.
            switch ((char) header) {
                case 1:
                    providerId = ParcelReader.readString(parcel, header);
                    break;
                case 2:
                    idToken = ParcelReader.readString(parcel, header);
                    break;
                case 3:
                    accessToken = ParcelReader.readString(parcel, header);
                    break;
                case 4:
                    // The nested request is rebuilt through VerifyAssertionRequest.CREATOR, not
                    // read as a string.
                    webSignInRequest = ParcelReader.readParcelable(parcel, header, VerifyAssertionRequest.CREATOR);
                    break;
                case 5:
                    pendingToken = ParcelReader.readString(parcel, header);
                    break;
                case 6:
                    secret = ParcelReader.readString(parcel, header);
                    break;
                case 7:
                    rawNonce = ParcelReader.readString(parcel, header);
                    break;
                default:
                    // Skipping an unknown id keeps the loop moving past fields this reader doesn't
                    // use.
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        // Checks that the reads stopped exactly at the end offset taken from the header.
        ParcelReader.ensureAtEnd(parcel, end);
        return new MultiFieldCredential(providerId, idToken, accessToken, webSignInRequest, pendingToken, secret, rawNonce);
    }

    @Override
    public final Object[] newArray(int size) {
        return new MultiFieldCredential[size];
    }
}
