/*
 * Hosts a bottom sheet whose Compose content renders the account view model's state and sends user
 * actions back to it as intents. The view model is resolved lazily through Koin with the host
 * activity as store owner, so it lives in the activity's store rather than the sheet's. Three
 * effects run beside the content: one starts loading while the state reports loading, one
 * dismisses the sheet on a switch event, and one keeps the dialog's expansion in step with a
 * remembered flag.
 */
package se.talrorio.app.android.account.sheet

import account.AccountAction
import account.AccountEvent
import account.AccountViewState
import account.AccountViewModel
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.results.ResultsContent
import app.ui.sheet.BaseSheetFragment
import app.ui.sheet.LocalSheetOwner
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.flow.collectLatest
import ui.theme.ThemeContent

/**
 * Bottom sheet for switching between accounts.
 */
class SwitchAccountSheet : BaseSheetFragment() {

    /**
     * Creation takes no lock, so first access must come from one thread, here the composition
     * started in onCreateView.
     */
    private val viewModel: AccountViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        SwitchAccountViewModelProvider(this, null, RequireActivityProvider(this), null, null),
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): ComposeView = ComposeView(requireContext()).apply {
        // Ties disposal of the composition to the view's lifecycle owner, so collectors and
        // effects stop with the fragment's view.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            val state by viewModel.state.collectAsStateWithLifecycle()

            // Runs on first composition and whenever isLoading changes; loadAccounts sends Start
            // only while it is true.
            LaunchedEffect(state.isLoading) { loadAccounts(state) }

            // Keyed on a constant, so the event collector starts once and lives as long as the
            // composition.
            LaunchedEffect(true) {
                // Closes the sheet once the switch is confirmed.
                viewModel.events.collectLatest { event ->
                    if (event is AccountEvent.SwitchAccount) dismiss()
                }
            }

            // The sheet starts expanded.
            val expanded = remember { mutableStateOf(true) }
            // First applies STATE_EXPANDED when the sheet opens, then reapplies the matching state
            // each time the flag changes.
            LaunchedEffect(expanded.value) { syncSheetExpansion(expanded.value) }

            ThemeContent {
                // Lets descendants of the results content find this sheet as their owner.
                CompositionLocalProvider(LocalSheetOwner provides this@SwitchAccountSheet) {
                    // A page change sends SwitchAccount with the page value; retry resends Start,
                    // the same intent the loading effect uses.
                    ResultsContent(state, onPageChange = { viewModel.handleIntent(AccountAction.SwitchAccount(it)) }, onRetryClick = { viewModel.handleIntent(AccountAction.Start) })
                }
            }
        }
    }

    /** The accounts come with the loaded user; a sheet opened before the load starts it. */
    private fun loadAccounts(state: AccountViewState) {
        if (state.isLoading) viewModel.handleIntent(AccountAction.Start)
    }

    /**
     * Does nothing when the dialog is null or not a BottomSheetDialog, since the safe casts end in
     * null.
     */
    private fun syncSheetExpansion(expanded: Boolean) {
        (dialog as? BottomSheetDialog)?.behavior?.state =
            if (expanded) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_COLLAPSED
    }
}
