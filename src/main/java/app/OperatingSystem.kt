package app

/**
 * The platform the app runs on, as reported in the User-Agent and the minimum-version check.
 */
enum class OperatingSystem {
    /**
     * A when over this enum used as an expression must cover both values.
     */
    ANDROID,
    IOS,
}
