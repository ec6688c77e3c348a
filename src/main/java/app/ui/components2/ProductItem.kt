/*
 * Renders one product's details as a vertical stack: an item id chip, a selectable header, a
 * tappable location row and a plain seller row. A long press on the id passes the id, the
 * clipboard manager, the context and a resolved message to copyAndShowToast, which puts the id on
 * the clipboard and shows a short toast. A tap on the location row goes through openMap to
 * openUrlWithAnalytics with the map URL. Composition locals and strings are read while composing
 * and captured by these callbacks.
 */
package app.ui.components2

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import se.talrorio.app.android.R
import ui.theme.Dimens
import ui.theme.roundedShape as chip
import ui.theme.chipContainer
import ui.theme.onChipContainer
import ui.theme.toLabelStyle
import app.extensions.openUrlWithAnalytics
import app.ui.modifiers.clickableItem as tappable

/**
 * Product details: item id chip (long press copies it), selectable header,
 * location row that opens the map, and seller row.
 */
@Composable
fun ProductItem(
    modifier: Modifier = Modifier,
    itemId: String,
    header: String,
    location: String,
    mapUrl: String,
    seller: String,
) {
    // The caller's modifier applies only to this outer column. The four sections are separated by
    // fixed spacers, not by arrangement.
    Column(modifier = modifier) {
        Row(
            modifier = Modifier,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.item_id_label),
                style = MaterialTheme.typography.bodySmall.toLabelStyle(),
            )
            Spacer(Modifier.width(Dimens.itemSpacing))
            // The chip surface only draws the shape and colours. The copy gesture sits on the text
            // inside it.
            Surface(
                shape = MaterialTheme.shapes.chip,
                color = MaterialTheme.colorScheme.chipContainer,
                contentColor = MaterialTheme.colorScheme.onChipContainer,
            ) {
                // This value and the next two are read here during composition because the
                // long-press callback runs outside composition, where composable accessors such as
                // stringResource cannot be called.
                val clipboardManager = LocalClipboardManager.current
                val context = LocalContext.current
                val copiedMessage = stringResource(R.string.copied_to_clipboard)
                Text(
                    text = itemId,
                    modifier = Modifier
                        .padding(horizontal = 4.dp, vertical = 2.dp)
                        .pointerInput(itemId) {
                            // The key itemId restarts the gesture handler when the id changes, so
                            // a long press copies the current id. Only long press is handled. A
                            // plain tap on the chip does nothing.
                            detectTapGestures(onLongPress = {
                                copyAndShowToast(clipboardManager, itemId, context, copiedMessage)
                            })
                        },
                    style = MaterialTheme.typography.bodySmall.toLabelStyle(),
                )
            }
        }
        Spacer(Modifier.height(Dimens.sectionSpacing))
        // The header can be selected and copied through system text selection. This is separate
        // from the long-press copy used for the id.
        SelectionContainer {
            Text(
                text = header,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleSmall,
            )
        }
        Spacer(Modifier.height(Dimens.sectionSpacing))

        // The handler is read in composition so that the click lambda below can capture it.
        val uriHandler = LocalUriHandler.current
        // The whole row, icon included, is the tap target, and each tap forwards mapUrl to
        // openMap.
        Row(
            modifier = Modifier.tappable { openMap(uriHandler, mapUrl) },
            horizontalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null contentDescription marks the icon as decorative. The text beside it carries
            // the meaning.
            Icon(
                painter = painterResource(R.drawable.ic_location),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // Limited to one line with an ellipsis, so a long location never pushes the row
            // taller. The underline marks it as a link.
            Text(
                text = location,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textDecoration = TextDecoration.Underline,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        Spacer(Modifier.height(Dimens.itemSpacing))
        // Same layout as the location row, but with no click handler.
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_seller),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Text(
                text = seller,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

// Opens the product map link.
private fun openMap(uriHandler: UriHandler, mapUrl: String) {
    // The two fixed labels are the same for every product and are passed along with the URL.
    uriHandler.openUrlWithAnalytics("product", "Map", mapUrl)
}
