package app.ui.modifiers

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier

/**
 * Makes a list row or a row part one click target.
 */
fun Modifier.clickableItem(onClick: () -> Unit): Modifier = clickable(onClick = onClick)
