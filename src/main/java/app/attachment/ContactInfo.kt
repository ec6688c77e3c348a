/*
 * Renders a contact card: a rounded surface holding a tinted header row, a description line, and a
 * row of two icon-label entries for a phone number and an email address. The caller's strings are
 * shown as given and its two callbacks are passed straight to the entries, so the composable keeps
 * no state of its own.
 */
package app.attachment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.nav.ui.AppIcons
import app.nav.ui.ResourceIds
import ui.theme.Dimens
import ui.theme.dividerColor
import ui.theme.mediumShape

import app.attachment.IconLabel as drawIconLabel
/**
 * onCall and onEmail default to empty lambdas, so a caller that omits them still gets entries
 * whose onClick does nothing.
 */
@Composable
fun ContactInfo(
    modifier: Modifier = Modifier,
    phoneNumber: String,
    email: String,
    onCall: () -> Unit = {},
    onEmail: () -> Unit = {},
) {
    Surface(
        shape = MaterialTheme.shapes.mediumShape
    ) {
        // The caller's modifier goes on the Column inside the Surface, not on the Surface, so any
        // size or padding it carries sits within the rounded shape, and Dimens.large padding is
        // appended after it.
        Column(
            modifier = modifier.padding(Dimens.large),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Header
            Row(horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically) {
                // The icon has a null content description, so it is skipped by accessibility
                // services, and it shares dividerColor with the title so both header parts are
                // tinted alike.
                Icon(painter = painterResource(id = AppIcons.phoneIcon),
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.dividerColor
                )
                Spacer(modifier = Modifier.width(Dimens.medium))
                Text(stringResource(ResourceIds.contactTitle),
                    color = MaterialTheme.colorScheme.dividerColor,
                    style = MaterialTheme.typography.labelMedium
                )
            }
            Spacer(modifier = Modifier.height(Dimens.small))
            Text(
                stringResource(ResourceIds.contactDescription),
                style = MaterialTheme.typography.bodySmall
            )

            // Call/Email
            Spacer(modifier = Modifier.height(Dimens.small))
            Row(horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The two entries sit side by side in a Row that does not wrap, so a long phone
                // number and a long email compete for the same row width.
                drawIconLabel(
                    iconPainter = painterResource(id = AppIcons.phone),
                    text = phoneNumber,
                    onClick = onCall)
                Spacer(modifier = Modifier.width(Dimens.small))
                drawIconLabel(
                    iconPainter = painterResource(id = AppIcons.email),
                    text = email,
                    onClick = onEmail)
            }
        }
    }
}
