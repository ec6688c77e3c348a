/*
 * Supplies the inner content of a button's row: a fixed 14 dp show-results icon, a themed gap,
 * then the show-results label, all laid out in order by the caller's row.
 */
package app.ui.list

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
import app.nav.ui.AppIcons
import app.nav.ui.ResourceIds
import ui.theme.Dimens

// Content of the filled "show results" button: icon followed by its label
@Composable
fun RowScope.drawButtonContent() {
    // The icon has no content description because the label beside it already states the action.
    Icon(
        painter = painterResource(AppIcons.showResults),
        contentDescription = null,
        modifier = Modifier.size(14.dp),
    )
    Spacer(Modifier.width(Dimens.buttonIconSpacing))
    Text(text = stringResource(ResourceIds.showResults))
}
