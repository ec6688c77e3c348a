// Stand-in for Realm Kotlin (io.realm.kotlin), written for this build: only the members the app
// calls. A point in time as whole seconds since the UNIX epoch plus the nanoseconds within that
// second. Two instants are equal when both parts are equal, so a store can tell a changed row.
package io.realm.kotlin.types

/**
 * Not Comparable, unlike Realm Kotlin's RealmInstant, so < does not compile.
 */
class RealmInstant private constructor(
    val epochSeconds: Long,
    val nanosecondsOfSecond: Int,
) {
    override fun equals(other: Any?): Boolean =
        other is RealmInstant &&
            other.epochSeconds == epochSeconds &&
            other.nanosecondsOfSecond == nanosecondsOfSecond

    override fun hashCode(): Int = 31 * epochSeconds.hashCode() + nanosecondsOfSecond

    override fun toString(): String = "RealmInstant(epochSeconds=$epochSeconds, nanosecondsOfSecond=$nanosecondsOfSecond)"

    companion object {
        /** The current time, to the millisecond the system clock gives. */
        fun now(): RealmInstant {
            val millis = System.currentTimeMillis()
            return RealmInstant(
                epochSeconds = Math.floorDiv(millis, 1000L),
                nanosecondsOfSecond = (Math.floorMod(millis, 1000L) * 1_000_000L).toInt(),
            )
        }
    }
}
