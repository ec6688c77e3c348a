package app.parsing

import app.model2.Percentage
import java.util.Locale

/**
 * Reads the VAT setting the server sends for an auction, spelled as the constant's name
 * ("PERCENT_25", "NONE", "VMB"). A missing or unknown value gives NONE, so no VAT is added.
 */
fun parseVatSetting(value: String?): Percentage =
    Percentage.entries.firstOrNull { it.name == value } ?: Percentage.NONE

/**
 * Size of an attachment for display: bytes below 1 kB, whole kB below 1 MB, else MB with one
 * decimal.
 */
fun formatFileSize(bytes: Int): String = when {
    // Negative sizes also land here, shown as plain bytes.
    bytes < 1024 -> "$bytes B"
    // Integer division rounds down: 1536 gives "1 kB", 1048575 gives "1023 kB".
    bytes < 1024 * 1024 -> "${bytes / 1024} kB"
    else -> String.format(Locale.ROOT, "%.1f MB", bytes / (1024.0 * 1024.0))
}
