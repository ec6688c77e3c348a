/*
 * Renders a card listing bids, with a header row, an optional VAT toggle, a lazily built list of
 * bid rows and a legend bar at the bottom. BidSection drives the rest: it decides how many bids
 * are visible (three when collapsed), derives flags from those visible bids, and passes them to
 * buildBidList, which emits one BidStatusCard per bid, and to BidActionBar. The header row and
 * each bid row share column widths (a 40% amount column, a fixed spacing column, then a weighted
 * right column) so their contents line up. The VAT choice is local state in BidSection and only
 * switches which amount each row prints.
 */
package app.attachment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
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
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.model2.Percentage
import app.itemdetails.BidUiState
import se.talrorio.app.android.R
import app.extensions.customShadow
import app.ui.components.Size
import app.ui.components.outlinedButton
import ui.theme.Dimens
import ui.theme.dividerColor
import ui.theme.card

/**
 * Width of the icon column in each bid row and of the matching gap in the header row; both use it
 * so the bidder column starts at the same horizontal position.
 */
private val spacing = 30.dp

/**
 * One legend entry: the given icon, a 4dp gap, then its label, vertically centred.
 */
@Composable
fun DescribedIcon(icon: @Composable () -> Unit, description: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        icon()
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = description,
            style = MaterialTheme.typography.labelSmall
        )
    }
}

/**
 * gap is used as the card's shadow elevation, not as spacing. height fixes the list height, and
 * when it is null the list may grow up to the screen height. collapsed limits the list to the
 * first three bids, drops per-row dividers and swaps the VAT label for a show-all button when more
 * bids exist.
 */
