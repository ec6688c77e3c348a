/*
 * Builds a four-step onboarding screen. Its lower sheet is a swipeable horizontal pager of titled
 * messages, and above it sits a vertical pager of matching content that users cannot scroll
 * themselves. An effect copies the horizontal pager's page and offset fraction onto the vertical
 * one, so the content slides along with the user's finger. The sheet also draws page dots and a
 * forward button that advance the horizontal pager. The last step shows an auth notice wired to
 * the three callbacks, and an optional top-left action floats above everything.
 */
package app.onboarding.pushprompt

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.components.NavActionItem
import app.ui.components.TopBarAction
import app.ui.components.surfaceButton
import kotlinx.coroutines.launch
import app.notice.AuthNotice
import app.notice.IconLabel
import app.notice.PlaceholderContent
import app.notice.SimpleNotice
import app.notice.StepList
import app.notice.WarningScreen
import app.ui.NotificationStatus
import app.nav.ui.AppIcons
import app.nav.ui.ResourceIds
import ui.theme.Dimens
import ui.theme.selectedTintColor

/**
 * pushPermissionState only affects the last step, where any status other than GRANTED asks for
 * permission. onNext, onBack and onCancel are passed there as the permission, login and sign-up
 * handlers. When onAction is null, no top action is drawn.
 */
