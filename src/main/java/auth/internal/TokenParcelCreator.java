package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.function.Function;
import java.util.function.IntFunction;

import parcels.ParcelReader;

/**
 * Reads back what TokenCredential and SingleStringParcel write: the token as id 1 (unknown ids are
 * skipped). The token is checked again by the constructor, so a parcel without one fails.
 */
public final class TokenParcelCreator<T> implements Parcelable.Creator<T> {
    /**
     * Builds the final object from the token, so one creator serves several types.
     */
    private final Function<String, T> constructor;
    private final IntFunction<T[]> arrays;

    public TokenParcelCreator(Function<String, T> constructor, IntFunction<T[]> arrays) {
        this.constructor = constructor;
        this.arrays = arrays;
    }

    @Override
    public T createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        String token = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // If id 1 appears twice, the later value wins.
            if ((char) header == 1) {
                token = ParcelReader.readString(parcel, header);
            } else {
                ParcelReader.skipField(parcel, header);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        // The token is null when id 1 was absent; the supplied constructor decides what then
        // happens.
        return constructor.apply(token);
    }

    @Override
    public T[] newArray(int size) {
        return arrays.apply(size);
    }
}
