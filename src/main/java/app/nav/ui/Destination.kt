/*
 * Pairs a navigation destination id with its optional argument bundle.
 */
package app.nav.ui

import android.os.Bundle

internal data class Destination(
    val id: Int,
    val data: Bundle?
)
