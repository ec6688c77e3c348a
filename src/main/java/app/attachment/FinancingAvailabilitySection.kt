/*
 * Renders the financing part of a screen for one FinancingOption, choosing what to draw by its
 * subtype. For NoneFinancing it shows a title, four bulleted strings and a button labelled with
 * the option's financingMail that opens a mailto link through the current UriHandler. For
 * PartnerFinancing it hands off to showContactButton, which is the only place the enabled flag and
 * the onClick callback are used. The NoneFinancing branch ignores both of them.
 */
package app.attachment

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.extensions.openUriSafely
import app.model.auction.FinancingOption
import app.model.auction.FinancingOption.None as NoneFinancing
import app.model.auction.FinancingOption.Nordea as PartnerFinancing
import app.nav.ui.AppIcons
import se.talrorio.app.android.R
import app.ui.components.Size
import app.ui.components.outlinedButton
import ui.theme.Dimens
import ui.theme.dividerColor
import app.attachment.IconLabel as iconTextButton

@Composable
fun showFinancingAvailability(
    modifier: Modifier = Modifier,
    financingAvailability: FinancingOption,
    enabled: Boolean,
    onClick: () -> Unit = {},
) {
    // LocalUriHandler is a CompositionLocal, so it is read here during composition. The mail
    // button's click lambda captures it and uses it later.
    val uriHandler = LocalUriHandler.current
    Column(modifier = modifier.padding(Dimens.large)) {
        // This when is used as a statement, so an option that matches neither branch draws only
        // the padded, empty column.
        when (financingAvailability) {
            is NoneFinancing -> {
                Text(
                    text = stringResource(R.string.financial_add_transaction_financing_none_title),
                    style = MaterialTheme.typography.bodySmall,
                )
                Spacer(modifier = Modifier.height(Dimens.small))
                // The bullet prefix is added in code rather than in the resource, so every
                // translation gets the same leading marker and spacing.
                Text(
                    text = " \u2022 " + stringResource(R.string.financial_add_transaction_financing_none_bullet_1),
                    style = MaterialTheme.typography.bodySmall,
                )
                Text(
                    text = " \u2022 " + stringResource(R.string.financial_add_transaction_financing_none_bullet_2),
                    style = MaterialTheme.typography.bodySmall,
                )
                Text(
                    text = " \u2022 " + stringResource(R.string.financial_add_transaction_financing_none_bullet_3),
                    style = MaterialTheme.typography.bodySmall,
                )
                Text(
                    text = " \u2022 " + stringResource(R.string.financial_add_transaction_financing_none_bullet_4),
                    style = MaterialTheme.typography.bodySmall,
                )

                Spacer(modifier = Modifier.height(Dimens.small))
                // The button's label is the address itself. On click, the button passes the whole
                // option to openMailto, which reads financingMail again from that option.
                iconTextButton(
                    onClick = { openMailto(uriHandler, financingAvailability) },
                    text = financingAvailability.financingMail,
                    iconPainter = painterResource(id = AppIcons.mail),
                )
            }
            is PartnerFinancing ->
                showContactButton(
                    modifier = Modifier.fillMaxWidth(),
                    onClick = onClick,
                    enabled = enabled,
                )
        }
    }
}

/**
 * Precondition: financingAvailability must be a NoneFinancing. The unchecked cast throws
 * ClassCastException for any other option, and this is why it is called only from that branch. For
 * an address x, the URI handed to openUriSafely is "mailto:x".
 */
private fun openMailto(
    uriHandler: UriHandler,
    financingAvailability: FinancingOption,
) {
    val email = (financingAvailability as NoneFinancing).financingMail
    uriHandler.openUriSafely("mailto:$email")
}

/**
 * Shows the partner call-to-action text, then a full-width large outlined button whose only
 * content is a mail icon, then a contact image centered below it, with Dimens.large spacers
 * between them. The enabled flag affects only the button; the text and the image are always drawn.
 */
@Composable
fun showContactButton(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    onClick: () -> Unit = {},
) {
    Column(modifier = modifier) {
        Text(
            text = stringResource(R.string.financial_add_transaction_financing_partner_cta_label),
            style = MaterialTheme.typography.bodySmall,
        )
        Spacer(modifier = Modifier.height(Dimens.large))
        outlinedButton(
            onClick = onClick,
            modifier = Modifier.fillMaxWidth(),
            size = Size.LARGE,
            enabled = enabled,
            content = { Icon(painter = painterResource(id = AppIcons.mail), contentDescription = null) },
            contentColor = MaterialTheme.colorScheme.dividerColor,
        )
        Spacer(modifier = Modifier.height(Dimens.large))
        // Only the height is fixed at 22dp and ContentScale.Fit is used, so the image keeps its
        // aspect ratio inside that height.
        Image(
            painter = painterResource(id = AppIcons.contact),
            contentDescription = null,
            modifier = Modifier
                .height(22.dp)
                .align(Alignment.CenterHorizontally),
            contentScale = ContentScale.Fit,
        )
    }
}
