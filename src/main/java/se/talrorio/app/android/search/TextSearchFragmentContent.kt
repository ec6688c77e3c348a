/*
 * Connects the text field to the activity-scoped SearchViewModel. Typing asks for suggestions, and
 * the clear action empties the history. A submitted text, a picked text suggestion, or a picked
 * category is dispatched and then closes the screen by popping the back stack.
 */
package se.talrorio.app.android.search

import android.view.View
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.fragment.findNavController
import app.search.SearchAction2
import app.search.SearchSuggestion
import app.search.SearchUiState
import app.search.SearchViewModel
import app.search.ui2.basicTextField
import org.koin.androidx.viewmodel.ext.android.getActivityViewModel

/**
 * The text search: the field with the search history below it. A submitted text or a picked
 * category goes to the activity's SearchViewModel and into the history, then the screen closes.
 */
@Composable
fun TextSearchFragmentContent(
    windowSizeClass: WindowSizeClass,
    uiState: State<SearchUiState>,
    fragment: TextSearchFragment,
    view: View,
) {
    // Scoped to the activity, so every fragment in that activity gets this same instance.
    val viewModel = fragment.getActivityViewModel<SearchViewModel>()
    val close = { fragment.findNavController().popBackStack() }
    // The query is always set, but only non-blank text is saved. For example, "  " replaces the
    // query without adding a history entry.
    val onText: (String) -> Unit = { text ->
        viewModel.dispatch(SearchAction2.SetTextQuery(text))
        if (text.isNotBlank()) viewModel.dispatch(SearchAction2.SaveTextQueryToHistory(text))
        close()
    }
    // Unlike text, every picked category is saved to the history.
    val onCategory: (Int) -> Unit = { id ->
        viewModel.dispatch(SearchAction2.SetCategory(id))
        viewModel.dispatch(SearchAction2.SaveCategoryToHistory(id))
        close()
    }
    // initialText and suggestions are read from uiState.value during composition, so they follow
    // the state as it recomposes.
    basicTextField(
        label = windowSizeClass.widthSizeClass,
        initialText = uiState.value.parameters.text,
        focused = false,
        suggestions = uiState.value.results.suggestions,
        onSuggestionClick = {
            when (it) {
                is SearchSuggestion.Text -> onText(it.text)
                is SearchSuggestion.Category -> onCategory(it.categoryId)
            }
        },
        onClick = { viewModel.dispatch(SearchAction2.ClearHistory) },
        onIndexChange = onCategory,
        onValueChange = { viewModel.dispatch(SearchAction2.GetSearchSuggestions(it)) },
        onTextNotify = onText,
        onAction = { close() },
    )
}
