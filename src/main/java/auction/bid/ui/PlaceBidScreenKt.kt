/*
 * Draws the bid-placement screen as a stateless Compose function: auction data, panel state and
 * the typed text all come in as parameters, and every user action goes out through a callback.
 * Only one of three views shows at a time, checked in this order: the confirmation dialog when the
 * panel state holds one, then the error screen when isErrorShown is set, and otherwise the bid
 * form. The form turns the panel's error into message text and, for native persons only, adds a
 * VAT line that opens a details dialog. The raw field text goes to onPlaceBid or onSecondaryBid,
 * so parsing and validation happen in the caller. The only state this code owns is the VAT dialog
 * flag.
 */
package auction.bid.ui

import androidx.activity.compose.BackHandler
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.attachment.AuctionHeader
import app.attachment.AuctionNotice
import app.attachment.BidConfirmDialog
import app.attachment.BidFeeDetails
import app.attachment.CurrencyField
import app.attachment.PlaceBidErrorScreen
import app.attachment.VatInfoDialog
import app.extensions.clickableNoIndication
import app.extensions.highlightParts
import app.extensions.imePadding
import app.extensions.openUrlWithAnalytics
import app.model2.Percentage
import app.model2.UserType
import app.nav.ui.AppIcons
import app.nav.ui.ResourceIds
import app.ui.components.clickableButton as ButtonFilled
import app.ui.components.outlinedButton as ButtonOutlined
import app.ui.components.Size
import ui.theme.Dimens as Spacing
import ui.theme.card
import ui.theme.textSecondaryColor
import auction.ui.AuctionState
import auction.ui.BidError
import auction.ui.BidPanelState

/**
 * The caller owns textFieldValue and must write back every value it gets from
 * onTextFieldValueChange, or typed characters never appear in the field. The callbacks default to
 * doing nothing, but isErrorShown has no default and must be passed.
 */
