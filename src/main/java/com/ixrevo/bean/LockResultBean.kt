/*
 * Carries a status, an error message, the locker's id and book and content ids. It implements
 * Parcelable so an instance can be written to a Parcel and rebuilt from one.
 */
package com.ixrevo.bean

import android.os.Parcel
import android.os.Parcelable

class LockResultBean() : Parcelable {
    var err_msg: String? = null

    //加锁人的id
    var current_locker: String? = null

    /**
     * Stays -1, like both ids below, unless assigned or read from a Parcel.
     */
    var status: Int = -1
    var content_id: Long = -1
    var book_id: Long = -1

    /**
     * Reads fields in exactly the order writeToParcel writes them, so changing one order without
     * the other would mix up values.
     */
    constructor(parcel: Parcel) : this() {
        err_msg = parcel.readString()
        current_locker = parcel.readString()
        status = parcel.readInt()
        content_id = parcel.readLong()
        book_id = parcel.readLong()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(err_msg)
        parcel.writeString(current_locker)
        parcel.writeInt(status)
        parcel.writeLong(content_id)
        parcel.writeLong(book_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The framework finds this creator through the name CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<LockResultBean> {
        override fun createFromParcel(parcel: Parcel): LockResultBean {
            return LockResultBean(parcel)
        }

        override fun newArray(size: Int): Array<LockResultBean?> {
            return arrayOfNulls(size)
        }
    }
}
