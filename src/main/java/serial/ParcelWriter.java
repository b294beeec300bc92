package serial;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes an object into a Parcel as a block of tagged fields, which parcels.ParcelReader reads
 * back, skipping fields it does not know.
 *
 * Each field starts with an int whose low 16 bits are the field id. When its high 16 bits are
 * 0xFFFF, the next int is the field's size in bytes; otherwise they are the size. The block is
 * itself such a field (the header), whose id is the tag given to beginHeader, wrapping the fields.
 * A null value is not written at all, so it reads back as absent.
 */
public final class ParcelWriter {

    private ParcelWriter() {
    }

    /** Opens the block; returns the position finishHeader needs. */
    public static int beginHeader(Parcel parcel, int tag) {
        // The header uses the long form, so its size covers every field written before
        // finishHeader.
        return beginField(parcel, tag);
    }

    public static void finishHeader(Parcel parcel, int start) {
        finishField(parcel, start);
    }

    public static void writeString(Parcel parcel, int id, String value) {
        if (value == null) {
            return;
        }
        int start = beginField(parcel, id);
        parcel.writeString(value);
        finishField(parcel, start);
    }

    public static void writeBoolean(Parcel parcel, int id, boolean value) {
        // Short form with a fixed size: high half 4 for one int, low half the id; id 3 gives
        // 0x00040003.
        parcel.writeInt((4 << 16) | id);
        parcel.writeInt(value ? 1 : 0);
    }

    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags) {
        if (value == null) {
            return;
        }
        int start = beginField(parcel, id);
        value.writeToParcel(parcel, flags);
        finishField(parcel, start);
    }

    private static int beginField(Parcel parcel, int id) {
        // Ids must fit in 16 bits; a larger id would spill into the 0xFFFF marker.
        parcel.writeInt(0xFFFF0000 | id);
        // the size, filled in by finishField
        parcel.writeInt(0);
        // The position just after the size slot, where the field's data begins.
        return parcel.dataPosition();
    }

    private static void finishField(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        // Steps back over the size slot to write the data length, then returns to the end so
        // writing goes on after the field.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }
}
