/*
 * Holds a phone-auth credential in one of two forms: sessionInfo with smsCode, or temporaryProof
 * with phoneNumber. It writes itself to a Parcel as tagged fields, and CREATOR reads the parcel
 * back. Every field except smsAutoRetrieved is final.
 */
package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import checks.Checks;
import parcels.ParcelReader;
import serial.ParcelWriter;

public final class PhoneCredential extends AbstractCredentialParcel implements Cloneable {
    public static final Parcelable.Creator<PhoneCredential> CREATOR = new PhoneCredentialCreator();
    public boolean smsAutoRetrieved;
    public final String phoneNumber;
    public final String sessionInfo;
    public final String smsCode;
    public final String temporaryProof;

    @Override
    public final Object clone() {
        return new PhoneCredential(this.sessionInfo, this.smsCode, this.temporaryProof, this.phoneNumber, this.smsAutoRetrieved);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriter.beginHeader(parcel, ParcelReader.HEADER_TAG);
        // The ids written are 1, 2, 4, 5 and 6. The reader for this parcel must use the same ids,
        // or existing parcels stop reading back correctly.
        ParcelWriter.writeString(parcel, 1, this.sessionInfo);
        ParcelWriter.writeString(parcel, 2, this.smsCode);
        ParcelWriter.writeString(parcel, 4, this.temporaryProof);
        ParcelWriter.writeBoolean(parcel, 5, this.smsAutoRetrieved);
        ParcelWriter.writeString(parcel, 6, this.phoneNumber);
        ParcelWriter.finishHeader(parcel, header);
    }

    public PhoneCredential(String sessionInfo, String smsCode, String temporaryProof, String phoneNumber, boolean smsAutoRetrieved) {
        // At least one complete pair is required. For example, sessionInfo "s" with an empty
        // smsCode still passes if temporaryProof "t" and phoneNumber "p" are both non-empty.
        Checks.checkArgument("Cannot create PhoneAuthCredential without either sessionInfo + smsCode or temporary proof + phoneNumber.", !TextUtils.isEmpty(sessionInfo) && !TextUtils.isEmpty(smsCode) || !TextUtils.isEmpty(temporaryProof) && !TextUtils.isEmpty(phoneNumber));
        this.sessionInfo = sessionInfo;
        this.smsCode = smsCode;
        this.temporaryProof = temporaryProof;
        this.smsAutoRetrieved = smsAutoRetrieved;
        this.phoneNumber = phoneNumber;
    }
}
