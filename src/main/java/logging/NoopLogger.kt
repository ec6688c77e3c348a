/*
 * Logger at level NONE whose write discards every message.
 */
package logging

class NoopLogger : LeveledLogger(LogLevel.NONE) {
    override fun write(level: LogLevel, msg: String) {}
}
