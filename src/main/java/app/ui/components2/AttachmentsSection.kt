/*
 * Shows an attachments block: a heading built from an icon and a localized title, a gap from the
 * theme dimensions, then the attachment list. Taps on list items go to onItemClick.
 */
package app.ui.components2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.attachment.showAttachments as AttachmentComponents
import app.attachment.IconText as IconTextView
import app.model.auction.Attachment
import se.talrorio.app.android.R
import ui.theme.Dimens

/**
 * By default onItemClick calls ignoreItem, so a tapped file does nothing unless the caller passes
 * its own handler.
 */
@Composable
fun Content(
    modifier: Modifier = Modifier,
    attachments: List<Attachment.File>,
    onItemClick: (Attachment.File) -> Unit = { ignoreItem(it) }
) {
    Column(
        modifier = modifier,
    ) {
        val icon = painterResource(R.drawable.ic_attachments)
        val text = stringResource(id = R.string.attachments_heading)
        IconTextView(
            icon = icon,
            text = text,
        )
        Spacer(modifier = Modifier.height(Dimens.sectionSpacing))
        AttachmentComponents(
            attachments = attachments,
            onAttachmentClick = onItemClick
        )
    }
}

private fun ignoreItem(it: Attachment.File) = Unit
