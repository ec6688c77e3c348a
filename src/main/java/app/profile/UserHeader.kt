/*
 * Draws a user header card: an elevated surface holding one row with a type icon, the user's name
 * over a type label, and an account-switch button only when the user has more than one account.
 * The caller's click handler reaches only that button.
 */
package app.profile

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.ui.unit.dp
import app.model2.User
import app.ui.getTypeLabelRes
import app.ui.getTypeResId
import app.ui.components.surfaceButton
import ui.theme.Dimens
import ui.theme.tooltipColor

/**
 * onClick defaults to a no-op and is wired only to the switch button, so for a single-account user
 * it is never invoked.
 */
@Composable
fun showUser(
    modifier: Modifier = Modifier,
    user: User,
    onClick: () -> Unit = {}
) {

    Surface(
        modifier = modifier,
        color = MaterialTheme.colorScheme.surface,
        contentColor = MaterialTheme.colorScheme.onSurface,
        shadowElevation = 3.dp,
    ) {

        Row(
            modifier = Modifier.padding(horizontal = Dimens.horizontalSpacing, vertical = Dimens.verticalSpacing),
            verticalAlignment = Alignment.CenterVertically
        ) {

            // The icon is chosen from the user's type and solo-company flag; a null
            // contentDescription marks it decorative, leaving the label text below to convey the
            // type.
            Icon(
                painter = painterResource(getTypeResId(user.type, user.isSoloCompany, true)),
                contentDescription = null
            )

            Spacer(Modifier.width(Dimens.horizontalSpacing))

            // weight(1f) gives this column all width left over, pushing the button to the row's
            // end.
            Column(Modifier.weight(1f)) {

                Text(
                    text = user.name,
                    style = MaterialTheme.typography.bodyMedium
                )

                // The label resource uses the same type and solo-company inputs as the icon, drawn
                // in the theme's tooltipColor as secondary text.
                Text(
                    text = stringResource(getTypeLabelRes(user.type, user.isSoloCompany)),
                    color = MaterialTheme.colorScheme.tooltipColor,
                    style = MaterialTheme.typography.bodyMedium
                )

            }

            // Only users with several accounts get the switch button
            if (user.allAccounts.size > 1) {
                // This spacer is inside the condition, so no trailing gap remains when the button
                // is hidden.
                Spacer(Modifier.width(Dimens.horizontalSpacing))

                surfaceButton(
                    onClick = onClick
                ) {

                }

            }

        }

    }

}
