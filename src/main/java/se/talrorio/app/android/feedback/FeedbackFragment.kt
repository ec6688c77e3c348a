/*
 * Shows the feedback rating screen as Compose content inside a Fragment and reacts to
 * FeedbackViewModel's results. The screen's submit callback sends FeedbackIntent.Submit to the
 * view model. The view model's state drives the submitting indicator, and its events trigger
 * navigation and a snackbar. A successful submit closes the screen and shows a success message,
 * while a failure shows an error banner.
 */
package se.talrorio.app.android.feedback

import se.talrorio.app.android.R
import app.extensions.setStatusBarColor
import se.talrorio.app.android.TalrorioApp
import app.ui.components.SnackbarMessage
import app.ui.components.Severity
import app.ui.createErrorBanner
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import feedback.FeedbackViewModel
import feedback.SubmitResult
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.theme.ThemeContent
import app.rating.ui.show
import feedback.FeedbackIntent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class FeedbackFragment : Fragment() {

    private val viewModel: FeedbackViewModel by viewModel()

    private fun showEvent(event: SubmitResult) {
        // Only success and failure results map to a message; any other SubmitResult yields null
        // and nothing is shown.
        val snackbar = when (event) {
            is SubmitResult.SubmitSuccess ->
                SnackbarMessage(
                    type = Severity.SUCCESS,
                    message = getString(R.string.feedback_snackbar_success)
                )
            is SubmitResult.SubmitFailed ->
                createErrorBanner(
                    requireContext(),
                    getString(R.string.error_generic),
                    event.error
                )
            else -> null
        }
        snackbar?.let {
            // Launched in the activity's scope rather than the fragment's, so the snackbar call is
            // not cancelled when this fragment's view goes away after navigateUp.
            activity?.lifecycleScope?.launch { TalrorioApp.sharedStore.showSnackbar(it) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        setStatusBarColor(R.color.feedback_destination)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Disposes the composition when the fragment's view lifecycle is destroyed, tying it to
        // the view rather than the window.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            val state by viewModel.state.collectAsStateWithLifecycle()
            // The constant key starts one collector per composition, and it is cancelled along
            // with that composition.
            LaunchedEffect(true) {
                viewModel.events.collectLatest { event ->
                    if (event is SubmitResult.SubmitSuccess) {
                        // navigateUp runs before showEvent, which is why showEvent posts its
                        // snackbar through the activity scope.
                        Navigation.findNavController(this@apply).navigateUp()
                    }
                    showEvent(event)
                }
            }
            ThemeContent {
                show(
                    isSubmitting = state.isLoadingSubmit,
                    onDismiss = { Navigation.findNavController(this@apply).navigateUp() },
                    onSubmit = { rating, comment -> viewModel.handleIntent(FeedbackIntent.Submit(rating, comment)) },
                )
            }
        }
    }
}
