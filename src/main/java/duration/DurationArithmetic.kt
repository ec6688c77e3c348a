/*
 * Subtracts two Long time marks given in one unit and returns the difference as a Duration. When
 * the Long result would overflow, it saturates to infinity instead of wrapping.
 */
package duration

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlin.time.toTimeUnit

private fun saturatedSign(l: Long): Duration = when {
    l < 0 -> -Duration.INFINITE
    else -> Duration.INFINITE
}

private fun minusSaturatedSlow(l: Long, r: Long, unit: DurationUnit): Duration {
    val result = l - r

    return when {
        ((l xor result) and (r xor result).inv()) < 0 -> {
            // On overflow, units finer than milliseconds are split into a millisecond part and a remainder.
            val reducedUnit = DurationUnit.MILLISECONDS
            // Sub-millisecond units avoid saturation by splitting into milliseconds and a
            // remainder. For nanoseconds k is 1,000,000, so l=2,500,000 and r=-700,000 give 2 ms
            // plus 1,200,000 ns, which the Duration sum turns into 3.2 ms.
            if (unit < reducedUnit) {
                val k = convertDurationUnitOverflow(1, reducedUnit, unit)
                val quotient = (l / k) - (r / k)
                val remainder = (l % k) - (r % k)
                quotient.toDuration(reducedUnit) + remainder.toDuration(unit)
            } else {
                -saturatedSign(result)
            }
        }
        else -> result.toDuration(unit)
    }
}

public fun minusSaturated(l: Long, r: Long, unit: DurationUnit): Duration {
    // r equal to Long.MIN_VALUE or Long.MAX_VALUE marks an infinite origin
    return if (1L or (r - 1) == Long.MAX_VALUE) -saturatedSign(r)
    else minusSaturatedSlow(l, r, unit)
}

private fun convertDurationUnitOverflow(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long =
    targetUnit.toTimeUnit().convert(value, sourceUnit.toTimeUnit())