@Composable
fun PushPermissionScreen(
    modifier: Modifier = Modifier,
    pushPermissionState: NotificationStatus,
    onNext: () -> Unit = {},
    onBack: () -> Unit = {},
    onCancel: () -> Unit = {},
    onAction: (() -> Unit)? = null
) {
    // The order of this array sets the page order in both pagers, because both read it by index. A
    // new entry also needs a branch in each when block below.
    val pages = arrayOf(AppIntent.WELCOME, AppIntent.BIDDING, AppIntent.SAVED, AppIntent.PUSH)
    // pagerState drives the upper vertical pager and is moved only from code. titlePagerState
    // belongs to the lower pager the user swipes.
    val pagerState = rememberPagerState(pageCount = { pages.size })
    val titlePagerState = rememberPagerState(pageCount = { pages.size })
    // Keeps the vertical pager in step with the horizontal one.
    LaunchedEffect(titlePagerState) {
        // This emits whenever the swipe fraction changes. scrollToPage jumps without animation, so
        // the upper pager follows frame by frame. For example, page 1 with fraction 0.3 puts the
        // upper pager 30% of the way from page 1 toward page 2.
        snapshotFlow { titlePagerState.currentPageOffsetFraction }.collect {
            pagerState.scrollToPage(
                titlePagerState.currentPage,
                titlePagerState.currentPageOffsetFraction
            )
        }
    }
    val scope = rememberCoroutineScope()
    // derivedStateOf makes readers recompose only when this boolean flips. With four pages it is
    // true on pages 0 to 2 and false on the last one.
    val showNextButton by remember {
        derivedStateOf { titlePagerState.currentPage < titlePagerState.pageCount - 1 }
    }
    val windowInfo = LocalConfiguration.current
    // The sheet takes half the screen height but never more than 320dp. An 800dp-tall screen gives
    // 400dp, capped to 320dp. A 560dp screen gives 280dp.
    val sheetMaxHeight = (windowInfo.screenHeightDp.dp / 2).coerceAtMost(320.dp)
    // The same height serves as the bottom padding of each sheet page, the dot row's height and
    // the forward button's size. This keeps the text from running under the dots.
    val indicatorHeight = 38.dp
    Box(
        modifier = modifier
    ) {
        // Inside this column the vertical pager takes all the height the fixed-height sheet leaves
        // free.
        Column(
            modifier = Modifier.navigationBarsPadding()
                .background(MaterialTheme.colorScheme.surface)
        ) {
            // User scrolling is off, so the mirroring effect above is the only thing that moves
            // this pager.
            VerticalPager(
                state = pagerState,
                modifier = Modifier.fillMaxWidth().weight(1f),
                userScrollEnabled = false,
                pageContent = { index ->
                    val intent = pages[index]
                    val pageModifier = Modifier.statusBarsPadding()
                        .heightIn(max = 600.dp)
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                    when (intent) {
                        AppIntent.WELCOME -> IconLabel(modifier = pageModifier)
                        AppIntent.BIDDING -> WarningScreen(modifier = pageModifier)
                        AppIntent.SAVED -> PlaceholderContent(modifier = pageModifier)
                        // Unlike the other pages, this one gets no status-bar padding and no 600dp
                        // cap. visible becomes true only once the pager has settled on this page,
                        // not while it is passing through.
                        AppIntent.PUSH -> StepList(
                            modifier = Modifier.fillMaxSize()
                                .verticalScroll(rememberScrollState()),
                            visible = index == pagerState.settledPage
                        )
                    }
                }
            )
            // The sheet uses the theme's selected tint as its background. It sets onSurface as the
            // content color that the dots below read through LocalContentColor.
            Surface(
                color = MaterialTheme.colorScheme.selectedTintColor,
                contentColor = MaterialTheme.colorScheme.onSurface
            ) {
                Box(
                    modifier = Modifier.fillMaxWidth().height(sheetMaxHeight)
                ) {
                    // Each page remembers its own scroll state, so long text scrolls inside the
                    // fixed sheet height. Its bottom padding leaves room for the overlaid dots and
                    // button.
                    HorizontalPager(
                        state = titlePagerState,
                        modifier = Modifier.fillMaxSize(),
                        pageContent = { index ->
                            val scrollState = rememberScrollState()
                            val intent = pages[index]
                            Column(
                                modifier = Modifier.fillMaxSize()
                                    .padding(
                                        start = Dimens.screenPadding,
                                        top = 30.dp,
                                        end = Dimens.screenPadding,
                                        bottom = indicatorHeight
                                    )
                                    .verticalScroll(scrollState),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                val pageModifier = Modifier.heightIn(max = 600.dp).fillMaxSize()
                                when (intent) {
                                    AppIntent.WELCOME -> SimpleNotice(
                                        modifier = pageModifier,
                                        header = stringResource(ResourceIds.welcomeTitle),
                                        message = stringResource(ResourceIds.welcomeBody)
                                    )

                                    AppIntent.BIDDING -> SimpleNotice(
                                        modifier = pageModifier,
                                        header = stringResource(ResourceIds.biddingTitle),
                                        message = stringResource(ResourceIds.biddingBody)
                                    )

                                    AppIntent.SAVED -> SimpleNotice(
                                        modifier = pageModifier,
                                        header = stringResource(ResourceIds.savedTitle),
                                        message = stringResource(ResourceIds.savedBody)
                                    )

                                    // The login and sign-up actions go to onBack and onCancel.
                                    // needsPermission is recomputed on each recomposition from the
                                    // passed status.
                                    AppIntent.PUSH -> AuthNotice(
                                        modifier = pageModifier,
                                        header = stringResource(ResourceIds.pushTitle),
                                        messagePermission = stringResource(ResourceIds.pushBody),
                                        messageLogIn = stringResource(ResourceIds.pushAction),
                                        needsPermission = pushPermissionState != NotificationStatus.GRANTED,
                                        onRequestPermission = onNext,
                                        onLogin = onBack,
                                        onSignUp = onCancel
                                    )
                                }
                            }
                        }
                    )
                    // The dot row is aligned to the bottom centre of the sheet and draws over the
                    // pager, not below it.
                    Row(
                        modifier = Modifier.align(Alignment.BottomCenter)
                            .padding(bottom = Dimens.screenPadding).height(indicatorHeight),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // There is one dot per page. The dot for currentPage is filled and the
                        // others are only outlined, both in the sheet's content color.
                        for (index in 0 until titlePagerState.pageCount) {
                            val size = Modifier.size(10.dp)
                            val indicatorModifier = if (titlePagerState.currentPage == index) {
                                size.background(
                                    LocalContentColor.current,
                                    CircleShape
                                )
                            } else {
                                size.border(
                                    1.dp,
                                    LocalContentColor.current,
                                    CircleShape
                                )
                            }
                            Box(indicatorModifier)
                        }
                    }
                    // The button is removed on the last page, so a tap never aims past the final
                    // index during normal use.
                    if (showNextButton) {
                        surfaceButton(
                            modifier = Modifier.align(Alignment.BottomEnd)
                                .padding(
                                    end = Dimens.screenPadding,
                                    bottom = Dimens.screenPadding
                                ),
                            onClick = {
                                scope.launch {
                                    // The target is one past the current page. From page 2 it
                                    // animates to page 3, the push step, and the button then
                                    // disappears. The animation runs in the remembered scope
                                    // because onClick is not a coroutine.
                                    val nextPage = titlePagerState.currentPage + 1
                                    titlePagerState.animateScrollToPage(nextPage)
                                }
                            },
                            elevation = 0.dp,
                            containerColor = MaterialTheme.colorScheme.background,
                            contentColor = MaterialTheme.colorScheme.onSurface,
                            buttonSize = indicatorHeight
                        ) {
                            Icon(
                                imageVector = Icons.AutoMirrored.Filled.ArrowForward,
                                contentDescription = null
                            )
                        }
                    }
                }
            }
        }

        // Because it is drawn after the column in the same Box, the action sits on top of the
        // pagers at the top-start corner, below the status bar inset.
        if (onAction != null) {
            NavActionItem(
                modifier = Modifier.statusBarsPadding().padding(
                    start = 8.dp,
                    top = 12.dp
                ),
                action = TopBarAction(
                    iconPainter = painterResource(AppIcons.actionIcon),
                    contentDescription = stringResource(ResourceIds.actionDescription),
                    onClick = onAction
                ),
                elevation = 5.dp
            )
        }
    }
}
