/*
 * Holds two fixed composable lambdas with no parameters or state. One draws a list header with a
 * 4dp gap and a divider below it. The other calls itemList with a hard-coded list of three
 * suggestion entries, so both render the same content every time they are composed.
 */
package app.ui.list

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.search.SuggestionEntry
import ui.theme.Dimens
import ui.theme.successColor

object ComposableSingletons2 {
    /**
     * Header and divider share the Dimens.medium horizontal padding, so their left and right edges
     * line up.
     */
    val itemContent: @Composable LazyItemScope.() -> Unit =
        {
            ListHeader(modifier = Modifier.fillMaxWidth().padding(horizontal = Dimens.medium))
            Spacer(modifier = Modifier.height(4.dp))
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = Dimens.medium),
                color = MaterialTheme.colorScheme.successColor,
            )
        }
    /**
     * The entries are a history text, a category and the same history text again, all with id 0.
     */
    val listContent: @Composable () -> Unit =
        {
            itemList(
                items =
                    listOf(
                        SuggestionEntry.HistoryText(id = 0, text = "John dere"),
                        SuggestionEntry.Category(
                            id = 0,
                            text = "Entreprenad / Grävmaskiner",
                            categoryId = 1,
                            rootCategoryId = 0,
                            rootCategoryIcon = "contract-works",
                        ),
                        SuggestionEntry.HistoryText(id = 0, text = "John dere"),
                    ),
            )
        }
}
