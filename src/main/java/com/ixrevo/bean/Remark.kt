/*
 * Parcelable holder of nullable date and text strings, written to a Parcel and rebuilt from one.
 */
package com.ixrevo.bean

import android.os.Parcel
import android.os.Parcelable

class Remark(): Parcelable {

    var date: String? = null
    var text: String? = null


    /**
     * Reads date then text, matching the order in writeToParcel; Parcel values are read by
     * position, so reordering either side swaps the two fields.
     */
    constructor(parcel: Parcel) : this() {
        date = parcel.readString()
        text = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(date)
        parcel.writeString(text)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Remark> {
        override fun createFromParcel(parcel: Parcel): Remark {
            return Remark(parcel)
        }

        override fun newArray(size: Int): Array<Remark?> {
            return arrayOfNulls(size)
        }
    }
}
