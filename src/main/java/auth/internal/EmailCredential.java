package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import parcels.ParcelReader;
import serial.ParcelWriter;

/**
 * An e-mail credential: the address with either a password or a sign-in link, the state cached
 * for it, and whether it is meant for linking to the signed-in user. Written as ids 1 to 5, which
 * EmailCredentialCreator reads back.
 */
public final class EmailCredential extends AbstractCredentialParcel {
    public static final Parcelable.Creator<EmailCredential> CREATOR = new Parcelable.Creator<EmailCredential>() {
        private final EmailCredentialCreator reader = new EmailCredentialCreator();

        @Override
        public EmailCredential createFromParcel(Parcel parcel) {
            // The shared reader returns Object, hence the cast; it always builds an
            // EmailCredential.
            return (EmailCredential) reader.createFromParcel(parcel);
        }

        @Override
        public EmailCredential[] newArray(int size) {
            return new EmailCredential[size];
        }
    };

    public final String email;
    public final String password;
    public final String signInLink;
    public final String cachedState;
    public final boolean isForLinking;

    public EmailCredential(String email, String password, String signInLink, String cachedState, boolean isForLinking) {
        this.email = email;
        this.password = password;
        this.signInLink = signInLink;
        this.cachedState = cachedState;
        this.isForLinking = isForLinking;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // finishHeader must close this block last; the reader loops up to the end it marks.
        int header = ParcelWriter.beginHeader(parcel, ParcelReader.HEADER_TAG);
        // Ids, not write order, identify fields; each must match its id in EmailCredentialCreator.
        ParcelWriter.writeString(parcel, 1, email);
        ParcelWriter.writeString(parcel, 2, password);
        ParcelWriter.writeString(parcel, 3, signInLink);
        ParcelWriter.writeString(parcel, 4, cachedState);
        // A parcel without id 5 reads back as false.
        ParcelWriter.writeBoolean(parcel, 5, isForLinking);
        ParcelWriter.finishHeader(parcel, header);
    }
}
