package app.attachment

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import app.nav.ui.AppIcons

/**
 * The bid button's content (BidButtonKt.kt reads it as SinglePreview.buttonContent): the preview
 * icon that app/attachment/SinglePreview.java holds as a decompiled lambda, with no description.
 */
object BidButtonSingletons {
    /**
     * contentDescription is null, so accessibility services get no label from this icon.
     */
    val buttonContent: @Composable (RowScope.() -> Unit) = {
        Icon(
            painter = painterResource(AppIcons.PREVIEW_ICON),
            contentDescription = null,
        )
    }
}
