/*
 * Supplies the create-watch dialog's pieces as composable lambdas: two button bodies for RowScope
 * slots, and the dialog itself, built from AlertDialog with fixed texts.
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

internal object CreateWatchComposables {

    /**
     * The enclosing row lays out the icon, a small spacer and then the label, left to right. The
     * null content description leaves the icon out of accessibility, so the label carries the
     * meaning.
     */
    val filledButtonsContent: @Composable RowScope.() -> Unit = {
        Icon(
            painter = painterResource(id = AppIcons.Login),
            contentDescription = null
        )
        Spacer(modifier = Modifier.width(Dimens.spacingSmall))
        Text(text = stringResource(id = ResourceIds.loginButtonText))
    }

    val outlinedButtonContent: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = ResourceIds.secondaryButtonText))
    }

    /**
     * The header, dismiss-button label and body are passed as fixed strings, not resource lookups.
     */
    val createWatchDialogContent: @Composable () -> Unit = {
        AlertDialog(
            header = "Skapa bevakning",
            dismissButtonText = "Fortsätt utan att logga in",
            text = "Logga in för att kunna skapa bevakningar och bli meddelad när det finns nya auktioner som matchar!"
        )
    }

}