@Composable
fun BidSection(
    modifier: Modifier = Modifier,
    showActions: Boolean,
    showVatToggle: Boolean,
    vat: Percentage,
    bids: List<BidUiState>,
    gap: Dp = 0.dp,
    collapsed: Boolean = false,
    height: Dp? = null,
    onActionClick: () -> Unit = {}
) {
    // With five bids and collapsed set, visiblePairs is 3, so take(3) shows three rows and the
    // show-all button appears because 5 > 3; with two bids, take(3) returns both and the button
    // stays hidden.
    val visiblePairs = if (collapsed) 3 else bids.size
    // Keyed on bids and visiblePairs so the flag is recomputed when the list or the collapse state
    // changes; it is true when any visible bid is negotiated and turns on the pending legend
    // entry.
    val hasPending by remember(bids, visiblePairs) {
        derivedStateOf { bids.take(visiblePairs).any { it.isNegotiated } }
    }
    // Computed over the same visible bids; passed to every row so rows without the dot can still
    // reserve its width.
    val hasUserBid by remember(bids, visiblePairs) {
        derivedStateOf { bids.take(visiblePairs).any { it.isNegotiated } }
    }

    Surface(
        shape = MaterialTheme.shapes.card,
        color = MaterialTheme.colorScheme.surface,
        contentColor = MaterialTheme.colorScheme.onSurface,
        shadowElevation = gap
    ) {
        Column {
            // The caller's modifier is applied to this inner column, not to the Surface, so it
            // shapes only the header and list area.
            Column(
                modifier = modifier.padding(horizontal = 10.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Held here so the toggle and the rows share one value; it starts as excluding VAT
                // and stays false while the toggle is hidden (toggle not requested or no bids).
                var includeVat by remember { mutableStateOf(false) }
                if (showVatToggle && bids.isNotEmpty()) {
                    BoolToggleButtons(
                        modifier = Modifier.padding(vertical = 10.dp).fillMaxWidth(),
                        value = includeVat,
                        onValueChange = { included -> includeVat = included }
                    )
                }
                // Always draws the header row, including the total bid count, even when the list
                // is empty.
                BidEmptyMessage(
                    modifier = Modifier.padding(top = 10.dp, bottom = Dimens.spacing).fillMaxWidth(),
                    count = bids.size
                )
                HorizontalDivider(color = MaterialTheme.colorScheme.dividerColor)
                // An empty list shows a centred message at least 100dp tall instead of the lazy
                // list.
                if (bids.isEmpty()) {
                    Box(
                        modifier = Modifier.heightIn(min = 100.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(R.string.bids_empty),
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                } else {
                    // A LazyColumn cannot be measured with unbounded height, so it gets either the
                    // fixed height or a cap at the screen height; the nested-scroll interop
                    // connection lets its scrolling cooperate with a View-based scrolling parent.
                    LazyColumn(
                        modifier = (height?.let { Modifier.height(it) }
                            ?: Modifier.heightIn(max = LocalConfiguration.current.screenHeightDp.dp))
                            .nestedScroll(rememberNestedScrollInteropConnection())
                    ) {
                        buildBidList(
                            bids = bids,
                            visiblePairs = visiblePairs,
                            collapsed = collapsed,
                            hasUserBid = hasUserBid,
                            includeVat = includeVat
                        )
                    }
                }
            }
            // The collapsed list has no per-row dividers, so one divider separates it from the
            // action bar.
            if (collapsed) {
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 10.dp),
                    color = MaterialTheme.colorScheme.dividerColor
                )
            }
            // showSelected needs collapsed while vatLabel is only built when not collapsed, so
            // from here at most one of the show-all button and the VAT label is passed.
            BidActionBar(
                modifier = Modifier.padding(
                    horizontal = if (collapsed) 10.dp else Dimens.screenPadding,
                    vertical = if (collapsed) 6.dp else Dimens.screenPadding
                ).fillMaxWidth(),
                showActions = showActions,
                showSelected = bids.size > visiblePairs && collapsed,
                showTooltip = hasPending,
                showAlternate = !collapsed,
                vatLabel = if (!collapsed) vatLabel(vat) else null,
                onActionClick = onActionClick
            )
        }
    }
}

/**
 * Adds one lazy item per visible bid; take(visiblePairs) never exceeds the list size, so a
 * collapsed list shorter than three is shown whole.
 */
private fun LazyListScope.buildBidList(
    bids: List<BidUiState>,
    visiblePairs: Int,
    collapsed: Boolean,
    hasUserBid: Boolean,
    includeVat: Boolean
) {
    items(
        items = bids.take(visiblePairs),
        itemContent = { bid ->
            BidStatusCard(includeVat = includeVat, state = bid, hasUserBid = hasUserBid)
            if (!collapsed) {
                // Only the expanded list separates rows; in collapsed mode the rows run together.
                HorizontalDivider(color = MaterialTheme.colorScheme.dividerColor)
            }
        }
    )
}

/**
 * Lays out one bid in four columns that line up with the header row: the amount in the first 40%
 * of the width, an icon column of fixed width, the date, and the bidder number pushed to the end
 * by a weighted column.
 */
@Composable
fun BidStatusCard(
    modifier: Modifier = Modifier,
    includeVat: Boolean,
    state: BidUiState,
    hasUserBid: Boolean
) {
    Row(
        modifier = modifier.padding(vertical = Dimens.spacingSmall),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(0.4f),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Negotiated bids get a 6dp dot plus a 6dp gap, 12dp in total before the amount.
            if (state.isNegotiated) {
                Box(modifier = Modifier.size(6.dp).background(MaterialTheme.colorScheme.primary, CircleShape))
                Spacer(modifier = Modifier.width(6.dp))
            } else if (hasUserBid) {
                // keeps amounts aligned with rows that show the dot
                Spacer(modifier = Modifier.width(12.dp))
            }
            // Prints either the VAT-inclusive or the plain amount, depending on the section-level
            // toggle.
            Text(
                text = (if (includeVat) state.amountInclVat else state.amount).formatted,
                modifier = Modifier,
                style = MaterialTheme.typography.titleSmall
            )
        }
        // Auto bids and negotiated bids each add a 16dp icon; a bid that is both shows the two
        // icons stacked in this column.
        Column(modifier = Modifier.width(spacing)) {
            if (state.isAuto) {
                Spacer(modifier = Modifier.width(Dimens.spacing))
                Icon(
                    painter = painterResource(R.drawable.ic_bid_highlighted),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = MaterialTheme.colorScheme.outline
                )
            }
            if (state.isNegotiated) {
                Spacer(modifier = Modifier.width(Dimens.spacingSmall))
                Icon(
                    painter = painterResource(R.drawable.ic_bid_pending),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = MaterialTheme.colorScheme.outline
                )
            }
        }
        Column {
            Text(
                text = state.date.formatted,
                style = MaterialTheme.typography.bodySmall
            )
        }
        // Taking the remaining width and aligning to the end places the label under the
        // right-aligned position header.
        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.End
        ) {
            BidCountLabel(count = state.bidderNumber, selected = state.isNegotiated)
        }
    }
}

