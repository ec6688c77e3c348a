/*
 * Renders the saved-searches screen from a SavedSearchesViewState and sends every user action back
 * to the caller through callback lambdas. It keeps no state of its own beyond one derived flag.
 * The state picks one of five views in a fixed priority: a spinner while loading, an error dialog
 * when a load error exists, a logged-out card, an empty card, or a grid of rows. In the grid, a
 * full-width header shows the count, each saved search gets a row keyed by its id, and a
 * full-width footer holds the enable-all or disable-all toggle and the refresh button. The screen
 * only changes when the caller reacts to a callback and supplies a new state.
 */
package app.notifications

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.items.ItemRow
import app.savedsearches.SavedSearchesViewState
import app.nav.ui.ResourceIds
import androidx.compose.material3.MaterialTheme
import app.ui.rememberErrorTexts
import app.ui.components.ContentCardLayout
import app.ui.components.Size
import app.ui.components.clickableButton
import app.ui.components.renderMessageDialog
import components.LoadingIndicator
import ui.theme.getHeadlineStyle
import ui.theme.textSecondaryColor
import ui.theme.Dimens
import se.talrorio.app.search.domain.SearchParameters

/**
 * Every callback defaults to a no-op, so a caller can wire only the actions it handles. The item
 * callbacks receive the saved search's id, plus either its name or the new notify flag.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun showNotificationScreen(
    modifier: Modifier = Modifier,
    windowWidth: WindowWidthSizeClass,
    state: SavedSearchesViewState,
    onPrimaryAction: () -> Unit = {},
    onSecondaryAction: () -> Unit = {},
    onItemUpdated: (Int, String) -> Unit = { _, _ -> },
    onItemRemoved: (Int, String) -> Unit = { _, _ -> },
    onItemToggled: (Int, Boolean) -> Unit = { _, _ -> },
    onSearchChanged: (SearchParameters) -> Unit = {},
    onAllToggled: (Boolean) -> Unit = {},
    onRefresh: () -> Unit = {},
    onRetry: () -> Unit = {}
) {
    // True when no saved search has notifications enabled
    val allNotificationsDisabled = remember(state.savedSearches) {
        // Keyed on the list instance, so replacing savedSearches with a new list produces a fresh
        // flag. An empty list yields true because none() is true on empty input, but the grid that
        // reads the flag is not shown in that case.
        derivedStateOf {
            // Example: notify flags [false, false] give true, so the footer offers enable-all.
            // Flags [false, true] give false, so it offers disable-all.
            state.savedSearches.none { it.notify }
        }
    }

    // The Scaffold's padding lambda parameter is ignored, so the branches below lay out their
    // content without the Scaffold's insets.
    Scaffold(
        containerColor = MaterialTheme.colorScheme.surface,
        contentColor = MaterialTheme.colorScheme.onSurface
    ) { _ ->
        when {
            // Branch order sets the priority. Loading wins over an error, and an error wins over
            // the login and list checks, so an old list stays hidden during a reload.
            state.isLoading -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    LoadingIndicator()
                }
            }

            state.loadingError != null -> {
                // Combines the screen-specific error heading resource with the error value to
                // produce the dialog's title and message.
                val texts = rememberErrorTexts(
                    message = stringResource(ResourceIds.savedSearchesErrorTitle),
                    error = state.loadingError
                )

                // Retry is the only action wired to the dialog. The dialog keeps showing for as
                // long as the caller leaves loadingError non-null.
                renderMessageDialog(
                    title = texts.title,
                    message = texts.message,
                    onClick = onRetry
                )
            }

            else -> {
                // Only this branch applies the caller's modifier; the spinner and the error dialog
                // ignore it.
                Box(
                    modifier = modifier,
                    contentAlignment = Alignment.Center
                ) {
                    // Login is checked before emptiness, so a logged-out user sees the sign-in
                    // card even when the list holds entries.
                    if (!state.userIsLoggedIn) {
                        // Capped at 600 dp so the card does not stretch across wide windows; the
                        // empty card below uses the same cap.
                        ContentCardLayout(
                            modifier = Modifier.widthIn(max = 600.dp),
                            title = stringResource(ResourceIds.savedSearchesLoggedOutTitle),
                            subtitle = stringResource(ResourceIds.savedSearchesLoggedOutMessage)
                        ) {
                            // onPrimaryAction is reachable only from the logged-out card.
                            clickableButton(
                                onClick = onPrimaryAction,
                                size = Size.LARGE,
                            content = ButtonComposables.filledButtonText,
                            )
                        }
                    } else if (state.savedSearches.isEmpty()) {
                        // Shown only to a logged-in user with no saved searches; its button fires
                        // onSecondaryAction.
                        ContentCardLayout(
                            modifier = Modifier.widthIn(max = 600.dp),
                            title = stringResource(ResourceIds.savedSearchesEmptyTitle),
                            subtitle = stringResource(ResourceIds.savedSearchesEmptyMessage)
                        ) {
                            clickableButton(
                                onClick = onSecondaryAction,
                                size = Size.LARGE,
                            content = ButtonComposables.filledButtonIcon,
                            )
                        }
                    } else {
                        // Only the Expanded width class gets two columns. Compact and Medium both
                        // get one, so five searches fill three lines on Expanded and five lines
                        // otherwise.
                        val columns = if (windowWidth == WindowWidthSizeClass.Expanded) 2 else 1

                        // Dimens.spacing separates both the lines and the columns, and the fixed
                        // 50 dp bottom padding leaves space below the footer.
                        LazyVerticalGrid(
                            columns = GridCells.Fixed(columns),
                            modifier = Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(
                                start = Dimens.horizontalPadding,
                                top = Dimens.verticalPadding,
                                end = Dimens.horizontalPadding,
                                bottom = 50.dp
                            ),
                            verticalArrangement = Arrangement.spacedBy(Dimens.spacing),
                            horizontalArrangement = Arrangement.spacedBy(Dimens.spacing)
                        ) {
                            // The header and footer use String keys while rows use Int ids, so
                            // their keys cannot collide with a row key. maxLineSpan makes them
                            // fill a whole line whatever the column count.
                            item(
                                key = "header",
                                span = { GridItemSpan(maxLineSpan) }
                            ) {
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // The list size is passed as the format argument, so three
                                    // searches render the count resource formatted with 3.
                                    Text(
                                        stringResource(ResourceIds.savedSearchesCount, state.savedSearches.size),
                                        color = MaterialTheme.colorScheme.primary,
                                        style = MaterialTheme.typography.getHeadlineStyle()
                                    )
                                }
                            }

                            // Row keys are the saved-search ids, so ids must be unique within the
                            // list. Stable keys let animateItemPlacement move a row when the list
                            // reorders, instead of rebinding rows by position.
                            items(
                                count = state.savedSearches.size,
                                key = { index -> state.savedSearches[index].id }
                            ) { index ->
                                if (index < state.savedSearches.size) {
                                    // The index check above skips a row whose index falls past the
                                    // current list end instead of indexing out of range.
                                    val item = state.savedSearches[index]
                                    // zIndex 1 draws rows above the header and footer, which keep
                                    // the default 0, when they overlap during placement
                                    // animations. A row click hands the search's parameters to
                                    // onSearchChanged.
                                    ItemRow(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .zIndex(1f)
                                            .animateItemPlacement(),
                                        item = item,
                                        onActionClick = {
                                            onItemUpdated(item.id, item.name)
                                        },
                                        onSecondaryActionClick = {
                                            if (state.isLoadingDelete.not()) {
                                                // Gated by the screen-wide isLoadingDelete flag, so
                                                // while any delete is pending, further delete taps
                                                // on every row are dropped rather than queued.
                                                onItemRemoved(item.id, item.name)
                                            }
                                        },
                                        onNotifyChange = { isChecked ->
                                            if (item.isLoadingNotify.not()) {
                                                // Gated per item by isLoadingNotify, so a tap is
                                                // dropped only on a row whose own update is pending;
                                                // other rows still respond.
                                                onItemToggled(item.id, isChecked)
                                            }
                                        },
                                        onItemClick = {
                                            onSearchChanged(item.parameters)
                                        }
                                    )
                                }
                            }

                            item(
                                key = "footer",
                                span = { GridItemSpan(maxLineSpan) }
                            ) {
                                // The footer also animates its placement, so it slides as rows are
                                // added or removed above it.
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .animateItemPlacement()
                                        .padding(vertical = Dimens.spacing),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // Toggling all is ignored while any saved search is still updating its notification setting
                                    if (allNotificationsDisabled.value) {
                                        // With every search off, the button requests all on (true)
                                        // in the primary colour. Otherwise it requests all off
                                        // (false) in the secondary text colour, so one enabled
                                        // search out of five already shows disable-all.
                                        clickableButton(
                                            onClick = {
                                                if (state.savedSearches.all { it.isLoadingNotify.not() }) {
                                                    onAllToggled(true)
                                                }
                                            },
                                            size = Size.SMALL,
                                            contentColor = MaterialTheme.colorScheme.primary,
                                            containerColor = Color.Transparent,
                                        content = ButtonComposables.outlinedButtonIcon,
                                        )
                                    } else {
                                        clickableButton(
                                            onClick = {
                                                if (state.savedSearches.all { it.isLoadingNotify.not() }) {
                                                    onAllToggled(false)
                                                }
                                            },
                                            size = Size.SMALL,
                                            contentColor = MaterialTheme.colorScheme.textSecondaryColor,
                                            containerColor = Color.Transparent,
                                        content = ButtonComposables.outlinedButtonText,
                                        )
                                    }
                                    // Disabled rather than guarded in its click handler while a
                                    // delete of all searches is pending.
                                    clickableButton(
                                        onClick = onRefresh,
                                        enabled = state.isLoadingDeleteAll.not(),
                                        size = Size.SMALL,
                                        contentColor = MaterialTheme.colorScheme.textSecondaryColor,
                                        containerColor = Color.Transparent,
                                    content = ButtonComposables.outlinedButtonTextAndIcon,
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
