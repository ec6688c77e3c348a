/*
 * Estimates how far the server clock is ahead of the device clock. syncOffset times up to five
 * server-date requests through measureOffset and stores the chosen result in offset, which
 * getSyncedTime adds to device time. Before any sync, or when no result qualifies, offset is zero.
 */
package app.auction.repository

import app.network.ApiResult
import app.network.ApiService
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.TimeSource

class ClockSync(
    private val rest: ApiService,
) {
    companion object {
        private const val MIN_ACCEPTABLE_DELAY = 500L
        private const val MAX_ACCEPTABLE_DELAY = 3000L
        private const val OFFSET_ATTEMPTS = 5
    }

    private var offset: Long = 0

    /**
     * Server time is stamped about mid-trip, so half the round trip is added. Server 10_000,
     * device now 9_000 and round trip 400 give offset 1_200 and delay 200; a failed request gives
     * null.
     */
    private suspend fun measureOffset(): ClockOffset? {
        val startTs = TimeSource.Monotonic.markNow()
        val response = rest.getServerDate()
        val time = if (response is ApiResult.Success) response.value.dateTimeMs else null
        val deltaTs = startTs.elapsedNow().inWholeMilliseconds

        return (time)?.let { offset ->
            val now = Clock.System.now().toEpochMilliseconds()
            ClockOffset((offset - now) + (deltaTs / 2), deltaTs / 2)
        }
    }

    fun getSyncedTime(): Instant {
        return Clock.System.now().plus(offset.milliseconds)
    }

    suspend fun syncOffset() {
        var bestOffset: ClockOffset? = null
        // Delay is half the round trip. A result under 500 ms is taken at once and ends the sync;
        // otherwise the lowest delay under 3000 ms wins.
        repeat(OFFSET_ATTEMPTS) {
            measureOffset()?.let { result ->
                if (result.delay < MIN_ACCEPTABLE_DELAY) {
                    offset = result.offset
                    return
                }
                if (result.delay < MAX_ACCEPTABLE_DELAY) {
                    if (result.delay < (bestOffset?.delay ?: Long.MAX_VALUE)) {
                        bestOffset = result
                    }
                }
            }
        }
        offset = bestOffset?.offset ?: 0
    }
}

/**
 * How far the server clock is ahead of the device clock, and the error bound of that measurement
 * (half the round trip), both in milliseconds.
 */
internal data class ClockOffset(val offset: Long, val delay: Long)