/**
 * Draws count as text in a 24dp circle; selected uses primary with onPrimary text, otherwise
 * surfaceVariant with onSurfaceVariant, so each background is paired with its matching on-colour.
 */
@Composable
fun BidCountLabel(count: Int, selected: Boolean) {
    val background = if (selected) {
        MaterialTheme.colorScheme.primary
    } else {
        MaterialTheme.colorScheme.surfaceVariant
    }
    Box(
        modifier = Modifier.background(background, CircleShape).size(24.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = count.toString(),
            style = MaterialTheme.typography.labelMedium,
            color = if (selected) {
                MaterialTheme.colorScheme.onPrimary
            } else {
                MaterialTheme.colorScheme.onSurfaceVariant
            }
        )
    }
}

/**
 * Bottom bar with legend entries on the left and, on the right, either a show-all button or a VAT
 * label. The modifier goes on the inner row, inside the Surface, so padding lands inside the
 * shadow drawn when showAlternate is set.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun BidActionBar(
    modifier: Modifier = Modifier,
    showActions: Boolean,
    showSelected: Boolean,
    showTooltip: Boolean,
    showAlternate: Boolean = false,
    vatLabel: AnnotatedString? = null,
    onActionClick: () -> Unit = {}
) {
    Surface(modifier = if (showAlternate) Modifier.customShadow() else Modifier) {
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(Dimens.spacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Takes the remaining width and wraps legend entries onto new lines when they do not
            // fit, leaving room for the right-hand element.
            FlowRow(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(Dimens.spacing),
                verticalArrangement = Arrangement.spacedBy(Dimens.spacingSmall)
            ) {
                // The highlighted entry depends on showActions, the own-bid dot entry is shown
                // unconditionally, and the pending entry depends on showTooltip.
                if (showActions) {
                    DescribedIcon(
                        icon = {
                            Icon(
                                painter = painterResource(R.drawable.ic_bid_highlighted),
                                contentDescription = null,
                                modifier = Modifier.size(16.dp),
                                tint = MaterialTheme.colorScheme.outline
                            )
                        },
                        description = stringResource(R.string.bid_legend_highlighted)
                    )
                }
                DescribedIcon(
                    icon = {
                        Box(modifier = Modifier.size(6.dp).background(MaterialTheme.colorScheme.primary, CircleShape))
                    },
                    description = stringResource(R.string.bid_legend_own)
                )
                if (showTooltip) {
                    DescribedIcon(
                        icon = {
                            Icon(
                                painter = painterResource(R.drawable.ic_bid_pending),
                                contentDescription = null,
                                modifier = Modifier.size(16.dp),
                                tint = MaterialTheme.colorScheme.outline
                            )
                        },
                        description = stringResource(R.string.bid_legend_pending)
                    )
                }
            }
            // The button takes precedence: when showSelected is true, vatLabel is ignored even if
            // set.
            if (showSelected) {
                outlinedButton(
                    onClick = onActionClick,
                    size = Size.SMALL,
                ) {
                    Text(text = stringResource(R.string.bids_show_all))
                }
            } else if (vatLabel != null) {
                Text(
                    text = vatLabel,
                    modifier = Modifier.padding(vertical = Dimens.spacingSmall),
                    textAlign = TextAlign.End,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
    }
}

/**
 * Header row matching BidStatusCard's column widths: the count label over the 40% amount column, a
 * spacing-wide gap over the icon column, the bidder title, and the position title right-aligned in
 * the weighted remainder.
 */
@Composable
fun BidEmptyMessage(modifier: Modifier = Modifier, count: Int) {
    Row(modifier = modifier) {
        Text(
            text = stringResource(R.string.bids_header_count, count),
            modifier = Modifier.fillMaxWidth(0.4f),
            style = MaterialTheme.typography.labelSmall
        )
        Spacer(modifier = Modifier.width(spacing))
        Text(
            text = stringResource(R.string.bids_header_bidder),
            style = MaterialTheme.typography.labelSmall
        )
        Text(
            text = stringResource(R.string.bids_header_position),
            modifier = Modifier.weight(1f),
            textAlign = TextAlign.Right,
            style = MaterialTheme.typography.labelSmall
        )
    }
}
