package parcel;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads the SafeParcel layout: each field starts with a header int whose low 16 bits are the field
 * id and high 16 bits the size, or whose high 16 bits are 0xFFFF and an int with the size follows.
 */
public class SafeParcelReader {

    /**
     * Short form keeps the size in the high 16 bits, e.g. header 0x00080003 gives size 8 for field
     * 3. High bits all ones mean the next int holds the size, and reading it moves the parcel on.
     */
    private static int readSize(Parcel parcel, int header) {
        if ((header & 0xFFFF0000) != 0xFFFF0000) {
            return header >>> 16;
        }
        return parcel.readInt();
    }

    /** Reads the object header and returns the position where the object's data ends. */
    public static int readHeader(Parcel parcel) {
        // The size counts from after the header and any size int, so end is one past the object's
        // data; an end beyond dataSize fails here, before any field is read.
        int size = readSize(parcel, parcel.readInt());
        int end = parcel.dataPosition() + size;
        if (end > parcel.dataSize()) {
            throw new BadParcelableException("Size read is invalid start=" + parcel.dataPosition() + " end=" + end);
        }
        return end;
    }

    public static void skipField(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        // The long-form size int was already consumed by readSize, so only the body is skipped.
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    public static int readInt(Parcel parcel, int header) {
        // The size is read only to step past a long-form size int.
        readSize(parcel, header);
        return parcel.readInt();
    }

    public static String readString(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        // A zero-size field stands for null.
        if (size == 0) {
            return null;
        }
        String s = parcel.readString();
        // The next header is read from the declared end, whatever number of bytes readString
        // consumed.
        parcel.setDataPosition(start + size);
        return s;
    }

    public static <T extends Parcelable> T readParcelable(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        T value = creator.createFromParcel(parcel);
        // As in readString, the position follows the declared size, not what the creator read.
        parcel.setDataPosition(start + size);
        return value;
    }

    /** Fails when reading did not stop exactly at the object's end. */
    public static void ensureAtEnd(Parcel parcel, int end) {
        // Strict equality, so stopping short of the end fails as well as reading past it.
        if (parcel.dataPosition() != end) {
            throw new BadParcelableException("Overread allowed size end=" + end + " at " + parcel.dataPosition());
        }
    }
}
