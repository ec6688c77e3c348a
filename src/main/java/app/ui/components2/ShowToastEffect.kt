package app.ui.components2

import android.content.Context
import android.widget.Toast
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

/**
 * copies the text to the clipboard
 * and shows a toast message
 */
internal fun copyAndShowToast(
    clipboardManager: ClipboardManager,
    text: String,
    context: Context,
    toastMessage: String,
) {
    // Wraps the plain string in an AnnotatedString because this clipboard API takes styled text.
    clipboardManager.setText(AnnotatedString(text))
    // Short duration toast confirming the copy.
    Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show()
}
