package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.model2.UserAccount
import components.LoadingIndicator
import app.extensions.customShadow
import se.talrorio.app.android.R
import ui.theme.Dimens
import ui.theme.card
import ui.theme.textSecondaryColor
import app.ui.getTypeLabelRes
import app.ui.getTypeResId

/**
 * Shows one AccountItem per account in a lazy list. The caller decides which account is selected
 * through selectedAccountId and whether a switch is in progress through isLoading. The list itself
 * only remembers which account was tapped, so that the item for that account can show the spinner.
 */
@Composable
fun AccountList(
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    selectedAccountId: Int,
    accounts: List<UserAccount>,
    onAccountClick: (Int) -> Unit = {_ -> }
) {
    // Id of the account the user last tapped; its item shows the loading indicator while isLoading is set
    var pendingSelectionAccountId by remember { mutableIntStateOf(-1) }

    LazyColumn(
        modifier = modifier,
        contentPadding = PaddingValues(vertical = Dimens.listVerticalPadding),
        verticalArrangement = Arrangement.spacedBy(Dimens.itemSpacing)
    ) {
        // Items are built without an explicit key. The pending selection is matched by account id,
        // not by position, so it still points at the same account if the list order changes.
        items(accounts) { account ->
            val isSelected = (account.id == selectedAccountId)
            // For example, with isLoading true and a pending id of 5, only the item with id 5
            // shows the spinner, and the item with id 7 shows its normal indicator. The initial
            // value of -1 matches no item unless an account has id -1.
            val isItemLoading = isLoading && (account.id == pendingSelectionAccountId)

            // The handler returns early while isLoading is set, so a second tap cannot overwrite
            // the pending id or call onAccountClick again. The pending id is stored before the
            // callback runs, so the tapped item shows the spinner as soon as the caller turns
            // isLoading on.
            AccountItem(
                modifier = Modifier.fillMaxWidth(),
                isSelected = isSelected,
                isLoading = isItemLoading,
                account = account,
                onClick = {
                    if(isLoading) return@AccountItem

                    pendingSelectionAccountId = account.id
                    onAccountClick(account.id)
                }
            )
        }
    }
}

/**
 * Draws one account as a card row: type icon, name, subtitle and a trailing indicator. Inactive
 * accounts get no click handler, a secondary-coloured name, an inactive label and no trailing
 * circle. The modifier passed in is applied to the inner Row, not to the Surface.
 */
@Composable
fun AccountItem(
    modifier: Modifier = Modifier,
    account: UserAccount,
    isSelected: Boolean,
    isLoading: Boolean,
    onClick: () -> Unit = {}
) {
    Surface(
        modifier = Modifier.customShadow(blurRadius = 4.dp),
        shape = MaterialTheme.shapes.card,
        color = MaterialTheme.colorScheme.surface,
        contentColor = MaterialTheme.colorScheme.onSurface
    ) {
        // clickable is added before padding, so the tap area includes the padded border of the
        // row.
        Row(
            modifier = (if(!account.active) modifier else modifier.clickable { onClick() })
                .padding(Dimens.itemSpacing),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This colour tints only the leading type icon. It is primary when the item is
            // selected and the secondary text colour otherwise.
            val tintColor = if(isSelected) MaterialTheme.colorScheme.primary
            else MaterialTheme.colorScheme.textSecondaryColor

            val iconRes = getTypeResId(
                type = account.userType,
                includeNative = account.isSoloCompany,
                forList = true
            )

            Icon(
                painter = painterResource(iconRes),
                contentDescription = null,
                tint = tintColor
            )
            Spacer(modifier = Modifier.width(Dimens.iconSpacing))

            Column {
                Text(
                    text = account.name,
                    color = if(account.active) MaterialTheme.colorScheme.onSurface
                    else MaterialTheme.colorScheme.textSecondaryColor,
                    style = MaterialTheme.typography.labelMedium
                )
                // Active accounts show their type label, chosen from userType and isSoloCompany.
                // Inactive accounts show the inactive string in its place.
                Text(
                    text = if(account.active) stringResource(getTypeLabelRes(account.userType, account.isSoloCompany))
                    else stringResource(R.string.account_inactive),
                    color = MaterialTheme.colorScheme.textSecondaryColor,
                    style = MaterialTheme.typography.bodySmall
                )
            }

            // The weighted spacer pushes the trailing indicator to the end of the row. Its minimum
            // width keeps at least iconSpacing between a long name and the indicator.
            Spacer(modifier = Modifier.widthIn(min = Dimens.iconSpacing).weight(1f))

            // The spinner takes priority over the selection circle. If an account is inactive and
            // not loading, the trailing slot stays empty.
            if(isLoading) {
                LoadingIndicator(size = 24.dp)
            } else if(account.active) {
                // The circle is filled with primary when selected and primaryContainer otherwise.
                // The icon inside uses the opposite colour so it stays visible against either
                // fill.
                Box(
                    modifier = Modifier
                        .size(24.dp)
                        .background(
                            color = if(isSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.primaryContainer,
                            shape = CircleShape
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        modifier = Modifier.size(16.dp),
                        painter = if(isSelected) painterResource(R.drawable.ic_account_selected)
                        else painterResource(R.drawable.ic_account_select),
                        contentDescription = null,
                        tint = if(isSelected) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.primary
                    )
                }
            }
        }
    }
}
