/*
 * Lays out the home feed as one scrolling column under an ActionButton that collapses with the top
 * bar. The button's measured height sets the scroll behavior's collapse limit, and its vertical
 * offset follows the scroll behavior's height offset. The column is padded by the visible header
 * height so that its content starts below the button. The sections follow the UI state: auction
 * results, either an action button or the favorites and items lists, categories placed before or
 * after the ending-soon results, the latest results, an info banner, the email field and a chat
 * contact. The email field records its root y position, and gaining focus scrolls the column to
 * that position after a short delay.
 */
package app.ui.home

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import se.talrorio.app.search.domain.SearchParameters
import se.talrorio.app.android.R
import app.attachment.renderInfoBanner
import app.extensions.imePadding
import app.extensions.openUrlWithAnalytics
import app.home.HomeUiState
import app.search.ui.ActionButton
import app.search.ui.ItemList
import app.search.ui.SearchResults
import app.search.ui.SearchResultsBody
import app.search.ui.TextFieldWithValidation
import app.search.ui.showCategories
import app.ui.components.PhoneNumberItem
import app.ui.components.renderActionButton
import ui.theme.Dimens

/**
 * Keeps no state of its own beyond its constructor values; the operator invoke lets an instance be
 * called like a composable function.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class PullToRefreshContent(
    private val scrollBehavior: TopAppBarScrollBehavior,
    private val onActionClick: () -> Unit,
    private val headerHeight: () -> Dp,
    private val headerOffset: () -> Int,
    private val focusRequester: FocusManager,
    private val state: HomeUiState,
    private val onResultSelected: (SearchParameters) -> Unit,
    private val onSuggestionSelected: (Int) -> Unit,
    private val onCategorySelected: (Int) -> Unit,
    private val onRetry: () -> Unit,
    private val onClearAll: () -> Unit,
    private val onSearchSelected: (Int) -> Unit,
    private val onSearchClear: () -> Unit,
    private val isSeller: Boolean,
    private val onCategoryPicked: (Int) -> Unit,
    private val email: TextFieldValue,
    private val onEmailChanged: (TextFieldValue) -> Unit,
    private val onSubmit: () -> Unit,
    private val textFieldY: MutableFloatState,
    private val displayOffset: WindowWidthSizeClass,
) {
    /**
     * Makes the top bar collapse by exactly the button's height. For example, a 168 px tall button
     * gives a limit of -168, so the header height in HomeScreen ranges from 168 px down to 0.
     */
    private fun applyScrollDelta(size: IntSize) {
        scrollBehavior.state.heightOffsetLimit = -size.height.toFloat()
    }

    /**
     * Opens the primary link with the analytics labels home and Selling; does nothing when the
     * link is null.
     */
    private fun openSellingLink(uriHandler: UriHandler, state: HomeUiState) {
        state.primaryText?.let { uriHandler.openUrlWithAnalytics("home", "Selling", it) }
    }

    /**
     * Stores the field's y position in root coordinates, in pixels; this runs after layout
     * whenever the field's global position may have changed.
     */
    private fun onTextFieldPositioned(textFieldY: MutableFloatState, coordinates: LayoutCoordinates) {
        textFieldY.floatValue = coordinates.positionInRoot().y
    }

    /**
     * Acts only when focus is gained, and each gain launches its own delayed scroll. That scroll
     * waits 300 ms, then animates to the stored y truncated to Int, so 1234.7 gives 1234. Losing
     * focus does nothing.
     */
    private fun scrollOnFocus(coroutineScope: CoroutineScope, scrollState: ScrollState, textFieldY: MutableFloatState, focused: Boolean) {
        if (focused) {
            coroutineScope.launch {
                scrollState.DelayedScrollEffect(textFieldY)
            }
        }
    }

    /**
     * Opens the secondary link with the labels home and Chat; does nothing when the link is null.
     */
    private fun openChatLink(uriHandler: UriHandler, state: HomeUiState) {
        state.secondaryText?.let { uriHandler.openUrlWithAnalytics("home", "Chat", it) }
    }

    /**
     * The offset is zero when the header is expanded and negative while it collapses, which slides
     * the button up.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun offsetByHeader(headerOffset: () -> Int, density: Density): IntOffset =
        IntOffset(x = 0, y = headerOffset())

    @Composable
    operator fun invoke() {
        // Drawn with a high z-index so it stays above the scrolling column it overlaps.
        ActionButton(
            Modifier.fillMaxWidth().zIndex(1000f)
                .onSizeChanged {
                    applyScrollDelta(it)
                }
                .offset {
                    // The offset lambda runs in the placement phase, so header movement relocates
                    // the button without recomposing it.
                    offsetByHeader(headerOffset, this)
                },
            onActionClick,
        )

        // Remembered by position in the composition, so the scroll position survives even though a
        // new instance of this class is built each time.
        val localScrollState = rememberScrollState()

        // Bound to this composition; leaving the composition cancels any pending focus scroll.
        val localCoroutineScope = rememberCoroutineScope()

        // The top padding is the header height read at this composition plus 28 dp, so the first
        // section starts below the button; taps on the column clear focus.
        Column(
            modifier = Modifier.fillMaxSize()
                .verticalScroll(localScrollState)
                .imePadding(80.dp)
                .pointerInput(Unit) {
                    ClearFocusEffect(focusRequester)
                }
                .padding(top = headerHeight() + 28.dp, bottom = Dimens.padding),
        ) {
            // The only results section that shows its count.
            SearchResults(
                header = stringResource(R.string.home_results_title),
                showCount = true,
                icon = R.drawable.ic_results,
                result = state.ongoingAuctions,
                onParametersChange = onResultSelected,
                onItemClick = onSuggestionSelected,
                onSelectionChange = onCategorySelected,
            )

            // Without isAuthenticating, an action button takes the place of the favorites and
            // items lists.
            if (!state.isAuthenticating) {
                Spacer(modifier = Modifier.height(32.dp))

                renderActionButton(Modifier.zIndex(1f).fillMaxWidth(), onRetry)
            } else {
                // Each list appears, with its spacer, only when it is non-empty; if both are
                // empty, nothing is shown here.
                if (state.favorites.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(28.dp))

                    ItemList(
                        Modifier.fillMaxWidth(),
                        state.favorites,
                        onSuggestionSelected,
                        onCategorySelected,
                        onClearAll,
                    )
                }
                if (state.items.items.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(28.dp))

                    SearchResultsBody(
                        Modifier.fillMaxWidth(),
                        state.items,
                        onSearchSelected,
                        onResultSelected,
                        onSearchClear,
                        onSuggestionSelected,
                        onCategorySelected,
                    )
                }
            }

            // Exactly one showCategories call happens per pass: before the ending-soon results
            // when isSeller is true, otherwise after them. The other slot gets a 28 dp spacer so
            // the gap is kept.
            if (isSeller) {
                Spacer(modifier = Modifier.height(32.dp))

                showCategories(
                    categories = state.categories,
                    onCategoryClick = onCategoryPicked,
                )

                Spacer(modifier = Modifier.height(20.dp))
            } else {
                Spacer(modifier = Modifier.height(28.dp))
            }

            SearchResults(
                header = stringResource(R.string.home_suggestions_title),
                icon = R.drawable.ic_results,
                result = state.endingSoonAuctions,
                onParametersChange = onResultSelected,
                onItemClick = onSuggestionSelected,
                onSelectionChange = onCategorySelected,
            )

            if (!isSeller) {
                Spacer(modifier = Modifier.height(24.dp))

                showCategories(
                    categories = state.categories,
                    onCategoryClick = onCategoryPicked,
                )

                Spacer(modifier = Modifier.height(20.dp))
            } else {
                Spacer(modifier = Modifier.height(28.dp))
            }

            SearchResults(
                header = stringResource(R.string.home_search_results_title),
                icon = R.drawable.ic_search_results,
                result = state.latestAuctions,
                onParametersChange = onResultSelected,
                onItemClick = onSuggestionSelected,
                onSelectionChange = onCategorySelected,
            )

            Spacer(modifier = Modifier.height(32.dp))

            // Read here during composition because the click lambdas below are not composable and
            // cannot read a composition local.
            val uriHandler = LocalUriHandler.current

            renderInfoBanner(Modifier.fillMaxWidth()) {
                openSellingLink(uriHandler, state)
            }

            // Layout reports the field's position to textFieldY, and the trailing lambda receives
            // the focus changes that trigger the scroll.
            TextFieldWithValidation(
                Modifier.fillMaxWidth()
                    .onGloballyPositioned {
                        onTextFieldPositioned(textFieldY, it)
                    },
                email,
                onEmailChanged,
                state.isSubscribing,
                onSubmit,
            ) { focused ->
                scrollOnFocus(localCoroutineScope, localScrollState, textFieldY, focused)
            }

            Spacer(modifier = Modifier.height(20.dp))

            Column(modifier = Modifier.padding(horizontal = Dimens.padding)) {
                Text(
                    text = stringResource(R.string.home_chat_title),
                    style = MaterialTheme.typography.titleLarge,
                )

                Spacer(modifier = Modifier.height(Dimens.spacing))

                // Width is capped at 450 dp on the Medium and Expanded width classes and left
                // unconstrained on Compact.
                PhoneNumberItem(
                    Modifier.then(
                        if (displayOffset >= WindowWidthSizeClass.Medium) {
                            Modifier.widthIn(max = 450.dp)
                        } else {
                            Modifier
                        }
                    ),
                    state.headline,
                    { openChatLink(uriHandler, state) },
                    3.dp,
                )
            }

            // A fixed 60 dp at the end, added on top of the column's bottom padding.
            Spacer(modifier = Modifier.height(60.dp))
        }
    }
}
