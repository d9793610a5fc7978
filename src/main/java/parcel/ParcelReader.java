/*
 * Decodes a length-prefixed field format from an Android Parcel. Callers read a header, switch on
 * getFieldId, then pass that header to the matching read method, which consumes the size and the
 * value. validateObjectHeader opens an object and returns its end. ensureAtEnd must follow the
 * last field to prove the reads matched the declared length. Every size check throws
 * BadParcelableException.
 */
package parcel;

import android.os.BadParcelableException;
import android.os.Parcel;

/**
 * Reads the safe-parcel format. A field starts with a header int: the field id in the low 16 bits
 * and the size in bytes in the high 16, where 0xFFFF means the size follows as the next int. An
 * object starts with a header of id 0x4F45 whose size is the object's length.
 */
public final class ParcelReader {

    private static final int OBJECT_HEADER = 0x4F45;

    public static int readHeader(Parcel parcel) {
        return parcel.readInt();
    }

    public static int getFieldId(int header) {
        return header & 0xFFFF;
    }

    private static int readSize(Parcel parcel, int header) {
        // The unsigned shift keeps the high 16 bits as 0 to 65535: header 0x00040003 gives size 4,
        // while 0xFFFF0002 makes the size the next int, which this call consumes.
        int size = header >>> 16;
        return size == 0xFFFF ? parcel.readInt() : size;
    }

    private static void checkSize(Parcel parcel, int header, int expected) {
        int size = readSize(parcel, header);
        if (size != expected) {
            throw new BadParcelableException("Expected size " + expected + " got " + size);
        }
    }

    public static void skipUnknownField(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        // Moves past the declared size without reading, so an unknown id still leaves the position
        // at the next header.
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    public static int readInt(Parcel parcel, int header) {
        checkSize(parcel, header, 4);
        return parcel.readInt();
    }

    public static boolean readBoolean(Parcel parcel, int header) {
        checkSize(parcel, header, 4);
        // Any nonzero int counts as true.
        return parcel.readInt() != 0;
    }

    public static String createString(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        // The position is taken after the size, so the jump below lands at the field's end
        // whatever readString consumed; a zero size reads nothing.
        int position = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        String value = parcel.readString();
        parcel.setDataPosition(position + size);
        return value;
    }

    /**
     * Reads the object header and returns the position where the object ends.
     */
    public static int validateObjectHeader(Parcel parcel) {
        int header = readHeader(parcel);
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        if (getFieldId(header) != OBJECT_HEADER) {
            throw new BadParcelableException("Expected object header, got 0x" + Integer.toHexString(header));
        }
        int end = start + size;
        // end < start catches a size so large that start + size overflows; end > dataSize catches
        // an object longer than the parcel.
        if (end < start || end > parcel.dataSize()) {
            throw new BadParcelableException("Size read is invalid start=" + start + " end=" + end);
        }
        return end;
    }

    public static void ensureAtEnd(Parcel parcel, int end) {
        // Throws on any mismatch, short or long: LibraryCallsTest's overrun case declares 4 bytes
        // but its field takes 8, so reading ends at 12 instead of 8.
        if (parcel.dataPosition() != end) {
            throw new BadParcelableException("Overread allowed size end=" + end);
        }
    }
}
