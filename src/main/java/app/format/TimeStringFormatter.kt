package app.format

/**
 * Turns a length of time in whole seconds into display text; DurationFormatter is the Android one.
 */
interface TimeStringFormatter {
    /**
     * Takes whole seconds as a Long, so callers round any fraction before calling.
     */
    fun formatDuration(timeSeconds: Long): String
}
