/*
 * Builds button content: the localized send-video label, a gap of the theme's icon spacing, then a
 * video icon. It takes a RowScope so a row-receiver lambda can call it.
 */
package app.ui.components2

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import se.talrorio.app.android.R
import ui.theme.Dimens

internal object ButtonWithIconLambda {
    @Composable
    fun renderButtonWithIcon(scope: RowScope) {
        Text(text = stringResource(id = R.string.send_video_button))
        Spacer(modifier = Modifier.width(Dimens.iconSpacing))
        // With a null content description, accessibility services skip the icon and the text alone
        // labels the button.
        Icon(
            painter = painterResource(R.drawable.ic_video_button),
            contentDescription = null
        )
    }
}
