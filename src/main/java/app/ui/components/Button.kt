/*
 * Builds the app's Compose buttons in two families. clickableButton and outlinedButton both
 * delegate to buttonImpl and differ only in their default colors and in whether a border is drawn.
 * buttonImpl turns a Size into a height, a text style and horizontal padding, then wraps a
 * Material3 Button whose content can be covered by a loading indicator. surfaceButton and
 * flatButton skip Button and build a square Box with a clickable modifier instead. When disabled,
 * they drop the click handling and fade to half alpha.
 */
package app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import components.LoadingIndicator
import ui.theme.disabledColor
import ui.theme.largeShape
import ui.theme.roundedShape

/**
 * Shared body of the filled and outlined buttons. Neither wrapper passes shape, so rounded alone
 * picks between the two theme shapes. Clicks are gated twice: Button's own enabled flag blocks
 * them when disabled, and guardedClick blocks them while loading.
 */
@Composable
private fun buttonImpl(
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    ignoreClicksWhileLoading: Boolean = true,
    containerColor: Color,
    disabledContainerColor: Color,
    contentColor: Color,
    disabledContentColor: Color,
    size: Size = Size.MEDIUM,
    onClick: () -> Unit = {},
    hasBorder: Boolean = false,
    enabled: Boolean = true,
    rounded: Boolean = false,
    shape: Shape = if (rounded) MaterialTheme.shapes.roundedShape else MaterialTheme.shapes.largeShape,
    content: @Composable RowScope.() -> Unit,
) {
    // h is the fixed height and also the minimum width. A SMALL button with a short label is
    // therefore at least 30dp by 30dp.
    val h = when (size) {
        Size.SMALL -> 30.dp
        Size.MEDIUM -> 40.dp
        Size.LARGE -> 46.dp
    }
    // LARGE uses the same bodyMedium style as MEDIUM, so the two sizes differ only in height and
    // padding.
    val style = when (size) {
        Size.SMALL -> MaterialTheme.typography.bodySmall
        Size.MEDIUM -> MaterialTheme.typography.bodyMedium
        Size.LARGE -> MaterialTheme.typography.bodyMedium
    }
    // Padding is horizontal only, so the content is centred vertically within the fixed height.
    val horizontalPadding = when (size) {
        Size.SMALL -> 15.dp
        Size.MEDIUM -> 22.dp
        Size.LARGE -> 25.dp
    }
    // The caller's modifier sits outermost, and the minimum width and fixed height are applied
    // inside it.
    val m = modifier.defaultMinSize(minWidth = h).height(h)
    // The border follows the enabled state. A null border, as clickableButton always passes, draws
    // none.
    val border = if (hasBorder) BorderStroke(
        1.dp,
        if (enabled) contentColor else disabledContentColor
    ) else null

    // While loading, clicks are swallowed unless ignoreClicksWhileLoading is off
    val guardedClick = remember(isLoading, ignoreClicksWhileLoading, onClick) {
        { if (!isLoading || !ignoreClicksWhileLoading) onClick() }
    }

    // When enabled is false, Button switches to the disabled colour pair and does not call
    // guardedClick.
    Button(
        onClick = guardedClick,
        modifier = m,
        enabled = enabled,
        shape = shape,
        colors = ButtonDefaults.buttonColors(
            containerColor = containerColor,
            contentColor = contentColor,
            disabledContainerColor = disabledContainerColor,
            disabledContentColor = disabledContentColor,
        ),
        border = border,
        contentPadding = PaddingValues(horizontal = horizontalPadding),
    ) {
        // The Box stacks the indicator on top of the content row, both centred.
        Box(contentAlignment = Alignment.Center) {
            // The content stays laid out but invisible so the button keeps its size while loading
            Row(
                modifier = Modifier.alpha(if (!isLoading) 1f else 0f),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center,
            ) {
                // Text inside content picks up the size-based style unless it sets its own.
                ProvideTextStyle(style) {
                    // this@Button passes Button's RowScope as the receiver, not the inner Row's.
                    this@Button.content()
                }
            }
            // The indicator is composed only while loading. The invisible Row beneath it still
            // sets the button's size.
            if (isLoading) {
                LoadingIndicator()
            }
        }
    }
}

/**
 * Filled button without a border. disabledContentColor defaults to contentColor, so the label
 * keeps its colour when disabled unless a colour is given.
 */
