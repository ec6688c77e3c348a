/*
 * Holds sample card content as a single composable lambda. It is a full-width column with a header
 * row, a spacer, then the body text. The header row holds a decorative 16dp primary-tinted icon
 * and the title.
 */
package app.attachment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.nav.ui.AppIcons
import app.nav.ui.ResourceIds
import ui.theme.Dimens

object CardSamples {

    /**
     * The getter returns the same stored lambda on every read, so callers get one stable instance
     * to pass as a content slot.
     */
    val cardContent: @Composable () -> Unit
        get() = cardContentLambda

    private val cardContentLambda: (@Composable () -> Unit) = {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A null contentDescription marks the icon as decorative, so accessibility
                // services skip it and announce only the title.
                Icon(
                    painter = painterResource(AppIcons.card_header_icon),
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.primary,
                    modifier = Modifier.size(16.dp)
                )
                Text(
                    text = stringResource(ResourceIds.card_title),
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.titleSmall
                )
            }
            // Dimens.itemSpacing sets both the gap between icon and title and the gap between
            // header and body, so the two stay equal.
            Spacer(modifier = Modifier.height(Dimens.itemSpacing))
            Text(
                text = stringResource(ResourceIds.card_body),
                style = MaterialTheme.typography.bodySmall
            )
        }
    }

}
