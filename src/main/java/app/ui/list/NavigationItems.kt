/*
 * Builds the search bar card with Jetpack Compose from a SearchParametersUiState. The layout, from
 * top to bottom, is a location header, a divider, a category row, and a row holding a text field
 * and a group of icons. NavBarItem holds no data of its own: it reads the parameters and passes
 * every tap to the callbacks its caller supplies. Its only state is a remembered transition state
 * that animates the icon group in and out and also controls the badge. ClickableIcon draws each
 * bordered square icon button in that group.
 */
package app.ui.list

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.nav.ui.AppIcons
import app.nav.ui.ResourceIds
import app.search.SearchParametersUiState
import app.ui.modifiers.clickableItem as onTap
import ui.theme.BadgeBackgroundColor as BadgeContainerColor
import ui.theme.BadgeTintColor as BadgeContentColor
import ui.theme.Dimens
import ui.theme.borderColor
import ui.theme.smallShape as buttonShape
import ui.theme.dividerColor

/**
 * Every callback defaults to a no-op. The visible flag shows or hides the action and close icons,
 * and a badgeCount of zero or less never shows a badge.
 */
@Composable
fun NavBarItem(
    modifier: Modifier = Modifier,
    parameters: SearchParametersUiState,
    visible: Boolean,
    badgeCount: Int = 0,
    onClick: () -> Unit = {},
    onSelect: () -> Unit = {},
    onInputClick: () -> Unit = {},
    onFocus: () -> Unit = {},
    onIconClick: () -> Unit = {},
    onCloseClick: () -> Unit = {}
) {
    // The 3dp shadow elevation lifts the whole card above the content beneath it.
    Surface(
        modifier = modifier,
        color = MaterialTheme.colorScheme.surface,
        contentColor = MaterialTheme.colorScheme.onSurface,
        shadowElevation = 3.dp
    ) {
        Column(
            modifier = Modifier
        ) {
            // The location title, subtitle and onSelect are passed by position after the named
            // modifier, so their order must match ThemedDivider's parameter order.
            ThemedDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = Dimens.contentPadding,
                        top = Dimens.contentPadding,
                        end = Dimens.contentPadding,
                        bottom = Dimens.bottomPadding
                    ),
                parameters.location.title,
                parameters.location.subtitle,
                onSelect
            )
            HorizontalDivider(
                modifier = Modifier
                    .padding(horizontal = Dimens.contentPadding),
                color = MaterialTheme.colorScheme.dividerColor
            )
            // The fixed 60dp height keeps the category row the same size whatever the category
            // holds.
            ItemCardContent(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(60.dp)
                    .padding(horizontal = Dimens.contentPadding),
                category = parameters.category,
                onClick = onClick
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = Dimens.contentPadding)
            ) {
                // The field's value is rebuilt from parameters.text on every recomposition, and
                // onValueChange discards input, so the shown text changes only when the parameters
                // change. Taps go to onInputClick through the onTap modifier. The weight of 1f
                // gives the field all the width left over after the icon group.
                ValueTextField(
                    modifier = Modifier
                        .weight(1f)
                        .onTap { onInputClick() },
                    value = TextFieldValue(parameters.text),
                    false,
                    onValueChange = {},
                    onFocus = onFocus,
                    onDoneAction = {}
                )
                // The transition state is created once with the first value of visible. If that
                // value is true, the current state already equals the target, so the icons appear
                // at once with no enter animation.
                val visibleState = remember {
                    MutableTransitionState(visible)
                }
                // Assigning the target on every recomposition is what starts the enter or exit
                // animation when visible changes. Without this line, the state would stay at its
                // first value.
                visibleState.targetState = visible
                AnimatedVisibility(visibleState = visibleState) {
                    Row(
                        modifier = Modifier
                    ) {
                        Spacer(modifier = Modifier.width(5.dp))
                        // For example, when visible flips from false to true, the current state
                        // stays false until the enter animation ends, so the badge appears only
                        // afterwards. The zIndex of 10 draws this box above its siblings in the
                        // Row, so the offset badge is not covered by them.
                        BadgedBox(
                            badge = {
                                // Only show the count once the show/hide animation has settled
                                if (visibleState.currentState == visibleState.targetState && badgeCount > 0) {
                                    // The offset moves the badge 7dp left and 5dp up from its
                                    // default anchor so that it overlaps the icon's corner.
                                    Badge(
                                        modifier = Modifier.offset(x = (-7).dp, y = (-5).dp),
                                        containerColor = BadgeContainerColor,
                                        contentColor = BadgeContentColor
                                    ) {
                                        Text(
                                            text = badgeCount.toString(),
                                            style = MaterialTheme.typography.labelSmall
                                        )
                                    }
                                }
                            },
                            modifier = Modifier.zIndex(10f)
                        ) {
                            ClickableIcon(
                                iconPainter = painterResource(AppIcons.actionIcon),
                                onClick = onIconClick,
                                contentDescription = stringResource(ResourceIds.actionIconDescription)
                            )
                        }
                        Spacer(modifier = Modifier.width(5.dp))
                        // The close button sits outside the BadgedBox, so it never carries a
                        // badge.
                        ClickableIcon(
                            iconPainter = painterResource(AppIcons.closeIcon),
                            onClick = onCloseClick,
                            contentDescription = stringResource(ResourceIds.closeIconDescription)
                        )
                    }
                }
            }
            // This adds bottom spacing equal to the side padding, so the card ends evenly below
            // the input row.
            Spacer(modifier = Modifier.height(Dimens.contentPadding))
        }
    }
}

/**
 * The button is a 46dp square. Its background and border use the theme's button shape, and the
 * clip comes before clickable so the ripple stays within that shape.
 */
@Composable
fun ClickableIcon(
    modifier: Modifier = Modifier,
    iconPainter: Painter,
    onClick: () -> Unit,
    contentDescription: String? = null
) {
    val size = 46.dp
    Box(
        modifier = modifier
            .size(size)
            .background(
                color = MaterialTheme.colorScheme.surface,
                shape = MaterialTheme.shapes.buttonShape
            )
            .border(
                width = 1.dp,
                color = MaterialTheme.colorScheme.borderColor,
                shape = MaterialTheme.shapes.buttonShape
            )
            .clip(MaterialTheme.shapes.buttonShape)
            .clickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        // The 18dp icon is centred in the 46dp box. Its tint of onSurface replaces the painter's
        // own colours.
        Icon(
            painter = iconPainter,
            contentDescription = contentDescription,
            modifier = Modifier
                .size(18.dp),
            tint = MaterialTheme.colorScheme.onSurface
        )
    }
}
