/*
 * Provides shared RowScope button content that lays out, in row order, a localized label, a fixed
 * Dimens.iconSpacing gap and then a 16 dp icon. Because the lambda lives in an object, every use
 * gets the same instance.
 */
package app.attachment

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.nav.ui.AppIcons
import app.nav.ui.ResourceIds
import ui.theme.Dimens

object ButtonLabelSingletons {

    val buttonLabelContent: @Composable (RowScope.() -> Unit) = {

        Text(
            text = stringResource(ResourceIds.iconButtonLabel),
        )

        Spacer(modifier = Modifier.width(Dimens.iconSpacing))

        Icon(
            painter = painterResource(AppIcons.buttonIcon),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
        )
    }
}
