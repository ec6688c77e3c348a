/*
 * Compose parts of the bids list: the icons of its empty state, a row of tab chips, and a header
 * with the user's name and a reload link. The tabs report only an index through onTabSelected, and
 * the header reports a reload through onRefresh, so the caller owns the selected tab and the
 * loading.
 */
package app.bid.ui

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.auction.messages.BidsViewState
import app.nav.ui.AppIcons
import app.ui.components.ActionButton
import se.talrorio.app.android.R

/**
 * The icons of the bids list's empty state: the card's image and the login button's icon.
 */
object BidsIcons {
    /**
     * Each call returns a new lambda. The 64.dp icon has no content description.
     */
    fun emptyState(): @Composable () -> Unit = {
        Icon(painterResource(AppIcons.bids), null, Modifier.size(64.dp))
    }

    /**
     * The login icon uses the login button's text as its content description.
     */
    fun action(): @Composable () -> Unit = {
        Icon(painterResource(AppIcons.Login), stringResource(R.string.loginButtonText))
    }
}

/**
 * One chip per tab; a null label leaves its tab out, its index stays reserved.
 */
@Composable
fun BidTabs(tabs: List<String?>, selectedTab: Int, onTabSelected: (Int) -> Unit) {
    // The row scrolls horizontally, so chips wider than the screen can still be reached.
    Row(
        modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // forEachIndexed keeps each tab's position in the list, so with a null label at index 1
        // the chip at index 2 still reports 2, and selectedTab is matched against those same
        // positions.
        tabs.forEachIndexed { index, label ->
            if (label != null) {
                FilterChip(
                    selected = index == selectedTab,
                    onClick = { onTabSelected(index) },
                    label = { Text(label) },
                )
            }
        }
    }
}

/**
 * The row above the cards: the logged-in user's name and the reload link.
 */
@Composable
fun BidsListHeader(state: BidsViewState, selectedTab: Int, gridWidth: Int, onRefresh: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null username shows empty text, and SpaceBetween still keeps the reload link at the
        // far end.
        Text(state.username.orEmpty(), style = MaterialTheme.typography.titleSmall)
        ActionButton(text = stringResource(R.string.bids_refresh), onClick = onRefresh)
    }
}
