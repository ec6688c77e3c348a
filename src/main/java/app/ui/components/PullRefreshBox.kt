/*
 * Wraps content in a box that calls onRefresh when the user pulls down, and draws the Material
 * refresh indicator over that content. The caller owns the refreshing flag, and the indicator
 * keeps spinning until the caller passes false.
 */
package app.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun renderPullRefreshBox(
    modifier: Modifier = Modifier,
    refreshing: Boolean,
    onRefresh: () -> Unit,
    refreshOffset: Dp = 0.dp,
    content: @Composable BoxScope.() -> Unit
) {
    val state = rememberPullToRefreshState()
    // The pull-to-refresh modifier comes before the caller's modifier in the chain, so any padding
    // or size the caller adds applies inside the gesture area.
    Box(
        modifier = Modifier
            .pullToRefresh(isRefreshing = refreshing, state = state, onRefresh = onRefresh)
            .then(modifier)
    ) {
        content()
        // With refreshOffset at its 0.dp default, the indicator sits right at the top edge; a
        // value such as 56.dp moves it 56.dp lower.
        PullToRefreshDefaults.Indicator(
            state = state,
            isRefreshing = refreshing,
            // Drawn above the content, at the top center
            modifier = Modifier
                .zIndex(100f)
                .align(Alignment.TopCenter)
                .padding(top = refreshOffset),
            containerColor = MaterialTheme.colorScheme.surface,
            color = MaterialTheme.colorScheme.primary,
        )
    }
}