@Composable
fun PlaceBidScreen(
    index: Int,
    userType: UserType,
    highlight: String?,
    currency: String,
    itemName: String,
    placeBidState: BidPanelState,
    auctionState: AuctionState,
    termsUrl: String,
    textFieldValue: TextFieldValue,
    onTextFieldValueChange: (TextFieldValue) -> Unit,
    onPlaceBid: (String) -> Unit = {},
    onSecondaryBid: (String) -> Unit = {},
    onDismissDialog: () -> Unit = {},
    onDialogAction: (String?) -> Unit = {},
    onCancel: () -> Unit = {},
    isErrorShown: Boolean,
    onNoticeClick: () -> Unit = {},
    onErrorAction: () -> Unit = {},
    onErrorDismiss: () -> Unit = {},
) {
    // This handler catches every back press while the screen is shown. It dismisses the error
    // screen first, then an open dialog, and only otherwise calls onCancel. While the dialog is
    // loading, the press is consumed and nothing happens.
    BackHandler {
        if (isErrorShown) {
            onErrorDismiss()
        } else if (placeBidState.dialogState != null) {
            // The property is copied to a local and checked for null again so the compiler can
            // treat it as non-null when it reads isLoading.
            val dialog = placeBidState.dialogState
            // A dialog that is still in progress cannot be dismissed with back
            if (dialog != null && !dialog.isLoading) {
                onDismissDialog()
            }
        } else {
            onCancel()
        }
    }

    // Switching between the dialog, the error screen and the form changes the height of the Box,
    // and animateContentSize animates that change.
    Box(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.surface)
            .animateContentSize()
    ) {
        val dialog = placeBidState.dialogState
        // Box is inline, so the return below leaves PlaceBidScreen itself. While a dialog exists,
        // neither the error screen nor the form is drawn.
        if (dialog != null) {
            BidConfirmDialog(currency, dialog, onDialogAction, onDismissDialog)
            return
        }

        if (isErrorShown) {
            // This view is reached only when there is no dialog. It passes the auction reference,
            // and its primary button and dismiss go to onErrorAction and onErrorDismiss.
            PlaceBidErrorScreen(
                Modifier.fillMaxWidth(),
                painterResource(AppIcons.error),
                MaterialTheme.colorScheme.error,
                MaterialTheme.colorScheme.onError,
                stringResource(ResourceIds.placeBidErrorTitle),
                stringResource(ResourceIds.placeBidErrorMessage),
                AnnotatedString(stringResource(ResourceIds.placeBidErrorButton)),
                onPrimaryClick = onErrorAction,
                onDismiss = onErrorDismiss,
                reference = auctionState.reference,
            )
            return
        }

        Surface {
            Column(
                modifier = Modifier
                    .padding(start = Spacing.medium, end = Spacing.medium)
                    .imePadding(150.dp)
            ) {
                AuctionHeader(
                    Modifier.fillMaxWidth(),
                    auctionState.title,
                    auctionState.subtitle,
                    auctionState.endTime,
                    auctionState.timeLeft,
                    auctionState.isClosing,
                    auctionState.isClosed,
                )
                HorizontalDivider()

                // The notice is optional, and when it is present it also changes the label of the
                // main bid button further down.
                auctionState.notice?.let { notice ->
                    Spacer(Modifier.height(Spacing.small))
                    AuctionNotice(Modifier.fillMaxWidth(), notice, onNoticeClick)
                }

                Spacer(Modifier.height(Spacing.large))
                Text(
                    text = stringResource(ResourceIds.placeBidTitle),
                    modifier = Modifier.fillMaxWidth(),
                    color = MaterialTheme.colorScheme.onSurface,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleLarge,
                )
                Spacer(Modifier.height(Spacing.small))
                Text(
                    text = itemName,
                    modifier = Modifier.fillMaxWidth(),
                    color = MaterialTheme.colorScheme.textSecondaryColor,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium,
                )
                Spacer(Modifier.height(Spacing.large))

                // This when has no else branch and is used as a value, so adding a BidError
                // subtype stops compilation until it gets a message here. TooLow puts the
                // auction's formatted minimum bid into its text, NotHundreds gets the general
                // message, and null shows no error.
                val errorText = when (placeBidState.error) {
                    is BidError.Empty -> stringResource(ResourceIds.bidErrorInvalid)
                    is BidError.TooLow -> stringResource(
                        ResourceIds.bidErrorBelowMinimum,
                        auctionState.minimumBid.formatted
                    )
                    is BidError.NotHundreds -> stringResource(ResourceIds.bidErrorOther)
                    null -> null
                }
                CurrencyField(
                    modifier = Modifier.fillMaxWidth(),
                    placeholderText = stringResource(ResourceIds.bidAmountLabel),
                    currency = currency,
                    value = textFieldValue,
                    onValueChange = onTextFieldValueChange,
                    errorText = errorText,
                )

                // The VAT line and its dialog exist only for UserType.NATIVE_PERSON.
                if (userType == UserType.NATIVE_PERSON) {
                    // The remembered flag belongs to this branch. If userType changes away from
                    // NATIVE_PERSON, the flag is dropped, and it starts again as false when the
                    // branch returns.
                    var showVatTooltip by remember { mutableStateOf(false) }
                    if (showVatTooltip) {
                        // The dialog mixes per-bid figures from placeBidState.calculation (bid,
                        // total) with fixed auction figures (VAT, fee with and without VAT, fee
                        // rate).
                        VatInfoDialog(
                            index = index,
                            vat = auctionState.vat,
                            bidAmount = placeBidState.calculation.bidAmount.formatted,
                            feeAmount = auctionState.buyerFeeWithVat.formatted,
                            buyerFee = auctionState.buyerFee.formatted,
                            buyerFeeRate = auctionState.buyerFeeRate,
                            totalAmount = placeBidState.calculation.totalAmount.formatted,
                            onDismiss = { showVatTooltip = false },
                        )
                    }
                    Spacer(Modifier.height(Spacing.small))
                    // A tap anywhere on the row opens the dialog. align(Alignment.End) puts the
                    // row at the right edge because the row sits in a Column.
                    Row(
                        modifier = Modifier
                            .clickableNoIndication { showVatTooltip = true }
                            .align(Alignment.End),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The result reads as a label, a space and the bold VAT amount. PERCENT_25
                        // uses the 25% label, while NONE and VMB share the exempt label.
                        val vatText = buildAnnotatedString {
                            when (auctionState.vat) {
                                Percentage.PERCENT_25 -> append(stringResource(ResourceIds.vat25Label))
                                Percentage.NONE, Percentage.VMB -> append(stringResource(ResourceIds.vatExemptLabel))
                            }
                            append(" ")
                            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                                append(placeBidState.calculation.vatAmount.formatted)
                            }
                        }
                        Text(
                            text = vatText,
                            color = MaterialTheme.colorScheme.textSecondaryColor,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                        Spacer(Modifier.width(Spacing.extraSmall))
                        // The icon has no content description because the text next to it already
                        // says what the row is for.
                        Icon(
                            painter = painterResource(AppIcons.info),
                            contentDescription = null,
                            modifier = Modifier
                                .size(17.dp)
                                .padding(bottom = 1.dp),
                            tint = MaterialTheme.colorScheme.textSecondaryColor,
                        )
                    }
                }

                Spacer(Modifier.height(Spacing.large))
                Row(modifier = Modifier.fillMaxWidth()) {
                    // Both bid buttons send textFieldValue.text unparsed. Both are disabled while
                    // the auction is closing or already closed, so nothing can be sent after
                    // bidding stops.
                    ButtonOutlined(
                        onClick = { onSecondaryBid(textFieldValue.text) },
                        modifier = Modifier.weight(1f),
                        size = Size.LARGE,
                        enabled = !auctionState.isClosed && !auctionState.isClosing,
                    ) {
                        Text(text = stringResource(ResourceIds.secondaryBidButton))
                    }
                    Spacer(Modifier.width(Spacing.small))
                    ButtonFilled(
                        onClick = { onPlaceBid(textFieldValue.text) },
                        modifier = Modifier.weight(1f),
                        size = Size.LARGE,
                        enabled = !auctionState.isClosed && !auctionState.isClosing,
                    ) {
                        Text(
                            text = if (auctionState.notice != null) {
                                stringResource(ResourceIds.placeBidButtonWithNotice)
                            } else {
                                stringResource(ResourceIds.placeBidButton)
                            },
                            textAlign = TextAlign.Center,
                        )
                    }
                }

                Spacer(Modifier.height(Spacing.extraSmall))
                Text(
                    text = stringResource(ResourceIds.bidBindingNotice),
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.bodySmall,
                )
                Spacer(Modifier.height(35.dp))

                // LocalUriHandler.current can be read only during composition, so it is captured
                // here rather than inside the terms click lambda.
                val uriHandler = LocalUriHandler.current
                Surface(
                    shape = MaterialTheme.shapes.card,
                    color = MaterialTheme.colorScheme.surfaceVariant,
                ) {
                    // Native persons see the buyer fee with VAT, and everyone else sees it
                    // without. The boolean argument after the terms callback is true only for
                    // foreign companies and foreign persons.
                    val isNativePerson = userType == UserType.NATIVE_PERSON
                    BidFeeDetails(
                        Modifier
                            .fillMaxWidth()
                            .padding(Spacing.medium),
                        index,
                        auctionState.leadingBid.formatted,
                        (if (isNativePerson) auctionState.buyerFeeWithVat else auctionState.buyerFee).formatted,
                        isNativePerson,
                        auctionState.vat,
                        { uriHandler.openUrlWithAnalytics("place_bid", "Terms", termsUrl) },
                        userType == UserType.FOREIGN_COMPANY || userType == UserType.FOREIGN_PERSON,
                        showTerms = true,
                    )
                }

                // The same highlight string is both formatted into the notice text and passed to
                // highlightParts on that text.
                if (highlight != null) {
                    Spacer(Modifier.height(Spacing.medium))
                    Text(
                        text = stringResource(ResourceIds.bidHighlightNotice, highlight).highlightParts(highlight),
                        modifier = Modifier.fillMaxWidth(),
                        color = MaterialTheme.colorScheme.textSecondaryColor,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }

                Spacer(Modifier.height(Spacing.medium))
                HorizontalDivider()
                Spacer(Modifier.height(Spacing.small))
                // Cancel calls the same onCancel that a back press uses when no error screen or
                // dialog is showing.
                ButtonOutlined(
                    onClick = onCancel,
                    modifier = Modifier.fillMaxWidth(),
                    size = Size.LARGE,
                ) {
                    Text(text = stringResource(ResourceIds.cancelButton))
                }
                Spacer(Modifier.height(Spacing.large))
            }
        }
    }
}
