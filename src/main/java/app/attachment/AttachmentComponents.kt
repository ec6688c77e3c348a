/*
 * Lays out a list of auction attachments as full-width rows whose background alternates by index.
 * showAttachments picks the row type from the attachment's subtype. File rows pass the clicked
 * file to the caller's onAttachmentClick. Link rows hand the link's url to openUriSafely on the
 * composition's UriHandler. In each row the name takes the weighted slot and is ellipsized, so the
 * trailing size text and outlined button keep their natural width. Button contents come from
 * AttachmentButtonSingletons.
 */
package app.attachment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.model.auction.Attachment
import app.model.auction.Attachment.File as FileAttachment
import app.model.auction.Attachment.Link as LinkAttachment
import app.ui.components.outlinedButton as ButtonOutlined
import app.extensions.openUriSafely
import ui.theme.Dimens

@Composable
fun showFileAttachment(
    modifier: Modifier = Modifier,
    file: FileAttachment,
    onClick: () -> Unit = {},
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the name only the width left after the spacer and the trailing row are
        // measured, so a long name wraps to two lines and then ends in an ellipsis instead of
        // pushing the button off screen.
        Text(
            text = file.name,
            modifier = Modifier
                .weight(1f)
                .padding(vertical = Dimens.itemSpacing),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = MaterialTheme.typography.body1,
        )
        Spacer(Modifier.width(Dimens.itemSpacing))
        // The nested row keeps the size text and the button together as one trailing group.
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = file.size,
                style = MaterialTheme.typography.body1,
            )
            // onClick is forwarded unchanged, so with the default no-op lambda the button does
            // nothing.
            ButtonOutlined(
                onClick = onClick,
                content = AttachmentButtonSingletons.fileButtonContent,
            )
        }
    }
}

@Composable
fun showLinkAttachment(
    modifier: Modifier = Modifier,
    link: LinkAttachment,
    onClick: () -> Unit = {},
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Link names are held to one line, while file names get two.
        Text(
            text = link.name,
            modifier = Modifier
                .weight(1f)
                .padding(vertical = Dimens.itemSpacing),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.body1,
        )
        Spacer(Modifier.width(Dimens.itemSpacing))
        ButtonOutlined(
            onClick = onClick,
            content = AttachmentButtonSingletons.linkButtonContent,
        )
    }
}

@Composable
fun showAttachments(
    modifier: Modifier = Modifier,
    attachments: List<Attachment>,
    onAttachmentClick: (FileAttachment) -> Unit = {},
) {
    // The handler is read here in composable scope because a CompositionLocal's current value
    // cannot be read inside the non-composable onClick lambda.
    val uriHandler = LocalUriHandler.current
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        attachments.forEachIndexed { index, attachment ->
            // Rows alternate between the theme colour and a plain one
            val background = if (index % 2 == 0) {
                MaterialTheme.colors.surface
            } else {
                Color.White
            }
            // An attachment that is neither a file nor a link renders no row.
            when (attachment) {
                is FileAttachment -> {
                    // background comes before padding in the chain, so the colour also fills the
                    // start inset.
                    showFileAttachment(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(background)
                            .padding(start = Dimens.itemSpacing),
                        file = attachment,
                        onClick = { onAttachmentClick(attachment) },
                    )
                }
                is LinkAttachment -> {
                    showLinkAttachment(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(background)
                            .padding(start = Dimens.itemSpacing),
                        link = attachment,
                        onClick = {
                            uriHandler.openUriSafely(
                                attachment.url,
                            )
                        },
                    )
                }
            }
        }
    }
}
