/*
 * Holds eleven on/off notification choices for the push, mail and SMS channels and moves them
 * through an Android Parcel. Each Boolean becomes one int, 1 for true and 0 for false.
 * createFromParcel reads them back by position, so the constructor's argument order must match the
 * write order field for field.
 */
package se.talrorio.app.settings.domain

import android.os.Parcel
import android.os.Parcelable

data class NotificationSettings(
    val pushInspiration: Boolean,
    val pushBids: Boolean,
    val pushFavorites: Boolean,
    val pushSavedSearches: Boolean,
    val mailSavedSearches: Boolean,
    val mailInspiration: Boolean,
    val mailAuctionEnding: Boolean,
    val mailOverbid: Boolean,
    val mailFavorites: Boolean,
    val smsBids: Boolean,
    val smsInspiration: Boolean
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This order is the parcel layout. Swapping the first two writes, for example, would swap
        // pushInspiration and pushBids on read.
        dest.writeInt(if (pushInspiration) 1 else 0)
        dest.writeInt(if (pushBids) 1 else 0)
        dest.writeInt(if (pushFavorites) 1 else 0)
        dest.writeInt(if (pushSavedSearches) 1 else 0)
        dest.writeInt(if (mailSavedSearches) 1 else 0)
        dest.writeInt(if (mailInspiration) 1 else 0)
        dest.writeInt(if (mailAuctionEnding) 1 else 0)
        dest.writeInt(if (mailOverbid) 1 else 0)
        dest.writeInt(if (mailFavorites) 1 else 0)
        dest.writeInt(if (smsBids) 1 else 0)
        dest.writeInt(if (smsInspiration) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<NotificationSettings> {
        /**
         * Any nonzero int reads as true, and each read binds to the next constructor parameter in
         * declaration order.
         */
        override fun createFromParcel(parcel: Parcel) = NotificationSettings(
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<NotificationSettings?> = arrayOfNulls(size)
    }
}
