/*
 * Draws a 40dp-high status strip with three groups spread across its width by SpaceBetween: a
 * timer status on the left, a badge-and-subtitle group in the middle, and a selection indicator on
 * the right. Everything shown comes from parameters and the composable holds no state. The flags
 * pick what is displayed: loading overrides both the countdown and the expired text, expired
 * overrides timeLeft, and a null subtitle falls back to a default string. Each optional callback
 * attaches tap handling only when present, so passing null leaves the matching group inert.
 */
package app.attachment

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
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
import components.LoadingIndicator
import app.ui.modifiers.clickableItem as tappable
import ui.theme.Dimens

@Composable
fun CountdownTimer(
    modifier: Modifier = Modifier,
    timeLeft: String,
    subtitle: String?,
    showDivider: Boolean,
    selected: Boolean,
    loading: Boolean,
    expired: Boolean,
    onAction: (() -> Unit)? = null,
    onCallback: (() -> Unit)? = null,
) {
    Row(
        modifier = modifier.height(40.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // loading is checked first, so while it is true neither expired nor timeLeft matters;
            // for example loading=true with expired=true shows the spinner and the loading text.
            if (loading) {
                LoadingIndicator(Modifier.size(26.dp))
                Text(stringResource(ResourceIds.loadingText),
                    style = MaterialTheme.typography.titleSmall
                )
            } else {
                Icon(
                    painter = painterResource(id = AppIcons.timer),
                    contentDescription = null
                )
                Spacer(modifier = Modifier.width(Dimens.medium))
                // Once expired is true the caller's timeLeft is ignored and a fixed string is
                // shown instead.
                val text = if (expired) stringResource(ResourceIds.expiredText) else timeLeft
                Text(text,
                    style = MaterialTheme.typography.titleSmall
                )
            }
        }
        // Only clickable when there is a subtitle and an action for it
        val actionModifier = if (subtitle != null && onAction != null) {
            // With a null subtitle the default subtitle is still shown, but taps on it do nothing
            // even when onAction is given.
            Modifier.tappable { onAction() }
        } else {
            Modifier
        }
        Row(
            modifier = actionModifier,
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // TopEnd alignment places the optional dot at the icon's upper-right corner, and the
            // icon's padding leaves margin around it at that corner.
            Box(contentAlignment = Alignment.TopEnd) {
                Icon(
                    painter = painterResource(id = AppIcons.badgeIcon),
                    contentDescription = null,
                    modifier = Modifier.padding(horizontal = 3.dp, vertical = 2.dp)
                )
                // Dot drawn over the icon
                if (showDivider) {
                    // The 1dp border in the background colour separates the primary-coloured dot
                    // from the icon it overlaps.
                    Box(
                        modifier = Modifier
                            .size(8.dp)
                            .background(MaterialTheme.colorScheme.primary, CircleShape)
                            .border(1.dp, MaterialTheme.colorScheme.background, CircleShape)
                    )
                }
            }
            val text = subtitle ?: stringResource(ResourceIds.defaultSubtitle)
            Text(text,
                style = MaterialTheme.typography.titleSmall
            )
        }

        // Unlike the subtitle group, tap handling here depends only on onCallback, not on selected
        // or any other flag.
        val callbackModifier = if (onCallback != null) {
            Modifier.tappable { onCallback() }
        } else {
            Modifier
        }
        // The modifier, size and text style are passed by position, so their order must match
        // SelectionIndicator's parameter order.
        SelectionIndicator(
            callbackModifier,
            12.dp,
            MaterialTheme.typography.bodySmall,
            selected
        )
    }
}
