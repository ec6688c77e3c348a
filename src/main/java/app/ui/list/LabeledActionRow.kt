/*
 * Builds a centred placeholder block: a circled illustration, a fixed title, a message line and,
 * when a callback is given, an action button. The title always comes from the same string
 * resource; only the message and the action vary between callers.
 */
package app.ui.list

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.nav.ui.ResourceIds
import app.ui.components.Illustration
import ui.theme.Dimens

/**
 * The default message is read from a string resource, which works because defaults of a composable
 * function are evaluated in composable context. Leave onAction null to hide the button.
 */
@Composable
fun LabeledActionRow(
    modifier: Modifier = Modifier,
    message: String = stringResource(ResourceIds.placeholderMessage),
    onAction: (() -> Unit)? = null,
) {
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        // Illustration inside a filled circle
        Box(
            modifier = Modifier
                .size(86.dp)
                .background(MaterialTheme.colorScheme.primaryContainer, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            // The 60dp illustration inside the 86dp circle leaves a 13dp ring of primaryContainer
            // on each side, since (86 - 60) / 2 = 13.
            Illustration(modifier = Modifier.size(60.dp))
        }
        Spacer(modifier = Modifier.height(Dimens.large))
        // This title is not a parameter, so every caller shows the same heading above its own
        // message.
        val description = stringResource(ResourceIds.placeholderTitle)
        Text(
            text = description,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleSmall,
        )
        Spacer(modifier = Modifier.height(Dimens.extraSmall))
        Text(
            text = message,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodySmall,
        )
        // The spacer sits inside this check along with the button, so a block without an action
        // ends at the message with no trailing gap.
        if (onAction != null) {
            Spacer(modifier = Modifier.height(Dimens.medium))
            ActionButton(onClick = onAction)
        }
    }
}
