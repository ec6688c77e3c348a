package app.model2

import app.format2.PriceFormatter
import app.format2.TimeFormatter
import app.format2.TimestampFormatter

/**
 * The formatters that view models and mappers share: prices, dates and remaining times.
 */
class FormatUseCases(
    val money: PriceFormatter,
    val date: TimestampFormatter,
    val time: TimeFormatter,
)
