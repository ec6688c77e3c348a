/*
 * Renders a menu row with an optional circular leading icon, a one-line title, an optional
 * subtitle and a trailing indicator picked by item type, and can reveal nested content below it.
 * drawExpandableItem keeps its own open or closed state, so the caller's expanded flag does not
 * open the row. Instead, that flag swaps the trailing icon for a loading indicator and suppresses
 * onClick. drawIcon draws the leading icon badge.
 */
package app.profile

import app.nav.ui.AppIcons
import ui.theme.Dimens
import ui.theme.textSecondaryColor
import components.LoadingIndicator
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.Unit

@Composable
fun drawExpandableItem(modifier: Modifier = Modifier, type: MenuItemType = MenuItemType.DEFAULT, icon: Int? = null, iconTint: Color = Color.Unspecified, expanded: Boolean = false, text: String, subtitle: String? = null, onClick: () -> Unit = { }, content: @Composable (() -> Unit)? = null) {
    // Starts closed on first composition and survives recomposition; it is never read from or
    // written to the expanded parameter.
    var isExpanded by remember { mutableStateOf(false) }
    Surface(color = MaterialTheme.colorScheme.surface, contentColor = MaterialTheme.colorScheme.onSurface) {
        // animateContentSize animates the height change when content is shown or hidden below the
        // row.
        Column(modifier = modifier.animateContentSize()) {
            // onClick is skipped while expanded is true, but the toggle below still runs for
            // EXPANDABLE items, so a tap during loading still opens or closes the content.
            Row(modifier = Modifier.clickable { if (!expanded) {
                onClick()
            }
            if (type == MenuItemType.EXPANDABLE) {
                isExpanded = !isExpanded
            } }.heightIn(min = 40.dp).padding(horizontal = Dimens.contentPadding, vertical = if (subtitle != null) Dimens.contentPadding else Dimens.itemSpacing), verticalAlignment = Alignment.CenterVertically) {
                if (icon != null) {
                    drawIcon(color = iconTint, icon = icon)
                    Spacer(modifier = Modifier.width(Dimens.contentPadding))
                }
                // weight(1f) gives the text column the leftover width, keeping the trailing icon
                // pinned to the end.
                Column(modifier = Modifier.weight(1f)) {
                    Text(text = text, maxLines = 1, style = MaterialTheme.typography.bodyMedium)
                    if (subtitle != null) {
                        Spacer(modifier = Modifier.height(2.dp))
                        Text(text = subtitle, color = MaterialTheme.colorScheme.textSecondaryColor, style = MaterialTheme.typography.bodySmall.copy(lineHeight = 16.sp))
                    }
                }
                Spacer(modifier = Modifier.width(Dimens.itemSpacing))
                // While expanded is true, a 24dp loading indicator replaces the 16dp trailing
                // icon.
                if (expanded) {
                    LoadingIndicator(size = 24.dp)
                } else {
                    var resId = when (type) {
                        MenuItemType.DEFAULT -> AppIcons.defaultIcon
                        MenuItemType.LINK -> AppIcons.linkIcon
                        // For example, a closed EXPANDABLE row shows expandIcon, and after one tap
                        // it shows collapseIcon.
                        MenuItemType.EXPANDABLE -> {
                            if (isExpanded) {
                                AppIcons.collapseIcon
                            } else {
                                AppIcons.expandIcon
                            }
                        }
                    }
                    var icon = painterResource(resId)
                    Icon(painter = icon, contentDescription = null, modifier = Modifier.size(16.dp))
                }
            }
            // Only EXPANDABLE rows ever set isExpanded, so content passed to DEFAULT or LINK rows
            // is never shown.
            if (isExpanded && content != null) {
                content.invoke()
            }
        }
    }
}

@Composable
fun drawIcon(modifier: Modifier = Modifier, color: Color = Color.Unspecified, icon: Int) {
    // Color.Unspecified means use the theme's primary color; any other value is used as given.
    var newColor = if (color == Color.Unspecified) MaterialTheme.colorScheme.primary else color
    // A 36dp circle filled with primaryContainer, with the 16dp icon centered inside.
    Box(modifier = modifier.size(36.dp).clip(CircleShape).background(MaterialTheme.colorScheme.primaryContainer), contentAlignment = Alignment.Center) {
        Icon(painter = painterResource(icon), contentDescription = null, modifier = Modifier.size(16.dp), tint = newColor)
    }
}
