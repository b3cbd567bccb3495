// Stand-in for the Google Play services safe-parcel reader (not rebuilt here). It reads this
// layout: an object is an int byte length and then its fields; each field is an int header,
// the field id in the low 16 bits and the byte length of its value in the high 16 bits, followed
// by the value.
package z1;

import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Parcel;

public final class b_2 {
    /** Reads the object header and returns the position where the object ends. */
    public static int v(Parcel parcel) {
        int length = parcel.readInt();
        return parcel.dataPosition() + length;
    }

    /** Reads a field header. */
    public static int p(Parcel parcel) {
        return parcel.readInt();
    }

    /** @return the field id of a header */
    public static int m(int header) {
        return header & 0xffff;
    }

    public static String g(Parcel parcel, int header) {
        return parcel.readString();
    }

    public static Bundle b(Parcel parcel, int header) {
        return parcel.readBundle(b_2.class.getClassLoader());
    }

    /** Skips a field's value. */
    public static void u(Parcel parcel, int header) {
        // Length comes only from the high 16 bits; Play services reads a following int when they
        // are all ones.
        parcel.setDataPosition(parcel.dataPosition() + (header >>> 16));
    }

    /** Fails unless reading stopped exactly at the object's end. */
    public static void l(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new BadParcelableException("Overread allowed size end=" + end);
        }
    }
}
