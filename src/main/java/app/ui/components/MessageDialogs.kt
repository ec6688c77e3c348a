/*
 * Shows a full-screen, centered message state: a badge icon, an optional title, a message, and a
 * large outlined button that reports clicks through onClick.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import se.talrorio.app.android.R
import ui.theme.BadgeBackgroundColor
import ui.theme.BadgeTintColor
import ui.theme.Dimens

@Composable
fun renderMessageDialog(
    modifier: Modifier = Modifier,
    title: String? = null,
    message: String,
    onClick: () -> Unit = { },
) {
    // The caller's modifier comes first, and fillMaxSize and padding are appended after it, so the
    // column always fills its parent and insets its children by the content padding.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(Dimens.contentPadding),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        ResourceBadge(
            iconRes = R.drawable.ic_message_dialog,
            color = BadgeBackgroundColor,
            contentColor = BadgeTintColor,
        )
        Spacer(
            modifier = Modifier.height(Dimens.sectionSpacing)
        )
        // With a null title, both the title text and the spacer after it are skipped, so the
        // message sits one section spacing below the badge.
        title?.let {
            Text(
                text = it,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleMedium,
            )
            Spacer(
                modifier = Modifier.height(Dimens.textSpacing)
            )
        }
        Text(
            text = message,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )
        Spacer(
            modifier = Modifier.height(Dimens.sectionSpacing)
        )
        // The button is always enabled, and its icon-and-label row comes from the shared lambda in
        // OutlinedButtonLambdas.
        outlinedButton(
            onClick = onClick,
            size = Size.LARGE,
            enabled = true,
            content = OutlinedButtonLambdas.getOutlinedButtonContent(),
        )
    }
}
