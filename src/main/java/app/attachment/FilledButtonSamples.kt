/*
 * Provides content for a filled button as a RowScope lambda, so it fits a button's row slot. A
 * second lambda renders the info banner as a preview.
 */
package app.attachment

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
import app.attachment.renderInfoBanner as InfoBanner

object FilledButtonSamples {

    val filledButtonContent: @Composable RowScope.() -> Unit
        get() = filledButtonContentLambda

    /**
     * The label comes first, then an itemSpacing gap, then the decorative icon, so the icon trails
     * the text.
     */
    private val filledButtonContentLambda: (@Composable RowScope.() -> Unit) = {
        Text(text = stringResource(ResourceIds.filled_button_label))
        Spacer(modifier = Modifier.width(Dimens.itemSpacing))
        Icon(
            painter = painterResource(AppIcons.filled_button_icon),
            contentDescription = null
        )
    }

    val filledButtonPreview = @Composable {
        InfoBanner()
    }
}
