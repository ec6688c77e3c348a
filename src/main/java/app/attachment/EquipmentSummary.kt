/*
 * Builds a summary block. The top row holds an icon, a divider, the formatted count with a
 * subtitle, and an underlined action text pushed to the right edge. Below it come a description
 * and a hint whose highlight phrase is styled by highlightParts. The action text is the only
 * interactive element, and it forwards taps to the caller's onClick.
 */
package app.attachment

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import se.talrorio.app.android.R
import app.ui.modifiers.clickableItem as clickableButton
import app.extensions.highlightParts
import ui.theme.Dimens
import ui.theme.errorColor

@Composable
fun renderSummary(
    modifier: Modifier = Modifier,
    count: Int,
    onClick: () -> Unit = {},
) = Column(modifier = modifier) {
    // The wrapping lambda is rebuilt only when onClick changes identity, so the click modifier
    // gets the same instance across recompositions that pass the same callback.
    val onClickChanged = remember(onClick) {
        {
            onClick()
        }
    }
    Row {
        // IntrinsicSize.Min limits the row's height to what its children need. This lets the
        // VerticalDivider, which fills the available height, span only the icon and text.
        Row(
            modifier = Modifier
                .height(IntrinsicSize.Min)
                .padding(Dimens.large),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_summary),
                contentDescription = null,
                modifier = Modifier.size(30.dp),
                tint = MaterialTheme.colorScheme.primary
            )
            VerticalDivider(modifier = Modifier.padding(horizontal = Dimens.medium))
            Column {
                // The format follows the default locale. For example, 1234567 becomes "1,234,567"
                // and then "1 234 567". Only comma characters are swapped.
                Text(
                    // Thousands are grouped with spaces instead of commas
                    text = stringResource(
                        R.string.summary_count,
                        String.format("%,d", count).replace(",", " ")
                    ),
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.titleMedium,
                )
                Text(
                    text = stringResource(R.string.summary_subtitle),
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
        // A weight of 1f takes all leftover width in the row, which pushes the action text to the
        // end.
        Spacer(modifier = Modifier.weight(1f))
        // Padding is placed on both sides of the click modifier. The small outer padding stays
        // outside the touch area, while the medium inner padding enlarges the tappable region
        // around the text.
        Text(
            text = stringResource(R.string.summary_action),
            modifier = Modifier
                .padding(Dimens.small)
                .clickableButton(onClickChanged)
                .padding(Dimens.medium),
            color = MaterialTheme.colorScheme.errorColor,
            textDecoration = TextDecoration.Underline,
            textAlign = TextAlign.End,
            style = MaterialTheme.typography.bodySmall,
        )
    }
    Text(
        text = stringResource(R.string.summary_description),
        modifier = Modifier.padding(horizontal = Dimens.large),
        style = MaterialTheme.typography.bodyMedium,
    )
    // The same resource string is inserted into the hint format and passed to highlightParts, so
    // the styled part matches the inserted phrase.
    val highlight = stringResource(R.string.summary_highlight)
    Text(
        text = stringResource(R.string.summary_hint, highlight).highlightParts(highlight),
        modifier = Modifier.padding(Dimens.large),
        style = MaterialTheme.typography.bodySmall,
    )
}
