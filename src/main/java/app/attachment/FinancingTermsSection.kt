/*
 * Shows financing terms in a dialog. It starts with a caller-supplied title, followed by three
 * fixed header-and-body pairs read from string resources. Only when showTerms is true does it add
 * an extra disclaimer whose last line is a tappable link. Tapping that link calls onTermsClick,
 * and onDismiss is handed to ShowDialog; it defaults to doing nothing.
 */
package app.attachment

import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import se.talrorio.app.android.R
import app.ui.components.ShowDialog
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import ui.theme.Dimens

@Composable
fun showFinancingTerms(
    @StringRes titleRes: Int,
    showTerms: Boolean,
    onTermsClick: () -> Unit,
    onDismiss: () -> Unit = {},
) {
    // WindowWidthSizeClass.Compact is passed as a constant, so the value handed to ShowDialog
    // never follows the device's actual width class.
    ShowDialog(WindowWidthSizeClass.Compact, onDismiss = onDismiss) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // titleRes must be a string resource id. It is resolved with stringResource and styled
            // titleMedium, one step above the titleSmall section headers below it.
            Text(text = stringResource(titleRes), style = MaterialTheme.typography.titleMedium)
            Text(
                text = stringResource(R.string.financial_add_transaction_text_brokercheck_header),
                style = MaterialTheme.typography.titleSmall,
                color = MaterialTheme.colorScheme.onSurface,
            )
            // Each section repeats the same spacing pattern: Dimens.medium between a header and
            // its body, and Dimens.small before the next header.
            Spacer(modifier = Modifier.height(Dimens.medium))
            Text(
                text = stringResource(R.string.financial_add_transaction_text_brokercheck_body),
                style = MaterialTheme.typography.bodySmall,
            )
            Spacer(modifier = Modifier.height(Dimens.small))
            Text(
                text = stringResource(R.string.financial_add_transaction_text_conflitofinterest_header),
                style = MaterialTheme.typography.titleSmall,
                color = MaterialTheme.colorScheme.onSurface,
            )
            Spacer(modifier = Modifier.height(Dimens.medium))
            Text(
                stringResource(R.string.financial_add_transaction_text_conflitofinterest_body),
                style = MaterialTheme.typography.bodySmall,
            )
            Spacer(modifier = Modifier.height(Dimens.small))
            Text(
                text = stringResource(R.string.financial_add_transaction_text_selling_header),
                style = MaterialTheme.typography.titleSmall,
                color = MaterialTheme.colorScheme.onSurface,
            )
            Spacer(modifier = Modifier.height(Dimens.medium))
            Text(
                stringResource(R.string.financial_add_transaction_text_selling_body),
                style = MaterialTheme.typography.bodySmall,
            )
            // When showTerms is false, the column ends after the selling body and nothing in the
            // dialog can call onTermsClick.
            if (showTerms) {
                Spacer(modifier = Modifier.height(Dimens.small))
                Text(
                    text = stringResource(R.string.investing_ea_disclaimer_important_header),
                    style = MaterialTheme.typography.titleSmall,
                    color = MaterialTheme.colorScheme.onSurface,
                )
                Spacer(modifier = Modifier.height(Dimens.medium))
                Text(
                    text = stringResource(R.string.investing_ea_disclaimer_important_description),
                    style = MaterialTheme.typography.bodySmall,
                )
                // Dimens.large sets the link apart from the description above it, which is more
                // space than the medium gap used inside sections.
                Spacer(modifier = Modifier.height(Dimens.large))
                // Only this text is clickable, and its whole bounds form the tap target. The
                // underline is the only visual cue that it acts as a link.
                Text(
                    modifier = Modifier.clickable(onClick = onTermsClick),
                    text = stringResource(R.string.investing_ea_disclaimer_important_body),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurface,
                    textDecoration = TextDecoration.Underline,
                )
            }
        }
    }
}
