/*
 * Builds one row: a leading element, the title filling the remaining width, and a close button at
 * the end. The leading element depends on onBack and icon, and onBack wins when both are given;
 * with neither, the title starts the row.
 */
package components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.nav.ui.AppIcons
import app.nav.ui.ResourceIds
import se.talrorio.app.android.R
import ui.theme.Dimens

/** A sheet's header: a back button when [onBack] is given, else [icon]; the title; a close button. */
@Composable
fun ScreenHeader(
    modifier: Modifier = Modifier,
    title: String,
    icon: Painter? = null,
    onClose: () -> Unit,
    onBack: (() -> Unit)? = null,
) {
    Row(modifier = modifier.padding(horizontal = Dimens.paddingSmall), verticalAlignment = Alignment.CenterVertically) {
        // With onBack and icon both set, only the back button shows; with onBack null and icon
        // set, the icon shows as a plain image that cannot be tapped.
        if (onBack != null) {
            IconButton(onClick = onBack) { Icon(painterResource(R.drawable.ic_arrow_back), contentDescription = null) }
        } else if (icon != null) {
            Icon(icon, contentDescription = null, modifier = Modifier.padding(Dimens.paddingSmall))
        }
        // Weight 1 takes all the width the other children leave, which keeps the close button at
        // the row's end whatever the title length.
        Text(title, modifier = Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
        IconButton(onClick = onClose) {
            Icon(painterResource(AppIcons.ic_close), contentDescription = stringResource(ResourceIds.close))
        }
    }
}
