/*
 * Renders a custom snackbar for SnackbarMessage visuals, plus a host that positions it and can
 * play a full-screen Lottie overlay behind it. SnackbarHost hands each shown SnackbarData to
 * SnackbarContent when its visuals are a SnackbarMessage, wiring the buttons to performAction and
 * dismiss, and falls back to the Material Snackbar otherwise. The host keeps two pieces of state,
 * alignment and overlay visibility, which the snackbar lambda writes from the current message and
 * which the Box and the animation read. SnackbarContent derives colours, icon, padding and button
 * placement from the message's severity and flags.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost as MaterialSnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import se.talrorio.app.android.R
import app.extensions.clickableNoIndication
import app.extensions.customShadow
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import ui.theme.Dimens
import ui.theme.errorColor
import ui.theme.infoColor
import ui.theme.smallShape
import ui.theme.successColor
import ui.theme.warningColor

/**
 * Contenido visual del snackbar. Renderiza icono, título, mensaje y botones según
 * configuración.
 */
@Composable
fun SnackbarContent(
    modifier: Modifier = Modifier,
    visuals: SnackbarMessage,
    onAction: () -> Unit = {},
    onDismiss: () -> Unit = {}
) {
    val density = LocalDensity.current

    // The same colour paints the left stripe and, in compact mode, tints the icon. This when and
    // the icon one below have no else branch, so any new Severity value needs a branch in both.
    val iconColor = when (visuals.type) {
        Severity.SUCCESS -> MaterialTheme.colorScheme.successColor
        Severity.INFO -> MaterialTheme.colorScheme.infoColor
        Severity.WARNING -> MaterialTheme.colorScheme.warningColor
        Severity.ERROR -> MaterialTheme.colorScheme.errorColor
    }

    // drawLine takes pixels, so the 8dp width is converted with the current density. The stroke is
    // centred on x = 0 and the row is clipped before drawing, so only its inner half, about 4dp,
    // shows.
    val strokeWidth = with(density) { 8.dp.toPx() }

    // A non-null icon is the drawable resource and wins over the severity default.
    // WARNING shares the INFO icon.
    val iconRes = visuals.icon
        ?: when (visuals.type) {
            Severity.SUCCESS -> R.drawable.ic_snackbar_success
            Severity.INFO -> R.drawable.ic_snackbar_info
            Severity.WARNING -> R.drawable.ic_snackbar_info
            Severity.ERROR -> R.drawable.ic_snackbar_error
        }

    // True when at least one button can appear. It changes the outer padding: with actions and
    // buttons trailing the row, top, bottom and end are 0, 0 and topPadding. With no actions, top,
    // end and bottom all get outerPadding.
    val hasActions = visuals.dismissible || visuals.actionLabel != null
    // Order matters in this chain. The optional message shape clips first, and the click covers
    // the whole row including its padding. The shadow sits outside the smallShape clip. The
    // background and stripe are drawn inside that clip, and the padding only insets the children.
    Row(
        modifier = (visuals.shape?.let { modifier.clip(it) } ?: modifier)
            .clickableNoIndication { invokeAction(visuals, onDismiss) }
            .customShadow()
            .clip(MaterialTheme.shapes.smallShape)
            .background(MaterialTheme.colorScheme.surface)
            // Línea de color a la izquierda según la severidad
            .drawBehind {
                drawLine(
                    color = iconColor,
                    start = Offset(0f, 0f),
                    end = Offset(0f, size.height),
                    strokeWidth = strokeWidth
                )
            }
            .padding(
                start = Dimens.startPadding,
                top = if (hasActions && !visuals.withDismissAction) 0.dp else Dimens.outerPadding,
                end = if (hasActions) Dimens.topPadding else Dimens.outerPadding,
                bottom = if (hasActions) 0.dp else Dimens.outerPadding
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column whatever width the trailing buttons leave. The extra
        // end padding applies only when the buttons sit inside this column.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(end = if (hasActions && visuals.withDismissAction) Dimens.outerPadding else 0.dp)
        ) {
            // A styled annotatedMessage takes precedence; otherwise the plain message is wrapped
            // so both Text calls take the same type.
            val message = visuals.annotatedMessage ?: buildAnnotatedString { append(visuals.message) }
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon has no content description, so accessibility services skip it. Without
                // compact, Color.Unspecified keeps the drawable's own colours instead of tinting
                // it.
                Icon(
                    painter = painterResource(iconRes),
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = if (visuals.compact) iconColor else Color.Unspecified
                )
                Spacer(modifier = Modifier.width(Dimens.innerPadding))
                // With a title, the first line shows the title and the message moves below it.
                // Without one, the message itself sits next to the icon. An empty title counts as
                // absent here, in the style check and for the second Text.
                Text(
                    text = if (!visuals.title.isNullOrEmpty()) buildAnnotatedString { append(visuals.title) } else message,
                    color = MaterialTheme.colorScheme.onSurface,
                    style = if (!visuals.title.isNullOrEmpty()) MaterialTheme.typography.titleSmall else MaterialTheme.typography.bodySmall,
                )
            }
            // Only reached with a non-empty title, so the message is never shown twice.
            if (!visuals.title.isNullOrEmpty()) {
                Spacer(modifier = Modifier.height(Dimens.innerPadding))
                Text(
                    text = message,
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // withDismissAction decides where the buttons go: under the text, right-aligned, or
            // trailing the row as below. Exactly one of the two button blocks renders.
            if (visuals.withDismissAction) {
                // The action button comes first and the dismiss button last; both are pushed to
                // the right edge.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End
                ) {
                    // No button is rendered when actionLabel is null; a tap calls onAction, which
                    // the host maps to performAction.
                    visuals.actionLabel?.let {
                        TextButton(onClick = onAction) {
                            Text(
                                text = it,
                                style = MaterialTheme.typography.labelMedium
                            )
                        }
                    }
                    // When testTag is non-null it is used as the visible button text; otherwise
                    // the localized dismiss string is shown.
                    if (visuals.dismissible) {
                        TextButton(onClick = onDismiss) {
                            Text(
                                text = visuals.testTag
                                    ?: stringResource(R.string.snackbar_dismiss),
                                style = MaterialTheme.typography.labelMedium
                            )
                        }
                    }
                }
            }
        }
        // Trailing placement: the buttons follow the text column in the row and are vertically
        // centred with it.
        if (!visuals.withDismissAction) {
            visuals.actionLabel?.let {
                TextButton(onClick = onAction) {
                    Text(
                        text = it,
                        style = MaterialTheme.typography.labelMedium
                    )
                }
            }
            if (visuals.dismissible) {
                TextButton(onClick = onDismiss) {
                    Text(
                        text = visuals.testTag
                            ?: stringResource(R.string.snackbar_dismiss),
                        style = MaterialTheme.typography.labelMedium
                    )
                }
            }
        }
    }
}

