package http2

/** HTTP/2 settings: a value per id plus a bit mask of the ids that are set. */
internal class Settings {
    /**
     * Bit i set means values[i] holds a set value; ten ids fit in one Int.
     */
    private var assigned = 0
    private val values = IntArray(SETTING_COUNT)

    fun valueAt(id: Int): Int = values[id]

    fun getHeaderTableSize(): Int {
        // Returns -1 when the setting is unset, so callers can tell unset apart from zero.
        return if (assigned and (1 shl HEADER_TABLE_SIZE) != 0) values[HEADER_TABLE_SIZE] else -1
    }

    fun getInitialWindowSize(): Int {
        // When unset, this falls back to 65535, the HTTP/2 default window size.
        return if (assigned and (1 shl INITIAL_WINDOW_SIZE) != 0) values[INITIAL_WINDOW_SIZE] else 65535
    }

    fun getMaxConcurrentStreams(): Int {
        // An unset limit is treated as unbounded.
        return if (assigned and (1 shl MAX_CONCURRENT_STREAMS) != 0) values[MAX_CONCURRENT_STREAMS]
          else Int.MAX_VALUE
    }

    fun getMaxFrameSize(defaultValue: Int): Int {
        return if (assigned and (1 shl MAX_FRAME_SIZE) != 0) values[MAX_FRAME_SIZE] else defaultValue
    }

    fun isSet(id: Int): Boolean = assigned and (1 shl id) != 0

    /** Copies every setting that [other] has set into this one.  */
    fun merge(other: Settings) {
        // Settings that other leaves unset keep their current values here.
        for (i in 0 until SETTING_COUNT) {
            if (other.isSet(i)) set(i, other.valueAt(i))
        }
    }

    operator fun set(id: Int, value: Int): Settings {
        // Out-of-range ids are dropped so values is never indexed past its end.
        if (id < 0 || id >= values.size) {
            return this // Discard unknown settings.
        }
        assigned = assigned or (1 shl id)
        values[id] = value

        return this
    }

    /** Returns the number of settings that are set.  */
    fun size(): Int = Integer.bitCount(assigned)

    companion object {
        const val INITIAL_WINDOW_SIZE = 7

        const val HEADER_TABLE_SIZE = 1

        const val MAX_CONCURRENT_STREAMS = 4

        const val MAX_FRAME_SIZE = 5

        /** Total number of settings.  */
        const val SETTING_COUNT = 10
    }
}