@Composable
fun clickableButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    ignoreClicksWhileLoading: Boolean = true,
    size: Size = Size.MEDIUM,
    containerColor: Color = MaterialTheme.colorScheme.primary,
    disabledContainerColor: Color = when {
        // The comparison is by value and runs against the default too, so leaving containerColor
        // unset picks the theme's disabledColor, while any other opaque color drops to 40%
        // alpha. A transparent container stays transparent so an unset disabled color never tints
        // it.
        containerColor == MaterialTheme.colorScheme.primary -> MaterialTheme.colorScheme.disabledColor
        // The last branch sets alpha to 0.4 rather than scaling it. A container already at alpha
        // 0.2 therefore becomes more opaque when disabled.
        containerColor == Color.Transparent -> Color.Transparent
        else -> containerColor.copy(alpha = 0.4f)
    },
    contentColor: Color = MaterialTheme.colorScheme.onPrimary,
    disabledContentColor: Color = contentColor,
    rounded: Boolean = false,
    enabled: Boolean = true,
    content: @Composable RowScope.() -> Unit,
) = buttonImpl(
    modifier = modifier,
    isLoading = isLoading,
    ignoreClicksWhileLoading = ignoreClicksWhileLoading,
    containerColor = containerColor,
    disabledContainerColor = disabledContainerColor,
    contentColor = contentColor,
    disabledContentColor = disabledContentColor,
    size = size,
    onClick = onClick,
    hasBorder = false,
    enabled = enabled,
    rounded = rounded,
    content = content
)

/**
 * Bordered button with a transparent container in both states. The border uses the content colour,
 * so the default disabledContentColor also fades the border to alpha 0.4.
 */
@Composable
fun outlinedButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    ignoreClicksWhileLoading: Boolean = true,
    size: Size = Size.MEDIUM,
    contentColor: Color = MaterialTheme.colorScheme.onSurface,
    disabledContentColor: Color = contentColor.copy(alpha = 0.4f),
    containerColor: Color = Color.Transparent,
    disabledContainerColor: Color = Color.Transparent,
    rounded: Boolean = false,
    enabled: Boolean = true,
    content: @Composable RowScope.() -> Unit,
) = buttonImpl(
    modifier = modifier,
    isLoading = isLoading,
    ignoreClicksWhileLoading = ignoreClicksWhileLoading,
    containerColor = containerColor,
    disabledContainerColor = disabledContainerColor,
    contentColor = contentColor,
    disabledContentColor = disabledContentColor,
    size = size,
    onClick = onClick,
    hasBorder = true,
    enabled = enabled,
    rounded = rounded,
    content = content
)

/**
 * Circular button of fixed width and height. It has no loading state, and its content has no
 * RowScope receiver.
 */
@Composable
fun surfaceButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    elevation: Dp = 5.dp,
    enabled: Boolean = true,
    containerColor: Color = MaterialTheme.colorScheme.surfaceVariant,
    contentColor: Color = MaterialTheme.colorScheme.onSurfaceVariant,
    buttonSize: Dp = 40.dp,
    showRipple: Boolean = true,
    content: @Composable () -> Unit,
) {
    // Remembered so the press state survives recomposition. Each call site gets its own source.
    val interactionSource = remember { MutableInteractionSource() }
    // The size is set first, so the shadow and background are drawn as a circle of diameter
    // buttonSize.
    val shaped = modifier
        .size(buttonSize)
        .shadow(elevation, CircleShape)
        .background(containerColor, CircleShape)
    // The disabled branch adds no clickable at all, so it handles no clicks and exposes no button
    // role.
    val clickModifier = if (enabled) {
        // The unbounded ripple radius is half of buttonSize, so it spreads across the whole
        // circle.
        shaped.clickable(
            interactionSource = interactionSource,
            indication = if (showRipple) ripple(bounded = false, radius = buttonSize / 2) else null,
            role = Role.Button,
            onClick = onClick,
        )
    } else {
        shaped.alpha(0.5f)
    }
    Box(modifier = clickModifier, contentAlignment = Alignment.Center) {
        // Icons and text inside default to contentColor.
        CompositionLocalProvider(LocalContentColor provides contentColor) {
            content()
        }
    }
}

/**
 * Square button with no background or shadow, sized by buttonSize.
 */
@Composable
fun flatButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    enabled: Boolean = true,
    disableRipple: Boolean = false,
    contentColor: Color = Color.Unspecified,
    buttonSize: Dp = 40.dp,
    content: @Composable () -> Unit,
) {
    // An unspecified color falls back to the surrounding content color
    val resolvedColor = if (contentColor != Color.Unspecified) contentColor else LocalContentColor.current
    val interactionSource = remember { MutableInteractionSource() }
    val sized = modifier.size(buttonSize)
    // The ripple radius is fixed at 20dp, half the default 40dp size. A larger buttonSize keeps
    // the 20dp ripple.
    val clickModifier = if (enabled) {
        sized.clickable(
            interactionSource = interactionSource,
            indication = if (disableRipple) null else ripple(bounded = false, radius = 20.dp),
            role = Role.Button,
            onClick = onClick,
        )
    } else {
        // As in surfaceButton, the disabled state has no click handling and is shown at half
        // alpha.
        sized.alpha(0.5f)
    }
    Box(modifier = clickModifier, contentAlignment = Alignment.Center) {
        // Provides the resolved colour, so with no contentColor given, content keeps the colour
        // inherited from its surroundings.
        CompositionLocalProvider(LocalContentColor provides resolvedColor) {
            content()
        }
    }
}
