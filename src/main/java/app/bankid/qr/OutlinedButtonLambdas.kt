/*
 * Supplies one row-scoped composable lambda for an outlined button's content. It lays out an icon,
 * a spacer and a label, in that order, inside the caller's row.
 */
package app.bankid.qr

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

object OutlinedButtonLambdas {

    /**
     * The 16 dp icon is decorative, so it has no content description, and the large spacing keeps
     * it apart from the text resource.
     */
    val outlinedButtonLambda: @Composable (RowScope.() -> Unit) = {

        Icon(
            painter = painterResource(id = AppIcons.buttonIcon),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
        )

        Spacer(modifier = Modifier.width(Dimens.largeSpacing))

        Text(text = stringResource(id = ResourceIds.outlinedButtonLabel))
    }
}
