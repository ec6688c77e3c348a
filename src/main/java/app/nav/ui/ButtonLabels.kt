package app.nav.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import w.Z_2

object ButtonLabels {

    /**
     * Receivers of Z_2 so they can be passed straight to a button's leadingContent slot.
     */
    val primaryLabel: @Composable Z_2.() -> Unit = {
        Text(text = stringResource(ResourceIds.primaryAction))
    }

    val secondaryLabel: @Composable Z_2.() -> Unit = {
        Text(text = stringResource(ResourceIds.secondaryAction))
    }
}
