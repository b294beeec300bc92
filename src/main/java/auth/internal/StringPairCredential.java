/*
 * Credential parcel holding two strings, which it writes as field ids 1 and 2. It is rebuilt
 * through StringPairCredentialCreator.
 */
package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import checks.Checks;
import parcels.ParcelReader;
import serial.ParcelWriter;

public final class StringPairCredential extends AbstractCredentialParcel {
    public static final Parcelable.Creator<StringPairCredential> CREATOR = new StringPairCredentialCreator();
    public final String first;
    public final String second;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriter.beginHeader(parcel, ParcelReader.HEADER_TAG);
        ParcelWriter.writeString(parcel, 1, this.first);
        ParcelWriter.writeString(parcel, 2, this.second);
        ParcelWriter.finishHeader(parcel, header);
    }

    /**
     * Both strings must be non-empty. If second is empty, construction fails even though first has
     * already been accepted, so no half-built instance is returned.
     */
    public StringPairCredential(String first, String second) {
        Checks.checkNotEmpty(first);
        this.first = first;
        Checks.checkNotEmpty(second);
        this.second = second;
    }
}
