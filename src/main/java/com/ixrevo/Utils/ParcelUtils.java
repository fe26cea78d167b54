/*
 * Copies a Parcelable by writing it into a Parcel taken from the pool and reading it back with its
 * class's loader; returns null on any exception and always recycles the Parcel.
 */
package com.ixrevo.Utils;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelUtils {

    @SuppressWarnings("unchecked")
    public static <T> T deepCopy(Parcelable object) {
        Parcel parcel = null;
        try {
            parcel = Parcel.obtain();
            parcel.writeParcelable(object, 0);
            parcel.setDataPosition(0);
            return (T) parcel.readParcelable(object.getClass().getClassLoader());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (parcel != null) parcel.recycle();
        }
    }
}
