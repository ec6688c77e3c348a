package app.format

/**
 * Marker type shared by the formatter pieces in this package (literal, sequence, padding,
 * alternatives and so on). It declares no members, so those classes implement it without a body.
 */
interface Formatter
