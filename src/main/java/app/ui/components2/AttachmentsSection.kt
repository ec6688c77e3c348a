package app.ui.components2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.attachment.AttachmentComponents
import app.attachment.IconTextView
import app.model.auction.Attachment
import se.talrorio.app.android.R
import ui.theme.Dimens

/**
 * Draws a heading with an icon, then the attachment list, separated by the section spacing.
 */
@Composable
fun Content(
    modifier: Modifier = Modifier,
    attachments: List<Attachment.FileAttachment>,
    onItemClick: (Attachment.FileAttachment) -> Unit = { ignoreItem(it) }
) {
    Column(
        modifier = modifier,
    ) {
        val icon = painterResource(R.drawable.ic_attachments)
        val text = stringResource(id = R.string.attachments_heading)
        IconTextView(
            painter = icon,
            text = text,
        )
        Spacer(modifier = Modifier.height(Dimens.sectionSpacing))
        AttachmentComponents(
            attachments = attachments,
            onItemClick = onItemClick
        )
    }
}

/**
 * Default click handler that drops the clicked attachment.
 */
private fun ignoreItem(it: Attachment.FileAttachment) = Unit
