package app.attachment

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import se.talrorio.app.android.R

/**
 * The labels of an attachment's button (AttachmentComponents.kt): a file opens, a link is
 * followed. Shared lambda instances, as in ButtonIconSingletons.
 */
object AttachmentButtonSingletons {
    /**
     * Built once and reused, so every file button receives the same lambda instance.
     */
    val fileButtonContent: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.attachment_open_file))
    }

    /**
     * The link counterpart of fileButtonContent, with its own label.
     */
    val linkButtonContent: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.attachment_open_link))
    }
}
