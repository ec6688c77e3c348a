/*
 * Draws one auction listing as a card with a 4:3 image header and a text block beneath it. The
 * header overlays an optional favourite button, a status badge and a time chip on the image. The
 * text block holds the title, municipality, an optional label, the leading bid with the bid count,
 * and an optional action button. The Density passed as mode picks which parts appear: STATIC drops
 * the time chip and bid row, COMPACT drops the bid count and uses smaller bid text, and only
 * DEFAULT shows the label and action button. MediaItemText draws the status badges, and
 * isItemAvailable supplies the flag that turns the time chip red.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.bid.AuctionSummary
import app.nav.ui.AppIcons
import app.nav.ui.ResourceIds
import ui.theme.Dimens
import ui.theme.InfoColor
import ui.theme.OnInfoColor
import ui.theme.OnWarningColor
import ui.theme.WarningColor
import ui.theme.card
import ui.theme.dividerColor
import ui.theme.accentColor
import ui.theme.errorColor
import app.attachment.SelectableLabel
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent
import coil.request.ImageRequest

/**
 * Renders one AuctionSummary as a card whose parts depend on mode and on which callbacks are
 * non-null. The caller's modifier goes only on the outer Surface, so sizing and outer spacing come
 * from the caller while inner spacing comes from Dimens. Every handler is optional, and a null
 * handler removes the matching clickable area or button rather than leaving an inert one.
 */
