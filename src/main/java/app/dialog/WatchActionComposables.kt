/*
 * Supplies button bodies for a watch action as RowScope lambdas: a filled button with a login icon
 * and login label, and an outlined button with the secondary label.
 */
package app.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.nav.ui.AppIcons
import app.nav.ui.ResourceIds
import ui.theme.Dimens

internal object WatchActionComposables {

    /**
     * The small spacer keeps the icon from touching the label. The icon has no content
     * description, so screen readers announce only the text.
     */
    val filledButtonIconContent: @Composable RowScope.() -> Unit = {
        Icon(
            painter = painterResource(id = AppIcons.Login),
            contentDescription = null
        )
        Spacer(modifier = Modifier.width(Dimens.spacingSmall))
        Text(text = stringResource(ResourceIds.loginButtonText))
    }

    val outlinedButtonRowContent: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(ResourceIds.secondaryButtonText))
    }

}
