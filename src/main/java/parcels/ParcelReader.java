package parcels;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads the blocks serial.ParcelWriter writes. The caller reads each field's header int itself
 * (its low 16 bits are the field id) and passes it to the read or skip call, which finds the
 * field's size from it.
 */
public final class ParcelReader {

    /** The header tag every block here is written with. */
    public static final int HEADER_TAG = 20293;

    private ParcelReader() {
    }

    /** Reads the block's header; returns the position where the block ends. */
    public static int readHeader(Parcel parcel) {
        int header = parcel.readInt();
        // Only the low 16 bits carry the tag. The high half is the size, or the 0xFFFF escape.
        if ((header & 0xFFFF) != HEADER_TAG) {
            throw new BadParcelableException("Expected object header, got 0x" + Integer.toHexString(header));
        }
        // start and end are positions in the parcel. end is returned so the caller can pass it to
        // ensureAtEnd.
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        int end = start + size;
        // A negative size, or one reaching past the parcel's data, is rejected before anything is
        // read.
        if (size < 0 || end > parcel.dataSize()) {
            throw new BadParcelableException("Size read is invalid start=" + start + " end=" + end);
        }
        return end;
    }

    public static String readString(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        // A zero size means null. The position is already past the header and any size int.
        if (size == 0) {
            return null;
        }
        String value = parcel.readString();
        // The position is set from the recorded size, not from what readString consumed.
        parcel.setDataPosition(start + size);
        return value;
    }

    public static boolean readBoolean(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        // A boolean is stored as one int, so its size must be exactly 4 bytes.
        if (size != 4) {
            throw new BadParcelableException("Expected size 4 got " + size + " (0x" + Integer.toHexString(size) + ")");
        }
        return parcel.readInt() != 0;
    }

    public static <T extends Parcelable> T readParcelable(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        T value = creator.createFromParcel(parcel);
        parcel.setDataPosition(start + size);
        return value;
    }

    public static void skipField(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        // Lets callers pass over field ids they don't read.
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    /** Fails unless the reads stopped exactly at the block's end. */
    public static void ensureAtEnd(Parcel parcel, int end) {
        // Catches fields that read more or less than their recorded sizes.
        if (parcel.dataPosition() != end) {
            throw new BadParcelableException("Overread allowed size end=" + end);
        }
    }

    private static int readSize(Parcel parcel, int header) {
        // A high half of 0xFFFF means the size follows as its own int; otherwise the high half is
        // the size. For example, header 0x00080002 gives size 8 and field id 2.
        return (header & 0xFFFF0000) != 0xFFFF0000 ? (header >> 16) & 0xFFFF : parcel.readInt();
    }
}
