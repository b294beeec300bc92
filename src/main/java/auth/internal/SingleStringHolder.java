package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import parcels.BaseParcelObject;
import parcels.ParcelReader;
import serial.ParcelWriter;

/**
 * One string (which may be null) in a parcel, written as id 1; SingleStringParcelCreator reads it
 * back.
 */
public final class SingleStringHolder extends BaseParcelObject {
    public static final Parcelable.Creator<SingleStringHolder> CREATOR = new Parcelable.Creator<SingleStringHolder>() {
        private final SingleStringParcelCreator reader = new SingleStringParcelCreator();

        @Override
        public SingleStringHolder createFromParcel(Parcel parcel) {
            // SingleStringParcelCreator returns Object; the cast relies on it building a
            // SingleStringHolder.
            return (SingleStringHolder) reader.createFromParcel(parcel);
        }

        @Override
        public SingleStringHolder[] newArray(int size) {
            return new SingleStringHolder[size];
        }
    };

    public final String value;

    /**
     * Stored unchecked, so null is allowed.
     */
    public SingleStringHolder(String value) {
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriter.beginHeader(parcel, ParcelReader.HEADER_TAG);
        // Id 1 is the only field, and SingleStringParcelCreator must read the same id.
        ParcelWriter.writeString(parcel, 1, value);
        ParcelWriter.finishHeader(parcel, header);
    }
}
