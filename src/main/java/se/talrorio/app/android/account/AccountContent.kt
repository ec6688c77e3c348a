/*
 * Builds a scrolling column whose contents depend on whether state.user is set. With a user, it
 * adds the user header, three link items that send AccountAction requests for URLs, and a log-out
 * button; without one, it shows a log-in button instead. The settings and feedback items and the
 * version text show either way. Navigation runs through a lambda on hostView's NavController,
 * while work for the view model goes through onAction.
 */
package se.talrorio.app.android.account

import account.AccountAction
import account.AccountViewState
import android.view.View
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import app.extensions.navigateSafe
import app.profile.MenuItemType
import app.profile.drawExpandableItem
import app.profile.showUser
import app.ui.components.Size
import app.ui.components.clickableButton
import se.talrorio.app.android.NavigationDirections
import se.talrorio.app.android.R
import ui.theme.Dimens

/**
 * The account page: the signed-in user with the links that need an account and log out, or a log
 * in button for a guest; then settings, feedback and the app version. Link taps go to the view
 * model through onAction; navigation goes through hostView.
 */
@Composable
fun AccountContent(
    windowSizeClass: WindowSizeClass,
    state: AccountViewState,
    hostView: View,
    fragment: Fragment,
    onAction: (AccountAction) -> Unit = {},
) {
    // findNavController is called inside the lambda, so the controller is looked up when a tap
    // happens, not during composition.
    val navigate = { directions: androidx.navigation.NavDirections -> hostView.findNavController().navigateSafe(directions) }
    Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        // Reading user once into a local lets both null checks below see the same value and smart
        // cast it to non-null.
        val user = state.user
        if (user != null) {
            showUser(modifier = Modifier.fillMaxWidth(), user = user, onClick = { navigate(AccountNavItems.deleteItem) })
            // expanded takes isLoadingAccountInfoUrl, so this item's look follows that flag; the
            // two items below pair with their own loading flags the same way.
            drawExpandableItem(
                type = MenuItemType.LINK,
                expanded = state.isLoadingAccountInfoUrl,
                text = stringResource(R.string.account_info),
                onClick = { onAction(AccountAction.GetAccountInfoUrl) },
            )
            drawExpandableItem(
                type = MenuItemType.LINK,
                expanded = state.isLoadingPurchaseHistoryUrl,
                text = stringResource(R.string.account_purchase_history),
                onClick = { onAction(AccountAction.GetPurchaseHistoryUrl) },
            )
            drawExpandableItem(
                type = MenuItemType.LINK,
                expanded = state.isLoadingDeleteAccountUrl,
                text = stringResource(R.string.account_delete),
                onClick = { onAction(AccountAction.GetDeleteAccountUrl) },
            )
        }
        // These two items show for guests too; the settings item goes to infoItem and the feedback
        // item to historyItem.
        drawExpandableItem(text = stringResource(R.string.account_settings), onClick = { navigate(AccountNavItems.infoItem) })
        drawExpandableItem(text = stringResource(R.string.account_feedback), onClick = { navigate(AccountNavItems.historyItem) })
        Spacer(modifier = Modifier.height(Dimens.spacing))
        if (user != null) {
            // isLoading passes the log-out progress to the button; the log-in button below has no
            // such state because it only navigates.
            clickableButton(
                onClick = { onAction(AccountAction.LogOut) },
                modifier = Modifier.fillMaxWidth().padding(horizontal = Dimens.horizontalPadding),
                isLoading = state.isLoadingLogOut,
                size = Size.LARGE,
            ) { Text(stringResource(R.string.account_log_out)) }
        } else {
            clickableButton(
                onClick = { navigate(NavigationDirections.loginSheetAction()) },
                modifier = Modifier.fillMaxWidth().padding(horizontal = Dimens.horizontalPadding),
                size = Size.LARGE,
            ) { Text(stringResource(R.string.logIn)) }
        }
        // The version string resource is formatted with state.appVersion as its argument.
        Text(
            text = stringResource(R.string.account_app_version, state.appVersion),
            modifier = Modifier.padding(Dimens.horizontalPadding),
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
