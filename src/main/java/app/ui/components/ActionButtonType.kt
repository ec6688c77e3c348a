/*
 * A round icon button with its icon and content description drawn from an ActionButtonType entry.
 * The size, the circular clip, the background, the optional border and the click handling are all
 * set on one Box, and the icon is centred inside it.
 */
package app.ui.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.nav.ui.AppIcons
import app.nav.ui.ResourceIds

/** The icon and its description of a round [ActionButton]; ShowDialog's close button is the one in use. */
enum class ActionButtonType(@DrawableRes val icon: Int, @StringRes val description: Int) {
    /**
     * This is the only entry; the enum's parameters require each new entry to name both an icon
     * and a description.
     */
    Close(AppIcons.ic_close, ResourceIds.close),
}

/** A 46dp round icon button showing [type]'s icon; [borderless] drops the outline in [contentColor]. */
@Composable
fun ActionButton(
    onClick: () -> Unit,
    containerColor: Color,
    contentColor: Color,
    borderless: Boolean = false,
    type: ActionButtonType,
    modifier: Modifier = Modifier,
) {
    // The clip comes before the background and clickable, so the fill and the touch ripple both
    // stay inside the circle; the border is drawn only when borderless is false.
    Box(
        modifier = modifier
            .size(46.dp)
            .clip(CircleShape)
            .background(containerColor)
            .let { if (borderless) it else it.border(1.dp, contentColor, CircleShape) }
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // The description is read from the type, so accessibility services announce what the
        // button does.
        Icon(painterResource(type.icon), contentDescription = stringResource(type.description), tint = contentColor)
    }
}
