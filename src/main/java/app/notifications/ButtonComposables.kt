/*
 * Holds ready-made content lambdas for buttons, plus one screen host. Each button lambda has a
 * RowScope receiver, so it can be passed as the content slot of a Material 3 button and lays its
 * children out in a row. The variants that show an icon draw it first and then the label, with end
 * padding of Dimens.padding between them. Every lambda resolves its painter and label from
 * resource IDs at composition time.
 */
package app.notifications

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.nav.ui.AppIcons
import app.nav.ui.ResourceIds
import app.savedsearches.SavedSearchesViewState
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import ui.theme.Dimens
import ui.theme.accentColor

object ButtonComposables {

    /**
     * The icon has a null content description, so accessibility services skip it and announce only
     * the label text.
     */
    val filledButtonText: @Composable RowScope.() -> Unit = {
        val iconModifier = Modifier.padding(end = Dimens.padding)

        Icon(
            painterResource(AppIcons.filledButtonTextIcon),
            contentDescription = null,
            modifier = iconModifier,
        )
        Text(
            stringResource(ResourceIds.filledButtonTextLabel),
        )
    }

    val filledButtonIcon: @Composable RowScope.() -> Unit = {
        val iconModifier = Modifier.padding(end = Dimens.padding)

        Icon(
            painterResource(AppIcons.filledButtonIcon),
            contentDescription = null,
            modifier = iconModifier,
        )
        Text(
            stringResource(ResourceIds.filledButtonIconLabel),
        )
    }

    val outlinedButtonIcon: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(ResourceIds.outlinedButtonIconLabel),
        )
    }

    val outlinedButtonText: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(ResourceIds.outlinedButtonTextLabel),
        )
    }

    /**
     * Unlike the filled variants, this icon is tinted with the theme's accentColor rather than the
     * default content color.
     */
    val outlinedButtonTextAndIcon: @Composable RowScope.() -> Unit = {
        val iconModifier = Modifier.padding(end = Dimens.padding)

        Icon(
            painterResource(AppIcons.outlinedButtonIcon),
            contentDescription = null,
            modifier = iconModifier,
            tint = MaterialTheme.colorScheme.accentColor,
        )
        Text(
            stringResource(ResourceIds.outlinedButtonTextAndIconLabel),
        )
    }

    /**
     * Renders the notification screen with a compact width class and a newly constructed
     * SavedSearchesViewState, so the caller supplies no state.
     */
    val scaffoldContent: @Composable () -> Unit = {
        showNotificationScreen(
            windowWidth = WindowWidthSizeClass.Compact,
            state = SavedSearchesViewState(),
        )
    }
}
