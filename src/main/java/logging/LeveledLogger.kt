package logging

/**
 * Logging abstraction with different log levels
 * @param level The minimal level which needs to be reached for logging
 */
abstract class LeveledLogger(private val level: LogLevel) {

    /**
     * Each shortcut goes through log, so the configured level still filters it.
     */
    fun error(msg: String) = log(LogLevel.ERROR, msg)

    fun warn(msg: String) = log(LogLevel.WARNING, msg)

    fun info(msg: String) = log(LogLevel.INFO, msg)

    fun debug(msg: String) = log(LogLevel.DEBUG, msg)

    /**
     * Check if the logging of level [lvl] is enabled
     * @param lvl The level to be checked
     * @return true if the logging was enabled
     */
    fun isEnabled(lvl: LogLevel) = level <= lvl

    /**
     * Log the [msg] with the [lvl].
     * If the value of [lvl] is below the configured level, the log will be skipped,
     * otherwise, the [msg] will be logged.
     * @param lvl The level of the message.
     * @param msg The message to be logged.
     */
    fun log(lvl: LogLevel, msg: String) {
        // Levels compare by declaration order: a call passes when the configured level is at or
        // below lvl.
        if (isEnabled(lvl)) {
            write(lvl, msg)
        }
    }

    /**
     * Log the message built by [msg] with the [lvl].
     * The message is only built when the logging of [lvl] is enabled.
     * @param lvl The level of the message.
     * @param msg Builds the message to be logged.
     */
    fun log(lvl: LogLevel, msg: () -> String) {
        // The lambda runs only when enabled, so costly messages are never built for skipped
        // levels.
        if (isEnabled(lvl)) {
            write(lvl, msg())
        }
    }

    /**
     * Write the logging message
     * @param logLevel The level of the message.
     * @param message The message to be logged
     */
    abstract fun write(logLevel: LogLevel, message: String)
}
