package app.notice

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.nav.ui.ResourceIds
import app.ui.components.Size
import app.ui.components.clickableButton
import ui.theme.Dimens

/**
 * Shows a header, a message and action buttons chosen by needsPermission. The three callbacks
 * default to no-ops, so a caller that omits one gets a button that does nothing when tapped.
 */
@Composable
fun AuthNotice(
    modifier: Modifier = Modifier,
    header: String,
    messagePermission: String,
    messageLogIn: String,
    needsPermission: Boolean,
    onRequestPermission: () -> Unit = {},
    onLogin: () -> Unit = {},
    onSignUp: () -> Unit = {},
) {
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = header,
            style = MaterialTheme.typography.titleLarge,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(Dimens.textSpacing))
        // Chooses between the two messages on the flag alone; both strings must be supplied even
        // though only one is shown.
        Text(
            text = if (needsPermission) messagePermission else messageLogIn,
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(Dimens.textSpacing))

        // The button set follows the same flag as the message text above, so the copy and the
        // actions always match. While permission is needed there are two buttons, otherwise only
        // sign-up.
        if (needsPermission) {
            clickableButton(
                onClick = onRequestPermission,
                size = Size.LARGE,
            ) { Text(stringResource(ResourceIds.requestPermission)) }
            Spacer(Modifier.height(Dimens.spacing))
            // Same size as the button above; only the container and content
            // colors differ, with content taking the surrounding content color, so the two stay
            // visually distinct.
            clickableButton(
                onClick = onLogin,
                size = Size.LARGE,
                containerColor = Color.Transparent,
                contentColor = LocalContentColor.current,
            ) { Text(stringResource(ResourceIds.logIn)) }
        } else {
            clickableButton(
                onClick = onSignUp,
                size = Size.LARGE,
            ) { Text(stringResource(ResourceIds.signUp)) }
        }
    }
}
