package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.firebase_auth_api.VerifyAssertionRequest;

import parcels.ParcelReader;
import serial.ParcelWriter;

/**
 * An OAuth credential of some provider: its tokens, the web sign-in request it came from (if any)
 * and the values that request needs. Written as ids 1 to 7, which SevenFieldParcelCreator reads
 * back.
 */
public final class MultiFieldCredential extends AbstractAuthCredential {
    public static final Parcelable.Creator<MultiFieldCredential> CREATOR = new Parcelable.Creator<MultiFieldCredential>() {
        private final SevenFieldParcelCreator reader = new SevenFieldParcelCreator();

        @Override
        public MultiFieldCredential createFromParcel(Parcel parcel) {
            // SevenFieldParcelCreator returns Object; the cast holds only while it builds a
            // MultiFieldCredential.
            return (MultiFieldCredential) reader.createFromParcel(parcel);
        }

        @Override
        public MultiFieldCredential[] newArray(int size) {
            return new MultiFieldCredential[size];
        }
    };

    public final String providerId;
    public final String idToken;
    public final String accessToken;
    public final VerifyAssertionRequest webSignInRequest;
    public final String pendingToken;
    public final String secret;
    public final String rawNonce;

    public MultiFieldCredential(String providerId, String idToken, String accessToken, VerifyAssertionRequest webSignInRequest,
                                String pendingToken, String secret, String rawNonce) {
        this.providerId = providerId;
        this.idToken = idToken;
        this.accessToken = accessToken;
        this.webSignInRequest = webSignInRequest;
        this.pendingToken = pendingToken;
        this.secret = secret;
        this.rawNonce = rawNonce;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Everything between beginHeader and finishHeader is one block, so finishHeader must come
        // after the last field.
        int header = ParcelWriter.beginHeader(parcel, ParcelReader.HEADER_TAG);
        // Ids 1 to 7 are the format SevenFieldParcelCreator reads; changing one breaks reading of
        // parcels already written.
        ParcelWriter.writeString(parcel, 1, providerId);
        ParcelWriter.writeString(parcel, 2, idToken);
        ParcelWriter.writeString(parcel, 3, accessToken);
        // The only nested Parcelable; the caller's flags go along with it.
        ParcelWriter.writeParcelable(parcel, 4, webSignInRequest, flags);
        ParcelWriter.writeString(parcel, 5, pendingToken);
        ParcelWriter.writeString(parcel, 6, secret);
        ParcelWriter.writeString(parcel, 7, rawNonce);
        ParcelWriter.finishHeader(parcel, header);
    }
}
