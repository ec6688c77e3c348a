/*
 * Builds a bid confirmation dialog. It maps the bid's type to an icon, colors, title, subtitle,
 * body text and confirm label, then hands them to showConfirmDialog. When bid.requiresInput is
 * set, it also adds a currency field whose text lives in remembered state for as long as the
 * dialog stays composed. Confirming clears focus and then passes onBidChange either that text or
 * null. bid.isLoading disables the field and is forwarded to the dialog.
 */
package app.attachment

import app.bid.BidDisplayType
import auction.ui.BidConfirmationUiState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TextFieldValue
import app.nav.ui.AppIcons
import app.nav.ui.ResourceIds
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import app.extensions.highlightParts

/**
 * Shows the confirmation dialog for one bid, with title, subtitle, body, colors and confirm label
 * chosen from bid.displayType. On confirm it reports the typed amount when bid.requiresInput is set and
 * null otherwise, so a null result means "accept the bid as shown".
 */
@Composable
fun BidConfirmDialog(
    currency: String,
    bid: BidConfirmationUiState,
    onBidChange: (String?) -> Unit = {},
    onDismiss: () -> Unit = {}
) {
    // Read here, at composition, so the confirm lambda below can clear focus before it reports the
    // bid.
    val focusManager = LocalFocusManager.current
    // This default icon is used for every type except AUTO_UPDATE. It is a var so that branch can
    // overwrite it.
    var icon = painterResource(AppIcons.defaultIcon)
    // Stays null only for MANUAL, the one branch that sets no subtitle, so the dialog gets message
    // = null there.
    var subtitle: String? = null
    var body: AnnotatedString = AnnotatedString("")
    // These three are vals without initializers, so every branch of the when below must assign
    // each of them exactly once or the code does not compile; a new display type needs all three.
    val confirmText: String
    val title: String
    // True for MANUAL_LEAD, MANUAL_LARGE_RAISE, MANUAL_LARGE_RAISE_LEAD and AUTO_LARGE_RAISE,
    // which switches the icon tint and background from surface colors to error container colors.
    val important: Boolean
    // Remembered so typed text survives recomposition, such as the one when bid.isLoading changes;
    // it starts empty each time the dialog enters composition.
    val textFieldState = remember { mutableStateOf(TextFieldValue("")) }
    when (bid.type) {
        BidDisplayType.MANUAL_LEAD -> {
            important = true
            title = stringResource(ResourceIds.title_confirm_manual_bid_lead)
            subtitle = stringResource(ResourceIds.subtitle_manual_bid_lead)
            // The formatted amount is both the format argument of the message and the part passed
            // to highlightParts; for an amount formatted as 150, the message is filled with 150
            // and 150 is the part handed on.
            body = stringResource(ResourceIds.message_manual_bid, bid.bidAmount.formatted).highlightParts(bid.bidAmount.formatted)
            confirmText = stringResource(ResourceIds.action_send_manual_bid_lead)
        }

        BidDisplayType.MANUAL -> {
            important = false
            title = stringResource(ResourceIds.title_confirm_manual_bid)
            body = stringResource(ResourceIds.message_manual_bid, bid.bidAmount.formatted).highlightParts(bid.bidAmount.formatted)
            confirmText = stringResource(ResourceIds.action_send_manual_bid)
        }

        BidDisplayType.MANUAL_LARGE_RAISE -> {
            important = true
            title = stringResource(ResourceIds.title_confirm_large_raise_bid)
            subtitle = stringResource(ResourceIds.subtitle_large_raise_bid)
            // The large-raise bodies are plain text with no amount, unlike the other branches,
            // which link bid.bidAmount.formatted inside the message.
            body = AnnotatedString(stringResource(ResourceIds.message_large_raise_bid))
            // Reuses the lead confirm label, the same one as MANUAL_LEAD and
            // MANUAL_LARGE_RAISE_LEAD.
            confirmText = stringResource(ResourceIds.action_send_manual_bid_lead)
        }

        BidDisplayType.MANUAL_LARGE_RAISE_LEAD -> {
            important = true
            title = stringResource(ResourceIds.title_confirm_large_raise_bid_lead)
            subtitle = stringResource(ResourceIds.subtitle_large_raise_bid_lead)
            body = AnnotatedString(stringResource(ResourceIds.message_large_raise_bid))
            confirmText = stringResource(ResourceIds.action_send_manual_bid_lead)
        }

        BidDisplayType.AUTO -> {
            important = false
            title = stringResource(ResourceIds.title_confirm_auto_bid)
            subtitle = stringResource(ResourceIds.subtitle_auto_bid)
            body = stringResource(ResourceIds.message_auto_bid, bid.bidAmount.formatted).highlightParts(bid.bidAmount.formatted)
            confirmText = stringResource(ResourceIds.action_send_auto_bid)

        }

        BidDisplayType.AUTO_UPDATE -> {
            important = false
            // The only branch that replaces the default icon.
            icon = painterResource(AppIcons.updateIcon)
            title = stringResource(ResourceIds.title_update_auto_bid)
            subtitle = stringResource(ResourceIds.subtitle_update_auto_bid)
            body = stringResource(ResourceIds.message_update_auto_bid, bid.bidAmount.formatted).highlightParts(bid.bidAmount.formatted)
            confirmText = stringResource(ResourceIds.action_send_auto_bid)

        }

        BidDisplayType.AUTO_LARGE_RAISE -> {
            important = true
            title = stringResource(ResourceIds.title_confirm_large_raise_auto_bid)
            subtitle = stringResource(ResourceIds.subtitle_large_raise_auto_bid)
            body = AnnotatedString(stringResource(ResourceIds.message_large_raise_auto_bid))
            confirmText = stringResource(ResourceIds.action_send_auto_bid)
        }
    }
    // Stays null when no input is needed, so the dialog receives no extra content.
    val content: (@Composable ColumnScope.() -> Unit)?
    if (bid.requiresInput) {
        // The field is controlled: each edit writes textFieldState, which recomposes and feeds the
        // new value back into the field.
        content = {
            CurrencyField(
                modifier = Modifier.fillMaxWidth(),
                enabled = !bid.isLoading,
                placeholderText = stringResource(ResourceIds.label_bid_amount),
                currency = currency,
                value = textFieldState.value,
                onValueChange = { value -> textFieldState.value = value },
                errorText = if (bid.inputMismatch) {
                    // Shown under the field only when bid.inputMismatch is set, and filled
                    // with the current bid amount.
                    stringResource(ResourceIds.message_custom_bid, bid.bidAmount.formatted)
                } else null,
            )
        }
    } else content = null

    // On confirm, a user who typed 150 yields onBidChange("150") when input is required, and
    // otherwise onBidChange(null); dismiss is passed straight through and leaves the field state
    // as it is.
    showConfirmDialog(

        modifier = Modifier.fillMaxWidth(),
        iconPainter = icon,
        iconTint = if (important) MaterialTheme.colorScheme.onErrorContainer else MaterialTheme.colorScheme.onSurface,
        iconBg = if (important) MaterialTheme.colorScheme.errorContainer else MaterialTheme.colorScheme.surface,
        header = title,
        message = subtitle,
        footnote = body.text,
        confirmButtonText = AnnotatedString(confirmText),
        onConfirm = {
            focusManager.clearFocus()
            if (bid.requiresInput) onBidChange(textFieldState.value.text)
            else onBidChange(null)
        },
        onDismiss = onDismiss,
        isLoading = bid.isLoading,
        extra = content
    )
}
