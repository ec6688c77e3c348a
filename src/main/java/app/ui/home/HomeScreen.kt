/*
 * Chooses what the home screen shows from the UI state: a centred loading indicator, an error
 * dialog, or the feed inside a pull-to-refresh box. A collapsing top bar scroll behavior is
 * created here and shared with the feed. The feed reads that behavior's height offset through two
 * remembered lambdas, one for the visible header height and one for the pixel offset. A remembered
 * float state carries the email field's position from the feed's layout code to its scroll code.
 */
package app.ui.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import kotlin.math.absoluteValue
import kotlin.math.roundToInt
import se.talrorio.app.search.domain.SearchParameters
import se.talrorio.app.android.R
import app.home.HomeUiState
import app.ui.rememberErrorTexts
import app.ui.components.renderMessageDialog
import app.ui.components.renderPullRefreshBox
import components.LoadingIndicator

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(
    modifier: Modifier = Modifier,
    displayOffset: WindowWidthSizeClass,
    state: HomeUiState,
    newsletterEmail: TextFieldValue,
    onNewsletterEmailChange: (TextFieldValue) -> Unit,
    onNewsletterSignUp: () -> Unit = {},
    onCategoryChanged: (Int) -> Unit = {},
    onRefresh: () -> Unit = {},
    onRetry: () -> Unit = {},
    onSortChanged: (Int) -> Unit = {},
    onFilterChanged: (Int) -> Unit = {},
    onSearchCleared: () -> Unit = {},
    onSearchParametersChanged: (SearchParameters) -> Unit = {},
    onLoadMore: () -> Unit = {},
    onPageSelected: (Int) -> Unit = {},
    onBuyerClick: () -> Unit = {},
    onSellerClick: () -> Unit = {},
) {
    val focusManager = LocalFocusManager.current

    val density = LocalDensity.current

    // The header collapses as the content scrolls and reappears on any reverse scroll; the nested
    // scroll connection attached to the refresh box below feeds it.
    val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior()

    // Remembered as a lambda so the same instance survives recomposition and the scroll state is
    // read only when the lambda is called.
    val headerHeight = remember {
        { calculateTopBarHeight(density, scrollBehavior) }
    }
    val headerOffset = remember {
        { roundedScrollOffset(scrollBehavior) }
    }

    // True only when authenticating and at least one of favorites or items is non-empty; it
    // decides where the categories section goes in the feed.
    val isSeller = state.isAuthenticating &&
        (state.favorites.isNotEmpty() || state.items.items.isNotEmpty())

    // Written by the text field's layout callback and read by the delayed scroll on focus, both
    // inside the feed.
    val textFieldY = remember {
        mutableFloatStateOf(0f)
    }

    Scaffold(
        containerColor = MaterialTheme.colorScheme.background,
        contentColor = MaterialTheme.colorScheme.onBackground,
    ) { _ ->
        if (state.isLoading) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                LoadingIndicator()
            }
            // Stops here so neither the error dialog nor the feed is composed while loading;
            // loading therefore takes precedence over a search error.
            return@Scaffold
        }

        val error = state.searchError
        if (error != null) {
            val text = rememberErrorTexts(stringResource(R.string.home_error_title), error)
            renderMessageDialog(
                title = text.title,
                message = text.message,
                onClick = onLoadMore,
            )
            // Skips the feed while a search error exists.
            return@Scaffold
        }

        renderPullRefreshBox(
            modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
            state.isRefreshing,
            onSellerClick,
            headerHeight(),
        ) {
            // Built and invoked in one expression on each composition.
            PullToRefreshContent(
                scrollBehavior = scrollBehavior,
                onActionClick = onNewsletterSignUp,
                headerHeight = headerHeight,
                headerOffset = headerOffset,
                focusRequester = focusManager,
                state = state,
                onResultSelected = onSearchParametersChanged,
                onSuggestionSelected = onSortChanged,
                onCategorySelected = onFilterChanged,
                onRetry = onRefresh,
                onClearAll = onRetry,
                onSearchSelected = onPageSelected,
                onSearchClear = onBuyerClick,
                isSeller = isSeller,
                onCategoryPicked = onCategoryChanged,
                email = newsletterEmail,
                onEmailChanged = onNewsletterEmailChange,
                onSubmit = onSearchCleared,
                textFieldY = textFieldY,
                displayOffset = displayOffset,
            )()
        }
    }
}

/**
 * Visible header height is the collapse limit's magnitude plus the current non-positive offset,
 * clamped at zero. For example, a limit of -200 px and an offset of -50 px give 150 px, which is
 * 75 dp at density 2.
 */
@OptIn(ExperimentalMaterial3Api::class)
private fun calculateTopBarHeight(
    density: Density,
    scrollBehavior: TopAppBarScrollBehavior,
): Dp = with(density) {
    (scrollBehavior.state.heightOffsetLimit.absoluteValue + scrollBehavior.state.heightOffset)
        .coerceAtLeast(0f)
        .toDp()
}

/**
 * Pixel offset used to slide the header up; for example, -37.6 rounds to -38.
 */
@OptIn(ExperimentalMaterial3Api::class)
private fun roundedScrollOffset(scrollBehavior: TopAppBarScrollBehavior) =
    scrollBehavior.state.heightOffset.roundToInt()
