/*
 * Renders an HTML string as Compose text and opens links when they are tapped. The platform parses
 * the HTML in legacy mode, then the bold, italic, underline, color and URL spans are copied into
 * an AnnotatedString, with each URL stored under a "link" string annotation. Text reports each
 * layout into a remembered state holder. The tap handler maps a tap position to a character offset
 * through that layout and looks up the annotation there. A tap listener is attached only when at
 * least one link annotation exists.
 */
package app.ui.components

import android.graphics.Typeface
import android.text.Html
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import ui.theme.placeholderColor
import app.extensions.openUriSafely

@Composable
fun HtmlText(modifier: Modifier = Modifier, html: String, style: TextStyle) {
    val text = buildAnnotatedHtml(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY))
    // When hasLinks is false, no pointer input is installed, and plain text gets no tap listener
    // at all.
    val hasLinks = text.getStringAnnotations(0, text.length - 1).any { it.tag == "link" }

    // Holds the latest layout so the tap handler, which runs outside composition, can map
    // positions to offsets. It stays null until the first layout pass.
    val layoutResult = remember { mutableStateOf<TextLayoutResult?>(null) }
    val uriHandler = LocalUriHandler.current
    val clickModifier = if (hasLinks) {
        // The key is the text, so the gesture block is restarted when the text changes; it reads
        // layoutResult through the state holder so it always sees the latest layout.
        modifier.pointerInput(text) {
            detectTapGestures { pos ->
                handleLinkClick(layoutResult.value, text, pos, uriHandler)
            }
        }
    } else {
        modifier
    }

    Text(
        text = text,
        modifier = clickModifier,
        style = style,
        onTextLayout = { result ->
            updateLayoutResult(layoutResult, result)
        }
    )
}

private fun handleLinkClick(
    layoutResultState: TextLayoutResult?,
    text: AnnotatedString,
    clickPos: Offset,
    uriHandler: UriHandler
) {
    // Taps that arrive before the first layout are ignored, because there is no layout yet to map
    // the position against.
    if (layoutResultState == null) return
    val offset = layoutResultState.getOffsetForPosition(clickPos)
    
    // Only the first annotation at the tapped offset is checked. Every annotation in this text
    // comes from a URLSpan, so any annotation found there carries the link tag.
    val link = text.getStringAnnotations(offset, offset).firstOrNull()
    if (link != null && link.tag == "link") {
        uriHandler.openUriSafely(link.item)
    }
}

private fun updateLayoutResult(layoutResult: MutableState<TextLayoutResult?>, result: TextLayoutResult) {
    layoutResult.value = result
}

/**
 * Marked composable because the link color is read from MaterialTheme.
 */
@Composable
private fun buildAnnotatedHtml(spanned: android.text.Spanned): AnnotatedString {
    val builder = AnnotatedString.Builder()
    // The plain characters are appended first, so the start and end indices read from the Spanned
    // apply unchanged to the builder.
    builder.append(spanned.toString())
    
    // Asking for Any returns spans of every type; span kinds not matched below are dropped without
    // styling.
    spanned.getSpans(0, spanned.length, Any::class.java).forEach { span ->
        val start = spanned.getSpanStart(span)
        val end = spanned.getSpanEnd(span)
        
        when (span) {
            is StyleSpan -> {
                // A StyleSpan with any other style value, such as NORMAL, adds nothing.
                when (span.style) {
                    Typeface.BOLD -> builder.addStyle(SpanStyle(fontWeight = FontWeight.Bold), start, end)
                    Typeface.ITALIC -> builder.addStyle(SpanStyle(fontStyle = FontStyle.Italic), start, end)
                    Typeface.BOLD_ITALIC -> builder.addStyle(SpanStyle(fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic), start, end)
                }
            }
            is UnderlineSpan -> builder.addStyle(SpanStyle(textDecoration = TextDecoration.Underline), start, end)
            is ForegroundColorSpan -> builder.addStyle(SpanStyle(color = Color(span.foregroundColor)), start, end)
            is URLSpan -> {
                // A link gets the theme's placeholderColor but no underline, unless an
                // UnderlineSpan covers it too.
                builder.addStyle(SpanStyle(color = MaterialTheme.colorScheme.placeholderColor), start, end)
                // The "link" annotation is what taps are resolved against
                builder.addStringAnnotation(tag = "link", annotation = span.url, start = start, end = end)
            }
        }
    }
    
    return builder.toAnnotatedString()
}
