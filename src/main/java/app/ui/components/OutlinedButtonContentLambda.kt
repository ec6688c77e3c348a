/*
 * Renders the content row of an outlined button: a 16.dp decorative icon, a gap of the theme's
 * icon spacing, and a label read from string resources.
 */
package app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import se.talrorio.app.android.R
import ui.theme.Dimens

internal object OutlinedButtonContentLambda {

    @Composable
    fun RowScope.renderOutlinedButtonContent() {
        Icon(
            painter = painterResource(R.drawable.ic_outlined_button),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
        )

        // Without this spacer the icon and the label would touch, as they do in the filled icon
        // button content.
        Spacer(modifier = Modifier.width(Dimens.iconSpacing))

        Text(
            text = stringResource(R.string.outlined_button_label),
        )
    }
}
