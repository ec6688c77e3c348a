/*
 * Centres one ResourceBadge in a Box, drawn with the app's badge icon and the badge background and
 * tint colours from the theme; the caller's modifier sets the Box's size and placement.
 */
package app.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.nav.ui.AppIcons
import ui.theme.BadgeBackgroundColor
import ui.theme.BadgeTintColor

/** The header above topBar's page body: the app's badge, centred. */
@Composable
fun TopBarHeader(modifier: Modifier = Modifier) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        ResourceBadge(iconRes = AppIcons.badgeIcon, color = BadgeBackgroundColor, contentColor = BadgeTintColor)
    }
}
