/*
 * Renders a screen with a full-width banner above an account list, stacked top-down and centred in
 * a column on a themed surface. The state supplies the accounts, the loading flag and the selected
 * id. The banner's action calls onRetryClick, and a click in the list is passed straight to
 * onPageChange.
 */
package app.ui.results

import account.AccountViewState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.nav.ui.AppIcons
import app.nav.ui.ResourceIds
import app.ui.components.AccountList
import app.ui.components.Banner
import ui.theme.Dimens

/**
 * Both callbacks default to no-ops, so a caller can omit either one.
 */
@Composable
fun ResultsContent(
    state: AccountViewState,
    onPageChange: (Int) -> Unit = {},
    onRetryClick: () -> Unit = {}
) {
    // The Surface supplies background and onBackground as the colours its children draw with.
    Surface(
        color = MaterialTheme.colorScheme.background,
        contentColor = MaterialTheme.colorScheme.onBackground
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Banner(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(ResourceIds.bannerMessage),
                icon = painterResource(AppIcons.bannerIcon),
                onAction = onRetryClick
            )
            // A null user yields an empty list and -1 as the selected id.
            AccountList(
                accounts = state.user?.allAccounts ?: emptyList(),
                isLoading = state.isLoadingAccountSwitch,
                selectedAccountId = state.user?.id ?: -1,
                onAccountClick = onPageChange,
                modifier = Modifier.padding(Dimens.contentPadding)
            )
        }
    }
}
