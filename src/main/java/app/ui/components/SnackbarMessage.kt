/*
 * Holds the settings for one snackbar. message, actionLabel, duration and withDismissAction fulfil
 * Material3's SnackbarVisuals, while the other fields carry extra display options that the
 * interface itself does not define.
 */
package app.ui.components

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarVisuals
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Shape

/**
 * This is a plain class rather than a data class, so two messages with equal fields still compare
 * unequal, and each instance counts as a distinct event.
 */
class SnackbarMessage(
    val type: Severity = Severity.INFO,
    val align: Alignment = Alignment.TopCenter,
    val title: String? = null,
    override val message: String = "",
    val annotatedMessage: AnnotatedString? = null,
    val dismissible: Boolean = false,
    val icon: Int? = null,
    override val actionLabel: String? = null,
    override val duration: SnackbarDuration = SnackbarDuration.Short,
    val testTag: String? = null,
    override val withDismissAction: Boolean = false,
    val compact: Boolean = true,
    val multiline: Boolean = false,
    val shape: Shape? = null,
    val persistent: Boolean = true
) : SnackbarVisuals
