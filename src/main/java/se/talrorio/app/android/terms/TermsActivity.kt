/*
 * Shows the terms screen. onCreate asks the view model to load, then renders its state inside a
 * snackbar host backed by the app-wide sharedStore. View model events are collected while the
 * content stays composed. A success event closes the activity, and success or error becomes a
 * snackbar launched on the application scope. Each pause records the current wall-clock time in
 * lastPause.
 */
package se.talrorio.app.android.terms

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.nav.ui.ResourceIds
import app.terms.TermsEvent
import app.terms.TermsIntent
import app.terms.TermsViewModel
import app.ui.createErrorBanner
import app.terms.TermsSnackbar
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.imePadding
import app.ui.components.Severity
import app.ui.components.SnackbarHost
import app.ui.components.SnackbarMessage
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import se.talrorio.app.android.TalrorioApp
import ui.theme.ThemeContent

/**
 * Activity for displaying and handling Terms and Conditions.
 */
class TermsActivity : ComponentActivity() {

    private val termsViewModel: TermsViewModel by viewModel()

    companion object {
        // Shared by every instance and readable from outside. It stays 0 until some instance
        // pauses.
        var lastPause = 0L
            private set
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        termsViewModel.handleIntent(TermsIntent.Load)

        setContent {
            val viewStateProvider by termsViewModel.state.collectAsStateWithLifecycle()

            // The constant key starts the collector once and keeps it running until the content
            // leaves composition.
            LaunchedEffect(true) {
                termsViewModel.events.collectLatest { event ->
                    if (event is TermsEvent.Success) {
                        // The success message is still posted after finish, because handleEvent
                        // runs next and hands it to the application scope.
                        finish()
                    }
                    handleEvent(event)
                }
            }

            ThemeContent {
                SnackbarHost(
                    modifier = Modifier.imePadding().displayCutoutPadding(),
                    hostState = TalrorioApp.sharedStore
                ) { TermsSnackbar(viewStateProvider, this@TermsActivity) }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        lastPause = System.currentTimeMillis()
    }

    private fun handleEvent(event: TermsEvent) {
        // Event types other than Success and Error give null, so no snackbar is shown for them.
        val message = when (event) {
            is TermsEvent.Success -> SnackbarMessage(
                Severity.SUCCESS,
                message = getString(ResourceIds.member_terms_accept_success_message)
            )
            is TermsEvent.Error -> createErrorBanner(
                this,
                getString(ResourceIds.member_terms_accept_error_title),
                event.message
            )
            else -> null
        }
        message?.let {
            // The application scope is used instead of the activity's, so showSnackbar is not
            // cancelled when this activity finishes. showSnackbar suspends while the message is
            // up.
            TalrorioApp.getApplicationScope().launch {
                TalrorioApp.sharedStore.showSnackbar(it)
            }
        }
    }
}
