/*
 * Shows contact details in one of two forms. When a title is given, only that HTML title is drawn,
 * padded, and phoneNumber, email and both callbacks go unused. Otherwise it draws a default HTML
 * heading, then a row with a phone item and an email item, each bound to its own callback, then a
 * bottom gap. Both callbacks default to empty lambdas, so a tap does nothing unless a handler is
 * passed.
 */
package app.attachment

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.nav.ui.AppIcons
import app.nav.ui.ResourceIds
import app.ui.components.HtmlText
import ui.theme.Dimens
import app.attachment.IconLabel as ContactItem

@Composable
fun ContactSection(
    modifier: Modifier = Modifier,
    title: String?,
    phoneNumber: String,
    email: String,
    onPhoneClick: () -> Unit = {},
    onEmailClick: () -> Unit = {}
) {
    // A given title is shown on its own, in place of the default contact block
    if (title != null) {
        HtmlText(
            modifier.padding(Dimens.contentPadding),
            title,
            MaterialTheme.typography.bodySmall
        )
    } else {
        // The same contentPadding wraps both branches, so switching between them keeps the outer
        // inset unchanged.
        Column(modifier.padding(Dimens.contentPadding)) {
            HtmlText(
                html = stringResource(ResourceIds.contactDefaultTitle),
                style = MaterialTheme.typography.bodySmall
            )

            Spacer(Modifier.height(Dimens.itemSpacing))

            Row(verticalAlignment = Alignment.CenterVertically) {
                ContactItem(
                    iconPainter = painterResource(AppIcons.phoneIcon),
                    text = phoneNumber,
                    onClick = onPhoneClick
                )

                // The horizontal gap between the phone and email items reuses contentPadding.
                Spacer(Modifier.width(Dimens.contentPadding))

                ContactItem(
                    iconPainter = painterResource(AppIcons.emailIcon),
                    text = email,
                    onClick = onEmailClick
                )
            }

            // Only the default branch gets this trailing sectionSpacing gap; the title-only branch
            // ends right after its padding.
            Spacer(Modifier.height(Dimens.sectionSpacing))
        }
    }
}
