/*
 * Renders a search screen whose query text lives in a local, saveable TextFieldValue state, and
 * reports every change to the caller through callbacks. The text field, its go action and its done
 * action all read or write that one state through the private helpers at the end of the file, then
 * forward the plain text to onValueChange or onTextNotify. The caller controls the middle area
 * through focused, suggestions and entries. The bottom search button submits whatever text the
 * state holds at the moment of the click.
 */
package app.search.ui2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.ui.list.ItemList
import app.ui.list.ValueTextField
import app.ui.list.itemList
import kotlinx.coroutines.delay
import app.extensions.customShadow
import app.nav.ui.ResourceIds
import app.search.SearchSuggestion
import app.search.SuggestionEntry
import ui.theme.Dimens
import ui.theme.errorColor
import app.ui.components.Size
import components.LoadingIndicator
import app.ui.components.clickableButton

/**
 * Text field row on top, below it a progress indicator while [focused] is set, the
 * [suggestions] while the text is empty, else the [entries], and a full-width button at the bottom.
 */
@Composable
fun basicTextField(
    modifier: Modifier = Modifier,
    label: WindowWidthSizeClass,
    initialText: String,
    focused: Boolean,
    suggestions: List<SearchSuggestion> = emptyList(),
    entries: List<SuggestionEntry> = emptyList(),
    onSuggestionClick: (SearchSuggestion) -> Unit = {},
    onClick: () -> Unit = {},
    onIndexChange: (Int) -> Unit = {},
    onValueChange: (String) -> Unit = {},
    onTextNotify: (String) -> Unit = {},
    onAction: () -> Unit = {}
) {
    // Saved with TextFieldValue.Saver, so text and selection survive configuration changes;
    // initialText only seeds the first creation, and later changes to it are not picked up.
    val textState = rememberSaveable(stateSaver = TextFieldValue.Saver) {
        createTextState(initialText)
    }
    // Keyed on focused, so this runs on first composition and again on every change of that flag,
    // each time re-sending the current text to onValueChange.
    LaunchedEffect(focused) {
        onValueChange(currentTextValue(textState).text)
    }
    // Remembered so the same requester stays attached to the text field across recompositions.
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current

    // Request focus shortly after the first composition.
    LaunchedEffect(true) {
        delay(100)
        focusRequester.requestFocus()
    }

    Surface(
        color = MaterialTheme.colorScheme.background,
        contentColor = MaterialTheme.colorScheme.onBackground
    ) {
        // A tap that no child consumes clears focus, and imePadding keeps the content, including
        // the bottom button, above the on-screen keyboard.
        Column(
            modifier = modifier
                .imePadding()
                .pointerInput(Unit) { detectTapGestures(onTap = { focusManager.clearFocus() }) }
        ) {
            Surface(shadowElevation = 3.dp) {
                Row(
                    modifier = Modifier.padding(
                        start = Dimens.BorderPadding,
                        top = Dimens.BorderPadding,
                        end = 8.dp,
                        bottom = Dimens.BorderPadding
                    ),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Each edit is stored locally first, so the field shows it at once, and only
                    // then forwarded as plain text. The go action empties both the local state and
                    // the caller's copy, and the done action submits the current text.
                    ValueTextField(
                        modifier = Modifier.weight(1f),
                        value = currentTextValue(textState),
                        onValueChange = {
                            updateTextValue(textState, it)
                            onValueChange(it.text)
                        },
                        focusRequester = focusRequester,
                        onGoAction = {
                            updateTextValue(textState, TextFieldValue(""))
                            onValueChange("")
                        },
                        onDoneAction = { onTextNotify(currentTextValue(textState).text) }
                    )
                    // A tap calls onAction and leaves the text state unchanged.
                    Text(
                        text = stringResource(ResourceIds.actionLabel),
                        modifier = Modifier
                            .clickable { onAction() }
                            .padding(6.dp),
                        color = MaterialTheme.colorScheme.errorColor,
                        style = MaterialTheme.typography.labelMedium
                    )
                }
            }
            // The branches are checked in order, so the indicator takes precedence over any list.
            // For example, with focused false, empty text and no suggestions, non-empty entries
            // are still shown.
            if (focused) {
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    LoadingIndicator()
                }
            } else if (currentTextValue(textState).text.isEmpty() && suggestions.isNotEmpty()) {
                // A plain item click goes to onSuggestionClick, while an item's action click is
                // split by type. A Text suggestion is submitted as a query, and a Category reports
                // its categoryId to onIndexChange.
                ItemList(
                    modifier = Modifier.weight(1f),
                    items = suggestions,
                    onHeaderAction = onClick,
                    onItemClick = { onSuggestionClick(it) },
                    onItemActionClick = { item ->
                        when (item) {
                            is SearchSuggestion.Text -> onTextNotify(item.text)
                            is SearchSuggestion.Category -> onIndexChange(item.categoryId)
                        }
                    }
                )
            } else if (entries.isNotEmpty()) {
                // Entry clicks are split by type in the same way, with history text submitted
                // through onTextNotify.
                itemList(
                    modifier = Modifier.weight(1f),
                    items = entries,
                    onClick = { entry ->
                        when (entry) {
                            is SuggestionEntry.HistoryText -> onTextNotify(entry.text)
                            is SuggestionEntry.Category -> onIndexChange(entry.categoryId)
                        }
                    }
                )
            } else {
                // Every branch takes weight(1f), so the middle area always fills the leftover
                // height and keeps the search button at the bottom even when nothing is shown.
                Spacer(modifier = Modifier.weight(1f))
            }
            Surface(modifier = Modifier.customShadow()) {
                Box(modifier = Modifier.fillMaxWidth()) {
                    // widthIn comes before fillMaxWidth, so on Expanded widths the fill is bounded
                    // and the centered button leaves equal margins; other size classes fill the
                    // whole width.
                    clickableButton(
                        onClick = { onTextNotify(currentTextValue(textState).text) },
                        // On expanded widths the button is capped at 600dp.
                        modifier = (if (label == WindowWidthSizeClass.Expanded) Modifier.widthIn(max = 600.dp) else Modifier)
                            .fillMaxWidth()
                            .align(Alignment.Center)
                            .padding(Dimens.BorderPadding)
                            .navigationBarsPadding(),
                        size = Size.LARGE
                    ) {
                        Icon(Icons.Filled.Search, contentDescription = null)
                    }
                }
            }
        }
    }
}

/**
 * The selection is collapsed at the end of the text, so for "cat" the cursor sits at offset 3 and
 * typing appends.
 */
private fun createTextState(initialText: String): MutableState<TextFieldValue> {
    return mutableStateOf(TextFieldValue(initialText, TextRange(initialText.length)))
}

/**
 * Reads and writes the state's value directly, and a write notifies the composables that read it
 * so they recompose.
 */
private var MutableState<TextFieldValue>.textValue: TextFieldValue
    get() = value
    set(value) {
        this.value = value
    }

/**
 * When called during composition, this read subscribes the caller to later changes of the text.
 */
private fun currentTextValue(textFieldValue: MutableState<TextFieldValue>): TextFieldValue {
    return textFieldValue.textValue
}

/**
 * Replaces the whole TextFieldValue, text and selection together, exactly as the field delivered
 * it.
 */
private fun updateTextValue(
    textFieldValue: MutableState<TextFieldValue>,
    value: TextFieldValue
) {
    textFieldValue.textValue = value
}
