/*
 * Builds a full-screen filter dialog where the user sets an optional highest-bid limit and an
 * optional reservation-price state, then returns them as a Filters value. FilterDialog keeps a
 * draft of both values in remembered state. Two boolean flags switch its content between a summary
 * view and two edit views. DetailRow draws the summary entries, ReachedOptions draws the three-way
 * choice, and SearchField collects the number. Edits change only the draft, which reaches the
 * caller only when the apply button calls onApply. A back press leaves an open edit view before it
 * dismisses the dialog.
 */
package app.categories2

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.catalog.ReachedState
import app.ui.components.Size as ButtonSize
import app.ui.components.PasswordTextField as InputField
import app.ui.components.clickableButton as PrimaryButton
import components.ScreenHeader
import app.ui.formatNumber as formatPrice
import app.extensions.insetsPadding as screenInsetsPadding
import app.parseDigitsToLong
import app.nav.ui.AppIcons
import app.nav.ui.ResourceIds
import se.talrorio.app.search.domain.Filters
import ui.theme.Dimens
import ui.theme.dividerColor
import widgets.ClearFiltersButton
import app.attachment.SelectionIndicator

/**
 * Shows one tappable row per choice and reports the tapped choice through onSelected. The caller's
 * modifier is applied to each row, not to the outer Column.
 */
@Composable
fun ReachedOptions(
    modifier: Modifier = Modifier,
    reachedState: ReachedState? = null,
    onSelected: (ReachedState?) -> Unit = {}
) {
    Column(
        modifier = Modifier.padding(top = Dimens.paddingMedium, bottom = Dimens.paddingSmall)
    ) {
        // Null comes first as a real choice, so picking the "all" row passes null to onSelected
        // and clears the reservation-price filter.
        val items = listOf(null, ReachedState.REACHED, ReachedState.NOT_REACHED)
        items.forEachIndexed { index, item ->
            Row(
                modifier = modifier
                    .clickable { onSelected(item) }
                    .padding(horizontal = Dimens.paddingMedium, vertical = Dimens.paddingMedium),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Option label
                Text(
                    text = when (item) {
                        // This when is used as a value, so it must cover every case. Adding a
                        // ReachedState member would need a branch here and in the matching when in
                        // FilterDialog.
                        null -> stringResource(ResourceIds.reservationPriceAll)
                        ReachedState.REACHED -> stringResource(ResourceIds.reservationPriceReached)
                        ReachedState.NOT_REACHED -> stringResource(ResourceIds.reservationPriceNotReached)
                    },
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.titleSmall
                )
                Spacer(modifier = Modifier.width(Dimens.paddingMedium))

                // Selected indicator
                SelectionIndicator(selected = reachedState == item)
            }

            // Divider between items (not after last)
            if (index != items.lastIndex) {
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = Dimens.paddingMedium),
                    color = MaterialTheme.colorScheme.dividerColor
                )
            }
        }
    }
}

/**
 * Shows a header line above a value line, with a chevron at the end. Because clickable comes
 * before padding in the chain, the padded area also responds to taps.
 */