@Composable
fun MediaItemCard(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    onInfoClick: (() -> Unit)? = null,
    mode: Density = Density.DEFAULT,
    item: AuctionSummary,
    selected: Boolean = false,
    enabled: Boolean = true,
    onAction: (() -> Unit)? = null,
    elevation: Dp = 2.dp,
) {
    // The remember keys are exactly the fields isItemAvailable reads, so the derived flag is
    // rebuilt when any of them changes; a new field read there must also be added here as a key.
    // For example, remainingFormatted.seconds of 120 with the item neither ended nor company-owned
    // gives true, since 120 is below 180.
    val isAvailable by remember(item.remainingFormatted, item.isCompanyOwned, item.isEnded) {
        derivedStateOf { isItemAvailable(item) }
    }

    Surface(
        modifier = modifier,
        shape = MaterialTheme.shapes.card,
        color = MaterialTheme.colorScheme.surface,
        contentColor = MaterialTheme.colorScheme.onSurface,
        shadowElevation = elevation,
    ) {
        // The click target is the whole column, image included, and it is attached only when
        // onClick is given, so a card without a handler gets no ripple or click semantics.
        Column(
            modifier = if (onClick != null) Modifier.clickable { onClick() } else Modifier
        ) {
            Box(
                Modifier
                    .fillMaxWidth()
                    .aspectRatio(1.3333334f)
                    .background(MaterialTheme.colorScheme.primaryContainer)
            ) {
                // Coil loads imageUrl and crops it to fill the 4:3 box; wherever no image is
                // painted, the primaryContainer background of the box shows through.
                SubcomposeAsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(item.imageUrl)
                        .crossfade(true)
                        .build(),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                ) {
                    SubcomposeAsyncImageContent()
                }
                // The button is drawn only when onInfoClick is non-null, and its icon, description
                // and tint all follow item.isFavorite.
                if (onInfoClick != null) {
                    surfaceButton(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(Dimens.padding),
                        onClick = onInfoClick,
                        elevation = 0.dp,
                        containerColor = MaterialTheme.colorScheme.surface.copy(alpha = 0.8f),
                        buttonSize = 28.dp,
                    ) {
                        Icon(
                            painter = if (item.isFavorite) {
                                painterResource(AppIcons.favoriteFilled)
                            } else {
                                painterResource(AppIcons.favoriteOutline)
                            },
                            contentDescription = if (item.isFavorite) {
                                stringResource(ResourceIds.removeFavorite)
                            } else {
                                stringResource(ResourceIds.addFavorite)
                            },
                            modifier = Modifier.size(14.dp),
                            tint = if (item.isFavorite) {
                                MaterialTheme.colorScheme.accentColor
                            } else {
                                MaterialTheme.colorScheme.onBackground
                            },
                        )
                    }
                }
                when {
                    // The branches are checked in order, so an item that is both ended and closing
                    // shows only the hidden badge, and an item that is neither shows no badge.
                    item.isEnded -> MediaItemText(
                        modifier = Modifier
                            .align(Alignment.TopStart)
                            .padding(Dimens.padding),
                        text = stringResource(ResourceIds.hidden),
                        backgroundColor = WarningColor,
                        textColor = OnWarningColor
                    )
                    item.isClosing -> MediaItemText(
                        modifier = Modifier
                            .align(Alignment.TopStart)
                            .padding(Dimens.padding),
                        text = stringResource(ResourceIds.pending),
                        backgroundColor = InfoColor,
                        textColor = OnInfoColor
                    )
                }
                // The time chip is left out in STATIC mode. Its first padding spaces the chip from
                // the image edge and its second pads the text inside the rounded surface
                // background.
                if (mode != Density.STATIC) {
                    Row(
                        modifier = Modifier
                            .padding(Dimens.padding)
                            .align(Alignment.BottomStart)
                            .background(MaterialTheme.colorScheme.surface, MaterialTheme.shapes.card)
                            .padding(Dimens.padding),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Ended items get the hidden icon and all others the clock. Both icon and
                        // text turn to the error colour while isAvailable is true, which by its
                        // definition never happens for ended or company-owned items.
                        Icon(
                            painter = if (item.isEnded) {
                                painterResource(AppIcons.hidden)
                            } else {
                                painterResource(AppIcons.clock)
                            },
                            contentDescription = null,
                            modifier = Modifier.size(10.dp),
                            tint = if (isAvailable) {
                                MaterialTheme.colorScheme.errorColor
                            } else {
                                MaterialTheme.colorScheme.onSurface
                            },
                        )
                        Spacer(Modifier.width(Dimens.padding))
                        // Ended takes precedence over company-owned: an ended item shows its end
                        // date, a company-owned one the closed string, and anything else the
                        // formatted remaining time.
                        Text(
                            text = if (item.isEnded) {
                                item.endDateFormatted.formatted
                            } else if (item.isCompanyOwned) {
                                stringResource(ResourceIds.closed)
                            } else {
                                item.remainingFormatted.formatted
                            },
                            color = if (isAvailable) {
                                MaterialTheme.colorScheme.errorColor
                            } else {
                                MaterialTheme.colorScheme.onSurface
                            },
                            style = MaterialTheme.typography.labelSmall,
                        )
                    }
                }
            }
            Column {
                Column(Modifier.padding(Dimens.contentPadding)) {
                    // Extra space below the title when it fits on one line, so cards keep the same height
                    var titleBottomPadding by remember { mutableStateOf(0.dp) }
                    val lineHeight = 17.sp
                    // Converting through LocalDensity makes the padding equal one 17sp title line
                    // in dp for the current font scale, so a one-line title plus this spacer is as
                    // tall as a two-line title.
                    val lineHeightDp = with(LocalDensity.current) { lineHeight.toDp() }
                    // The padding state starts at 0.dp and is set after the first text layout,
                    // which triggers a recomposition. A title of exactly one line adds
                    // lineHeightDp at the later spacer, while two lines, including an ellipsized
                    // longer title, add nothing.
                    Text(
                        text = item.name,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        onTextLayout = {
                            titleBottomPadding = if (it.lineCount != 1) 0.dp else lineHeightDp
                        },
                        style = MaterialTheme.typography.titleSmall.copy(lineHeight = lineHeight),
                    )
                    Spacer(Modifier.height(Dimens.padding))
                    // offset moves the drawn row by a pixel without changing its measured size, so
                    // the spacing of the siblings is unaffected.
                    Row(
                        modifier = Modifier.offset(x = (-1).dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(
                            painter = painterResource(AppIcons.location),
                            contentDescription = null,
                            modifier = Modifier.size(14.dp),
                            tint = MaterialTheme.colorScheme.onSurface,
                        )
                        Spacer(Modifier.width(2.dp))
                        Text(item.municipality.name, style = MaterialTheme.typography.bodySmall)
                    }
                    // The reserve-price label appears only in DEFAULT mode, with its own spacer,
                    // so other modes leave no gap for it.
                    if (mode == Density.DEFAULT) {
                        Spacer(Modifier.height(Dimens.padding))
                        SelectableLabel(
                            Modifier.offset(x = 1.dp),
                            12.dp,
                            MaterialTheme.typography.bodySmall,
                            item.resPriceReached,
                        )
                    }
                    // The title compensation is placed after the location and label, so the extra
                    // space sits just above the divider and the bid row stays aligned across
                    // cards.
                    Spacer(Modifier.height(titleBottomPadding))
                    // In STATIC mode the card ends here, with no divider, leading bid or bid
                    // count.
                    if (mode != Density.STATIC) {
                        Spacer(Modifier.height(6.dp))
                        HorizontalDivider(color = MaterialTheme.colorScheme.dividerColor)
                        Spacer(Modifier.height(6.dp))
                        Row(
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // COMPACT uses titleSmall for the leading bid and every other mode
                            // uses titleMedium.
                            Text(
                                text = item.leadingBidFormatted.formatted,
                                color = MaterialTheme.colorScheme.onSurface,
                                style = if (mode == Density.COMPACT) {
                                    MaterialTheme.typography.titleSmall
                                } else {
                                    MaterialTheme.typography.titleMedium
                                },
                            )
                            // Outside COMPACT, the weighted spacer takes the leftover width of the
                            // row so the bid count sits after the leading bid.
                            if (mode != Density.COMPACT) {
                                Spacer(Modifier.weight(1f))
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Box(contentAlignment = Alignment.TopEnd) {
                                        Icon(
                                            painter = painterResource(AppIcons.bids),
                                            contentDescription = null,
                                            modifier = Modifier
                                                .padding(horizontal = 3.dp, vertical = 2.dp)
                                                .size(14.dp),
                                        )
                                        // A 7dp dot is drawn over the top-end corner of the bids
                                        // icon when item.highlighted is true. Its 1dp ring in the
                                        // background colour keeps it apart from the icon.
                                        if (item.highlighted) {
                                            Box(
                                                Modifier
                                                    .size(7.dp)
                                                    .background(MaterialTheme.colorScheme.primary, CircleShape)
                                                    .border(1.dp, MaterialTheme.colorScheme.background, CircleShape)
                                            )
                                        }
                                    }
                                    Text(
                                        text = item.numberOfBids.toString(),
                                        color = MaterialTheme.colorScheme.onSurface,
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 1,
                                        style = MaterialTheme.typography.titleSmall,
                                    )
                                }
                            }
                        }
                    }
                }
                // Only DEFAULT mode shows the action button, and only when a handler is given;
                // enabled affects nothing else on the card, and selected is not drawn.
                if (onAction != null && mode == Density.DEFAULT) {
                    // The button spans the card width with side padding matching the card and 6dp
                    // below it. enabled is passed only to this button.
                    outlinedButton(
                        onClick = onAction,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = Dimens.padding, end = Dimens.padding, bottom = 6.dp),
                        enabled = enabled,
                    ) {
                        Text(stringResource(ResourceIds.action))
                    }
                }
            }
        }
    }
}

/**
 * Draws a small status badge in the given colours. clip comes before background so the fill
 * follows the card shape, and padding comes after background so the coloured area extends around
 * the text instead of the padding sitting outside it.
 */
@Composable
fun MediaItemText(
    modifier: Modifier = Modifier,
    text: String,
    backgroundColor: Color,
    textColor: Color
) {
    Text(
        text = text,
        modifier = modifier
            .clip(MaterialTheme.shapes.card)
            .background(backgroundColor)
            .padding(Dimens.padding),
        color = textColor,
        style = MaterialTheme.typography.labelSmall,
    )
}

// Neither run out of time nor closed, with less than three minutes left
private fun isItemAvailable(item: AuctionSummary) = !item.isEnded &&
    !item.isCompanyOwned && item.remainingFormatted.seconds < 3 * 60
