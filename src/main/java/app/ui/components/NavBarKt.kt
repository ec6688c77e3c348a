/*
 * Draws a top app bar over or above arbitrary content, and ties the bar's vertical offset to a
 * shared BarScrollState that receives nested-scroll events from the content.
 * CollapsingNavBarContent turns the policy and bar height into scroll limits, an offset and a top
 * padding, then hands these to TopAppBarContent. TopAppBarContent fades its background between the
 * container color and full transparency, and renders the title plus one NavActionItem per action.
 * NavActionItem wraps a single action's icon in a clickable surface button.
 */
package app.ui.components

import androidx.compose.animation.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun CollapsingNavBarContent(
    modifier: Modifier = Modifier,
    title: String? = null,
    navigationAction: TopBarAction,
    actions: List<TopBarAction> = emptyList(),
    showPolicy: ShowPolicy = ShowPolicy.Never,
    isExpanded: Boolean = false,
    applyStatusBarPadding: Boolean = false,
    contentColor: Color = MaterialTheme.colorScheme.onSurface,
    containerColor: Color = MaterialTheme.colorScheme.surface,
    hasDivider: Boolean = true,
    isVisible: Boolean = true,
    barScrollState: BarScrollState = remember { BarScrollState(isExpanded, showPolicy !is ShowPolicy.Never) },
    content: @Composable BoxScope.() -> Unit
) {
    val density = LocalDensity.current
    // With any policy other than Never, the content fills the whole box and the bar is drawn on
    // top of it; with Never, the content is padded down below the bar.
    val showBarOverContent = showPolicy !is ShowPolicy.Never
    val minimumHeightPx = with(density) { MinBarHeight.toPx() }
    val statusBarTopPadding = if (applyStatusBarPadding) {
        WindowInsets.statusBars.getTop(density)
    } else 0
    // Example: 64dp at density 2 gives 128px, plus a 48px status bar inset gives 176px; without
    // applyStatusBarPadding the inset counts as 0.
    val barHeightPx = minimumHeightPx + statusBarTopPadding
    // The bar can be scrolled up by at most its full height.
    barScrollState.setHeight(-barHeightPx)

    val shouldNotAnimate = showPolicy is ShowPolicy.Always || showPolicy is ShowPolicy.Never
    // Both heights are read only when the policy allows animation, and they serve as remember keys
    // below, so a change in either one recreates the expanded flag.
    val expandedHeightPx = if (!shouldNotAnimate) barScrollState.getExpandedHeight() else null
    val collapsedHeightPx = if (!shouldNotAnimate) barScrollState.getCollapsedHeight() else null

    // The flag's starting value comes from the policy alone: Always starts expanded and Never
    // starts collapsed.
    val bIsExpanded = remember(expandedHeightPx, collapsedHeightPx) {
        mutableStateOf(
            when (showPolicy) {
                is ShowPolicy.Always -> true
                is ShowPolicy.Never -> false
            }
        )
    }

    // The collapsed height is treated as pixels and converted to Dp; it is keyed on its own value,
    // so the bar's y offset follows each change the scroll state reports.
    val offsetHeight = remember(barScrollState.getCollapsedHeight()) { mutableStateOf(with(density) { barScrollState.getCollapsedHeight().toDp() }) }

    val topBar = @Composable {
        TopAppBarContent(
            modifier = Modifier.offset(y = offsetHeight.value),
            title = title,
            navigationAction = navigationAction,
            actions = actions,
            hasDivider = hasDivider,
            contentColor = contentColor,
            containerColor = containerColor,
            isExpanded = bIsExpanded.value,
            animateIn = false,
            animateOut = false,
            applyStatusBarPadding = applyStatusBarPadding,
            isVisible = isVisible
        )
    }

    if (showBarOverContent) {
        // The nested-scroll connection lets scrolling in the content drive barScrollState before
        // the content consumes it.
        Box(modifier = modifier.nestedScroll(barScrollState.nestedScrollConnection)) {
            content()
            // Invoking the bar after the content places it later in the Box, so it draws above the
            // content.
            topBar.invoke()
        }
    } else {
        // Content is laid out below the bar instead of underneath it.
        val topPadding = remember(barScrollState.getCollapsedHeight(), statusBarTopPadding) {
            // Padding is the full bar height plus the collapsed height. Example: with a 176px bar
            // and a collapsed height of -50px, the padding is 126px, or 63dp at density 2. The
            // content thus moves up together with the bar.
            mutableStateOf(with(density) { (barHeightPx + barScrollState.getCollapsedHeight()).toDp() })
        }
        Box(modifier = modifier.nestedScroll(barScrollState.nestedScrollConnection)) {
            Box(modifier = Modifier.fillMaxSize().padding(top = topPadding.value)) {
                content()
            }
            topBar.invoke()
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopAppBarContent(
    modifier: Modifier = Modifier,
    title: String? = null,
    navigationAction: TopBarAction,
    actions: List<TopBarAction> = emptyList(),
    hasDivider: Boolean = true,
    contentColor: Color = MaterialTheme.colorScheme.onSurface,
    containerColor: Color = MaterialTheme.colorScheme.surface,
    isExpanded: Boolean = false,
    animateIn: Boolean = false,
    animateOut: Boolean = false,
    applyStatusBarPadding: Boolean = false,
    isVisible: Boolean = true
) {
    // Created once without keys, so the starting color depends on isExpanded at first composition:
    // transparent if expanded, the container color otherwise.
    val background = remember {
        if (isExpanded) Animatable(containerColor.copy(alpha = 0f)) else Animatable(containerColor)
    }

    // Reruns on every change of isExpanded. The fade lasts 300ms only if animateIn (to opaque) or
    // animateOut (to transparent) is set; otherwise the change is instant.
    LaunchedEffect(isExpanded) {
        when (isExpanded) {
            false -> background.animateTo(containerColor, tween(if (animateIn) 300 else 0))
            true -> background.animateTo(containerColor.copy(alpha = 0f), tween(if (animateOut) 300 else 0))
        }
    }

    // The 5dp shadow appears only when the background is fully opaque and hasDivider is true, so a
    // fading or transparent bar casts no shadow.
    Box(
        modifier = modifier
            .shadow(if (background.value.alpha == 1f && hasDivider) 5.dp else 0.dp)
            .background(background.value)
    ) {
        val barModifier = Modifier.padding(horizontal = 4.dp)
        // The container color is Transparent so that the Box's animated background shows through.
        // When visible and expanded, the buttons get their own 5dp elevation in place of the bar's
        // shadow.
        CenterAlignedTopAppBar(
            title = {
                title?.let { Text(it, color = contentColor, style = MaterialTheme.typography.titleLarge) }
            },
            modifier = if (applyStatusBarPadding) barModifier.statusBarsPadding() else barModifier,
            navigationIcon = {
                NavActionItem(
                    action = navigationAction,
                    elevation = if (isVisible && isExpanded) 5.dp else 0.dp,
                    background = containerColor,
                    tint = contentColor)
            },
            actions = {
                if (actions.isNotEmpty()) {
                    Row {
                        actions.forEachIndexed { i, action ->
                            NavActionItem(
                                action = action,
                                elevation = if (isVisible && isExpanded) 5.dp else 0.dp,
                                background = containerColor,
                                tint = contentColor)
                            // The spacer goes only between items, so n actions get n-1 gaps of
                            // 2dp.
                            if (i != actions.lastIndex) Spacer(Modifier.width(2.dp))
                        }
                    }
                }
            },
            colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = Color.Transparent)
        )
    }
}

@Composable
fun NavActionItem(
    action: TopBarAction,
    modifier: Modifier = Modifier,
    elevation: Dp = 0.dp,
    background: Color = MaterialTheme.colorScheme.surface,
    tint: Color = MaterialTheme.colorScheme.onSurface
) {
    surfaceButton(
        modifier = modifier,
        onClick = action.onClick,
        elevation = elevation,
        containerColor = background
    ) {
        // iconImageVector wins over iconPainter when both are set; if both are null, the button is
        // drawn with no icon.
        if (action.iconImageVector != null) {
            Icon(imageVector = action.iconImageVector, contentDescription = action.contentDescription, tint = tint)
        } else if (action.iconPainter != null) {
            Icon(painter = action.iconPainter, contentDescription = action.contentDescription, tint = tint)
        }
    }
}

/**
 * Base bar height before any status bar inset is added.
 */
private val MinBarHeight = 64.dp