@Composable
fun DetailRow(
    modifier: Modifier = Modifier,
    header: String,
    value: String,
    onClick: () -> Unit = {}
) {
    Row(
        modifier = modifier
            .clickable { onClick() }
            .padding(
                start = Dimens.paddingMedium,
                top = Dimens.paddingExtraSmall,
                end = Dimens.paddingMedium,
                bottom = Dimens.paddingExtraSmall
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weight makes the text column take all leftover width, which pushes the chevron to
        // the right edge.
        Column(
            modifier = Modifier.weight(1f)
        ) {
            Text(
                text = header,
                style = MaterialTheme.typography.titleSmall
            )
            Spacer(modifier = Modifier.height(2.dp))
            Text(
                text = value,
                style = MaterialTheme.typography.bodyMedium
            )
        }
        Icon(
            painter = painterResource(AppIcons.chevronRight),
            contentDescription = null,
            modifier = Modifier.size(24.dp)
        )
    }
}

@Composable
fun FilterDialog(
    initialSelection: Filters,
    onApply: (Filters) -> Unit = {},
    onDismiss: () -> Unit = {}
) {
    val focusManager = LocalFocusManager.current
    // Both drafts are seeded from initialSelection only on first composition. The remember calls
    // have no keys, so a new initialSelection passed later does not reset them.
    var highestBid by remember {
        mutableStateOf(initialSelection.highestBid)
    }
    var reservationPrice by remember {
        mutableStateOf(initialSelection.reservationPrice)
    }
    // Number of filters currently set
    val selectedCount by remember {
        // This recomputes only when highestBid or reservationPrice changes. For example,
        // highestBid = 500 with reservationPrice = null gives 1, and both set gives 2.
        derivedStateOf {
            var count = if (highestBid != null) 1 else 0
            if (reservationPrice != null) count++
            count
        }
    }
    var showEditHighestBid by remember {
        mutableStateOf(false)
    }
    var showEditReservationPrice by remember {
        mutableStateOf(false)
    }
    // The highest-bid editor is checked first, then the reservation-price editor. Only the summary
    // view hands the back press to onDismiss.
    BackHandler {
        if (showEditHighestBid) {
            showEditHighestBid = false
        } else if (showEditReservationPrice) {
            showEditReservationPrice = false
        } else {
            onDismiss()
        }
    }
    Surface(
        color = MaterialTheme.colorScheme.background,
        contentColor = MaterialTheme.colorScheme.onBackground
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .screenInsetsPadding()
                .pointerInput(Unit) {
                    // Tapping the screen clears the focus
                    detectTapGestures(onTap = { focusManager.clearFocus() })
                }
                .animateContentSize()
        ) {
            // Branches are tested in order, so if both flags were true the highest-bid editor
            // would win.
            when {
                // Editing the highest bid
                showEditHighestBid -> {
                    ScreenHeader(
                        modifier = Modifier.fillMaxWidth(),
                        title = stringResource(ResourceIds.highestBid),
                        onClose = onDismiss,
                        onBack = { showEditHighestBid = false }
                    )
                    // SearchField reads initialValue only when it first enters composition.
                    // Clearing the flag removes it, so each visit seeds it again from the current
                    // draft.
                    SearchField(
                        initialValue = highestBid?.toString() ?: "",
                        onValueChange = {
                            highestBid = if (it == "") null else it.parseDigitsToLong()
                            showEditHighestBid = false
                        }
                    )
                }

                // Editing the reservation price
                showEditReservationPrice -> {
                    ScreenHeader(
                        modifier = Modifier.fillMaxWidth(),
                        title = stringResource(ResourceIds.reservationPrice),
                        onClose = onDismiss,
                        onBack = { showEditReservationPrice = false }
                    )
                    // Picking an option updates the draft and returns to the summary in one step,
                    // with no separate save.
                    ReachedOptions(
                        reachedState = reservationPrice,
                        onSelected = { selected ->
                            reservationPrice = selected
                            showEditReservationPrice = false
                        }
                    )
                }

                else -> {
                    ScreenHeader(
                        modifier = Modifier.fillMaxWidth(),
                        title = stringResource(ResourceIds.filterTitle),
                        icon = painterResource(AppIcons.filter),
                        onClose = onDismiss
                    )
                    Spacer(modifier = Modifier.height(Dimens.paddingLarge))
                    Column {
                        // A null bid shows the "any" label instead of a formatted price.
                        DetailRow(
                            header = stringResource(ResourceIds.highestBid),
                            value = highestBid?.let { formatPrice(it) }
                                ?: stringResource(ResourceIds.highestBidAny),
                            onClick = { showEditHighestBid = true }
                        )
                        HorizontalDivider(
                            modifier = Modifier.padding(horizontal = Dimens.paddingMedium),
                            color = MaterialTheme.colorScheme.dividerColor
                        )
                        DetailRow(
                            modifier = Modifier,
                            header = stringResource(ResourceIds.reservationPrice),
                            value = when (reservationPrice) {
                                null -> stringResource(ResourceIds.reservationPriceAll)
                                ReachedState.REACHED -> stringResource(ResourceIds.reservationPriceReached)
                                ReachedState.NOT_REACHED -> stringResource(ResourceIds.reservationPriceNotReached)
                            },
                            onClick = { showEditReservationPrice = true }
                        )
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    start = Dimens.paddingMedium,
                                    top = Dimens.paddingSmall,
                                    end = Dimens.paddingMedium,
                                    bottom = Dimens.paddingMedium
                                ),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The clear button appears only while at least one filter is set.
                            // Clearing resets both drafts, which drops the count to 0 and animates
                            // the button away. It changes the draft only, not the caller's
                            // filters.
                            AnimatedVisibility(visible = selectedCount > 0) {
                                ClearFiltersButton(
                                    modifier = Modifier.padding(end = Dimens.paddingMedium),
                                    count = selectedCount,
                                    onClick = {
                                        highestBid = null
                                        reservationPrice = null
                                    }
                                )
                            }
                            // The Filters arguments are positional, reservationPrice then
                            // highestBid, so their order must match the Filters constructor. This
                            // handler does not dismiss the dialog itself.
                            PrimaryButton(
                                onClick = {
                                    onApply(Filters(reservationPrice, highestBid))
                                },
                                modifier = Modifier.weight(1f),
                                size = ButtonSize.LARGE
                            ) {
                                Text(text = stringResource(ResourceIds.showResults))
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Holds the typed text locally and reports it only when the user presses the keyboard's Done
 * action or the Save button. Plain typing never calls onValueChange.
 */
@Composable
fun SearchField(
    modifier: Modifier = Modifier,
    initialValue: String,
    onValueChange: (String) -> Unit = {}
) {
    val focusRequester = remember { FocusRequester() }
    // A constant key makes this effect run once each time the field enters composition, focusing
    // it as the editor opens.
    LaunchedEffect(true) {
        focusRequester.requestFocus()
    }
    Column(
        modifier = modifier.padding(
            start = Dimens.paddingMedium,
            top = Dimens.paddingLarge,
            end = Dimens.paddingMedium,
            bottom = Dimens.paddingMedium
        )
    ) {
        var textValue by remember {
            // Puts the caret after the last character. For example, an initialValue of "1500"
            // gives TextRange(4).
            mutableStateOf(TextFieldValue(initialValue, TextRange(initialValue.length)))
        }
        InputField(
            modifier = Modifier.fillMaxWidth(),
            value = textValue,
            onValueChange = { textValue = it },
            focusRequester = focusRequester,
            onClear = { textValue = TextFieldValue("") },
            onImeAction = { onValueChange(textValue.text) },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done
            )
        )
        Spacer(modifier = Modifier.height(Dimens.paddingMedium))
        PrimaryButton(
            onClick = { onValueChange(textValue.text) },
            modifier = Modifier.fillMaxWidth(),
            size = ButtonSize.LARGE
        ) {
            Text(text = stringResource(ResourceIds.save))
        }
    }
}
