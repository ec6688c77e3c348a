/*
 * Compose parts of the place-bid flow: the auction header, a clickable notice, the error screen
 * that replaces the form, the VAT dialog and the fee details. Each part takes text that is already
 * formatted and reports clicks through its callbacks, so none of them keeps state. The VAT title
 * and vatLabel make the same choice between two string resources: the 25 % label when the rate is
 * Percentage.PERCENT_25, the exempt label for any other rate. dialogContainer only fills the width
 * it is given.
 */
package app.attachment

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import app.model2.Percentage
import app.nav.ui.ResourceIds
import se.talrorio.app.android.R
import ui.theme.Dimens

/** The auction's title, subtitle and end: end time, or time left while it runs. */
@Composable
fun AuctionHeader(
    modifier: Modifier,
    title: String,
    subtitle: String?,
    endTime: String,
    timeLeft: String,
    isClosing: Boolean,
    isClosed: Boolean,
) {
    Column(modifier.padding(vertical = Dimens.small)) {
        Text(title, style = MaterialTheme.typography.titleMedium)
        // A null subtitle adds no line, so the header is one line shorter.
        subtitle?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
        // Once the auction is closing or closed, the fixed end time replaces the countdown; for
        // example, isClosing true with timeLeft "2 min" shows endTime.
        Text(if (isClosed || isClosing) endTime else timeLeft, style = MaterialTheme.typography.bodySmall)
    }
}

/** A notice on the auction; a click on it calls onClick. */
@Composable
fun AuctionNotice(modifier: Modifier, notice: String, onClick: () -> Unit) {
    // The caller's modifier gets clickable appended, so the whole text is the click target.
    Text(notice, modifier.clickable(onClick = onClick), style = MaterialTheme.typography.bodyMedium)
}

/** Replaces the place-bid form after a failed bid: icon, title, message and one action. */
@Composable
fun PlaceBidErrorScreen(
    modifier: Modifier,
    icon: Painter,
    accentColor: Color,
    onAccentColor: Color,
    title: String,
    message: String,
    buttonText: AnnotatedString,
    onPrimaryClick: () -> Unit,
    onDismiss: () -> Unit,
    reference: String?,
) {
    // accentColor fills the surface and onAccentColor becomes the content color, so the icon and
    // texts inside take it unless they set their own.
    Surface(modifier, color = accentColor, contentColor = onAccentColor) {
        Column(Modifier.padding(Dimens.medium)) {
            Icon(icon, contentDescription = null)
            Text(title, style = MaterialTheme.typography.titleMedium)
            Text(message)
            // The reference line is shown only when one is given.
            reference?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
            // The first button runs the screen's primary action; the second is always a cancel
            // that calls onDismiss.
            TextButton(onClick = onPrimaryClick) { Text(buttonText) }
            TextButton(onClick = onDismiss) { Text(stringResource(ResourceIds.cancelButton)) }
        }
    }
}

/** The VAT of a bid: the bid, the fee and the total. */
@Composable
fun VatInfoDialog(
    index: Int,
    vat: Percentage,
    bidAmount: String,
    feeAmount: String,
    buyerFee: String,
    buyerFeeRate: String?,
    totalAmount: String,
    onDismiss: () -> Unit,
) {
    // Both a tap outside the dialog and the OK button call onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.ok)) } },
        title = {
            Text(stringResource(if (vat == Percentage.PERCENT_25) ResourceIds.vat25Label else ResourceIds.vatExemptLabel))
        },
        text = {
            Column {
                Text(bidAmount)
                // listOfNotNull drops a missing rate: feeAmount "500 kr" with buyerFeeRate "10 %"
                // reads "500 kr 10 %", and with a null rate just "500 kr".
                Text(listOfNotNull(feeAmount, buyerFeeRate).joinToString(" "))
                Text(totalAmount)
            }
        },
    )
}

/** The leading bid, the buyer's fee and the link to the terms. */
@Composable
fun BidFeeDetails(
    modifier: Modifier,
    index: Int,
    leadingBid: String,
    buyerFee: String,
    isNativePerson: Boolean,
    vat: Percentage,
    onTermsClick: () -> Unit,
    isForeign: Boolean,
    showTerms: Boolean,
) {
    Column(modifier) {
        // The current-bid label and the leading bid are joined by one space, for example "Current
        // bid 125 000 kr".
        Text("${stringResource(ResourceIds.current_bid_label)} $leadingBid")
        Text(buyerFee)
        // The terms link is added only when showTerms is true; a click on it calls onTermsClick.
        if (showTerms) {
            Text(stringResource(R.string.termsLinkText), Modifier.clickable(onClick = onTermsClick))
        }
    }
}

/** The width of a dialog's content column. */
fun Modifier.dialogContainer(): Modifier = fillMaxWidth()

/** The VAT label of an auction: 25 % or exempt. */
@Composable
fun vatLabel(vat: Percentage): AnnotatedString = AnnotatedString(
    stringResource(if (vat == Percentage.PERCENT_25) ResourceIds.vat25Label else ResourceIds.vatExemptLabel)
)
