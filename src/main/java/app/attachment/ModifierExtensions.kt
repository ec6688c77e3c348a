package app.attachment

import androidx.compose.ui.Modifier

/** Applies block with value when value is not null; otherwise returns this modifier unchanged. */
fun <T> Modifier.letIfNotNull(value: T?, block: Modifier.(T) -> Modifier): Modifier =
    if (value != null) block(value) else this
