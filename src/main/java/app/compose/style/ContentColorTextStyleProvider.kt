/*
 * Supplies a content color and a text style to everything composed inside content; the style is
 * merged onto the current LocalTextStyle, so fields textStyle leaves unspecified keep their
 * inherited values.
 */
package app.compose.style

import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

@Composable
public fun ProvideContentColorTextStyle(
    color: Color,
    textStyle: TextStyle,
    content: @Composable () -> Unit
) {
    CompositionLocalProvider(
        LocalContentColor provides color,
        LocalTextStyle provides LocalTextStyle.current.merge(textStyle),
        content = content
    )
}