/**
 * Tapping the snackbar body calls the callback only for persistent messages; for others the tap
 * does nothing. SnackbarContent passes its onDismiss here, so for a persistent message a body tap
 * dismisses it.
 */
private fun invokeAction(visuals: SnackbarMessage, onAction: () -> Unit) {
    if (visuals.persistent) {
        onAction()
    }
}


/**
 * Host para snackbars con soporte de animación. Muestra una animación Lottie opcional
 * y la oculta cuando termina.
 */
@Composable
public fun SnackbarHost(
    modifier: Modifier = Modifier,
    hostState: SnackbarHostState,
    content: @Composable () -> Unit
) {
    // Both values start at their defaults and change only when a SnackbarMessage is composed in
    // the host's snackbar lambda.
    var alignment by remember { mutableStateOf(Alignment.TopCenter) }
    var visible by remember { mutableStateOf(false) }
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.snackbar_animation))
    // Progress advances only while visible is true. Setting visible back to false pauses the
    // animation.
    val progress by animateLottieCompositionAsState(composition, isPlaying = visible)

    // Oculta la animación al completarse
    LaunchedEffect(progress) {
        // On reaching the end, the overlay is removed. A later message with multiline set
        // turns it back on.
        if (progress == 1f) {
            visible = false
        }
    }

    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = alignment
    ) {
        content()
        // Box stacks its children in order, so the overlay draws above the screen content and
        // below the snackbar.
        if (visible) {
            LottieAnimation(
                composition = composition,
                progress = { progress },
                modifier = Modifier.fillMaxSize()
            )
        }
        // The snackbar is at most 500dp wide. It is lifted 50dp only for the three bottom
        // alignments: BottomEnd gets 50dp, while TopCenter or CenterStart get 0dp.
        MaterialSnackbarHost(
            hostState = hostState,
            modifier = Modifier
                .widthIn(max = 500.dp)
                .padding(
                    bottom = when (alignment) {
                        Alignment.BottomStart, Alignment.BottomCenter, Alignment.BottomEnd -> 50.dp
                        else -> 0.dp
                    }
                ),
            snackbar = { data ->
                val visuals = data.visuals as? SnackbarMessage
                if (visuals != null) {
                    // These assignments run during composition of each shown snackbar, so the
                    // host's overlay and placement follow the latest message. A message without
                    // multiline hides the animation immediately.
                    visible = visuals.multiline
                    alignment = visuals.align
                    // fillMaxWidth works within the 500dp cap, and the outer padding keeps the
                    // snackbar's shadow clear of the edges.
                    SnackbarContent(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(Dimens.outerPadding),
                        visuals = visuals,
                        onAction = { data.performAction() },
                        onDismiss = { data.dismiss() }
                    )
                } else {
                    // Visuals of any other type get the standard Material snackbar and leave the
                    // host's alignment and overlay state unchanged.
                    Snackbar(data)
                }
            }
        )
    }
}
