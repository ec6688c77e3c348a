package app.notifications

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.nav.ui.AppIcons
import app.nav.ui.ResourceIds
import app.savedsearches.SavedSearchesViewState
import resources.painterResource
import resources.stringResource
import material.AppTheme
import material.Icon
import material.Text
import alignment.AlignmentHelpers
import ui.theme.Dimens
import ui.theme.accentColor
import layout.ColumnScope2

object ButtonComposables {

    /**
     * The icon is decorative: the label beside it names the button, so contentDescription is null.
     * End padding separates icon from label.
     */
    val filledButtonText: @Composable ColumnScope2.() -> Unit = {
        val iconModifier = Modifier.padding(end = Dimens.padding())

        Icon(
            painterResource(AppIcons.filledButtonTextIcon),
            contentDescription = null,
            modifier = iconModifier,
        )
        Text(
            stringResource(ResourceIds.filledButtonTextLabel),
        )
    }

    val filledButtonIcon: @Composable ColumnScope2.() -> Unit = {
        val iconModifier = Modifier.padding(end = Dimens.padding())

        Icon(
            painterResource(AppIcons.filledButtonIcon),
            contentDescription = null,
            modifier = iconModifier,
        )
        Text(
            stringResource(ResourceIds.filledButtonIconLabel),
        )
    }

    /**
     * Shows only a label; no icon is drawn.
     */
    val outlinedButtonIcon: @Composable ColumnScope2.() -> Unit = {
        Text(
            stringResource(ResourceIds.outlinedButtonIconLabel),
        )
    }

    val outlinedButtonText: @Composable ColumnScope2.() -> Unit = {
        Text(
            stringResource(ResourceIds.outlinedButtonTextLabel),
        )
    }

    /**
     * Unlike the filled variants, this icon is tinted with the theme's accent color.
     */
    val outlinedButtonTextAndIcon: @Composable ColumnScope2.() -> Unit = {
        val iconModifier = Modifier.padding(end = Dimens.padding())

        Icon(
            painterResource(AppIcons.outlinedButtonIcon),
            contentDescription = null,
            modifier = iconModifier,
            tint = AppTheme.current.accentColor(),
        )
        Text(
            stringResource(ResourceIds.outlinedButtonTextAndIconLabel),
        )
    }

    /**
     * Uses a default SavedSearchesViewState rather than observed state.
     */
    val scaffoldContent: @Composable () -> Unit = {
        buildContent(
            alignment = AlignmentHelpers.defaultValue(),
            state = SavedSearchesViewState(),
        )
    }
}
