package se.talrorio.app.search.domain

import android.os.Parcel
import app.catalog.ReachedState
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** Search filters travel between screens in a Parcel: each field, set or not, comes back as it was. */
@RunWith(RobolectricTestRunner::class)
class FiltersParcelTest {
    // TalrorioApp starts Koin, whose context outlives the test's application.
    @After
    fun stopApp() = stopKoin()

    private fun roundTrip(filters: Filters): Filters {
        val parcel = Parcel.obtain()
        try {
            filters.writeToParcel(parcel, 0)
            // Writing left the position at the end; reading from there would give no data.
            parcel.setDataPosition(0)
            return Filters.CREATOR.createFromParcel(parcel)
        } finally {
            // Parcels come from a pool; recycle gives this one back even when reading throws.
            parcel.recycle()
        }
    }

    @Test
    fun everyCombinationOfSetAndUnsetFieldsSurvives() {
        // Covers no field set, each field set alone, and both set.
        for (filters in listOf(
            Filters(),
            Filters(reservationPrice = ReachedState.NOT_REACHED),
            Filters(highestBid = 25_000),
            Filters(ReachedState.REACHED, 7)
        )) {
            assertEquals(filters, roundTrip(filters))
        }
    }
}
