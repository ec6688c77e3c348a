/*
 * Writes an optional ReachedState and an optional highest bid into an Android Parcel and rebuilds
 * them from it. Each field starts with a presence int, 1 for a value and 0 for null, so reads must
 * follow the write order exactly.
 */
package se.talrorio.app.search.domain

import android.os.Parcel
import android.os.Parcelable
import app.catalog.ReachedState

data class Filters(val reservationPrice: ReachedState? = null, val highestBid: Long? = null) :
    Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        reservationPrice?.also {
            dest.writeInt(1)
            dest.writeString(it.name)
        } ?: dest.writeInt(0)

        highestBid?.also {
            dest.writeInt(1)
            dest.writeLong(it)
        } ?: dest.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<Filters> {
        /**
         * A Filters(null, 500) parcel holds the ints 0 and 1 and then the long 500, and reads back
         * equal.
         */
        override fun createFromParcel(parcel: Parcel) = Filters(
            if (parcel.readInt() == 0) null else ReachedState.valueOf(parcel.readString()!!),
            if (parcel.readInt() != 0) parcel.readLong() else null
        )

        override fun newArray(size: Int): Array<Filters?> = arrayOfNulls(size)
    }
}
