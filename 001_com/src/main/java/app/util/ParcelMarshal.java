package app.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The bytes of a Parcelable as written to a Parcel.
 */
public class ParcelMarshal {

    public static byte[] marshall(Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        try {
            parcelable.writeToParcel(parcel, 0);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }
}
