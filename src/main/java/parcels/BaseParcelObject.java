package parcels;

import android.os.Parcelable;

/**
 * Base of the objects that write themselves into a Parcel as tagged fields (see
 * serial.ParcelWriter) and are read back by their CREATOR (see ParcelReader).
 */
public abstract class BaseParcelObject implements Parcelable {
    @Override
    public int describeContents() {
        // 0 declares no special contents such as file descriptors. A subclass that writes them
        // must override this.
        return 0;
    }
}
