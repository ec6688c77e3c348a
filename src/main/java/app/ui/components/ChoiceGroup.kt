/*
 * Shows a vertical list of labelled options with one index marked checked, and reports taps
 * through a callback. ChoiceGroup builds one ChoiceItem per string. Selection state stays with the
 * caller: a tap calls onSelect with that row's index, and the mark moves only when the caller
 * passes a new selectedIndex.
 */
package app.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.modifiers.clickableItem
import ui.theme.Dimens

/**
 * Lays out a check mark, a fixed gap from Dimens, then the label. Click handling is not built in
 * and comes only through modifier.
 */
@Composable
fun ChoiceItem(
    modifier: Modifier = Modifier,
    text: String,
    selected: Boolean
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CheckIndicator(
            checked = selected
        )

        Spacer(modifier = Modifier.width(Dimens.choiceIconSpacing))

        Text(text = text, style = MaterialTheme.typography.labelMedium)
    }
}

@Composable
fun ChoiceGroup(
    modifier: Modifier = Modifier,
    alternatives: List<String>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit = {}
) {
    Column(modifier = modifier) {
        // Rows are matched by index, not text, so duplicate labels still select separately. With
        // ["A","B"] and selectedIndex 1, only B is checked, and -1 leaves every row unchecked.
        alternatives.forEachIndexed { index, alternative ->
            ChoiceItem(
                modifier = Modifier
                    .clickableItem { onSelect(index) }
                    .padding(vertical = 9.dp),
                text = alternative,
                selected = (index == selectedIndex)
            )
        }
    }
}
