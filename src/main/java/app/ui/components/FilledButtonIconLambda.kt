/*
 * Provides the row content for a filled button with a leading icon: a 20.dp icon followed directly
 * by a label from string resources.
 */
package app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import se.talrorio.app.android.R

internal object FilledButtonIconLambda {

    @Composable
    fun RowScope.renderFilledButtonIcon() {
        // A null content description marks the icon as decorative, so accessibility services read
        // only the label.
        Icon(
            painter = painterResource(R.drawable.ic_filled_button),
            contentDescription = null,
            modifier = Modifier.size(20.dp)
        )

        Text(
            text = stringResource(R.string.filled_icon_button_label)
        )
    }
}
