/*
 * Carries a search query across Android Parcels: location ids, category, free text, sort order and
 * Filters. writeToParcel and createFromParcel visit the fields in one fixed order. The nullable
 * lists and the category id start with a 1/0 presence int, and the lists also carry their size.
 * The nested Filters is written last into the same parcel, so its reader picks up exactly where
 * this one stops.
 */
package se.talrorio.app.search.domain

import android.os.Parcel
import android.os.Parcelable
import app.catalog.AuctionSort

data class SearchParameters(
    val countyIds: List<Int>? = null,
    val municipalityIds: List<Int>? = null,
    val neighbouringCounties: Boolean = false,
    val categoryId: Int? = null,
    val text: String? = null,
    val sort: AuctionSort = AuctionSort.HIGHEST_BID,
    val filters: Filters = Filters()
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The list [3, 7] is written as 1, 2, 3, 7 and null as a single 0, so null stays distinct
        // from an empty list (1, 0).
        countyIds?.also {
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach {
                dest.writeInt(it)
            }
        } ?: dest.writeInt(0)

        municipalityIds?.also {
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach {
                dest.writeInt(it)
            }
        } ?: dest.writeInt(0)

        dest.writeInt(if (neighbouringCounties) 1 else 0)

        categoryId?.also {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)

        // Text needs no presence flag because writeString accepts null and readString returns it.
        dest.writeString(text)
        dest.writeString(sort.name)
        filters.writeToParcel(dest, flags)
    }

    companion object CREATOR : Parcelable.Creator<SearchParameters> {
        override fun createFromParcel(parcel: Parcel) = SearchParameters(
            if (parcel.readInt() == 0) null
            else parcel.readInt().let { size -> ArrayList<Int>(size).apply { repeat(size) { add(parcel.readInt()) } } },
            if (parcel.readInt() == 0) null
            else parcel.readInt().let { size -> ArrayList<Int>(size).apply { repeat(size) { add(parcel.readInt()) } } },
            parcel.readInt() != 0,
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readString(),
            AuctionSort.valueOf(parcel.readString()!!),
            Filters.createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<SearchParameters?> = arrayOfNulls(size)
    }
}
