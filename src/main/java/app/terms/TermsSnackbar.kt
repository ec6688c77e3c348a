/*
 * Draws the terms screen body from a TermsViewState: a loading indicator while isLoading is set,
 * and otherwise the title, the description and the accept button. A click looks up the
 * TermsViewModel scoped to the given activity at that moment, rather than one held by the
 * composable.
 */
package app.terms

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.nav.ui.ResourceIds
import components.LoadingIndicator
import org.koin.androidx.viewmodel.ext.android.getViewModel
import se.talrorio.app.android.R

/**
 * The terms the user must accept before bidding: their text, and the accept button, which sends
 * [TermsIntent.Accept] to the activity's [TermsViewModel].
 */
@Composable
fun TermsSnackbar(state: TermsViewState, activity: ComponentActivity) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // isLoading starts as true, so the indicator shows until the first Load finishes, whether
        // it succeeds or fails.
        if (state.isLoading) {
            LoadingIndicator()
        } else {
            Text(stringResource(ResourceIds.termsTitle), style = MaterialTheme.typography.titleLarge)
            Text(stringResource(ResourceIds.termsDescription), style = MaterialTheme.typography.bodyMedium)
            // The button is disabled while isAccepting, so only one accept can run at a time.
            Button(
                onClick = { activity.getViewModel<TermsViewModel>().handleIntent(TermsIntent.Accept) },
                enabled = !state.isAccepting,
            ) {
                // This label comes from the app's R resources, while the title and description
                // come from ResourceIds.
                Text(stringResource(R.string.terms_accept))
            }
        }
    }
}
