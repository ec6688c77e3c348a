/*
 * Shows a bottom sheet that holds one confirmation dialog for turning on auto-translation.
 * Confirming stores the setting through the injected TranslationPrefs and closes the sheet.
 * Cancelling the dialog, or a dismiss request from showSheet, closes it without changing the
 * setting.
 */
package se.talrorio.app.android.language

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.translation.TranslationPrefs
import app.ui.dialog.ConfirmDialog
import app.ui.sheet.BaseSheetFragment
import app.ui.sheet.showSheet
import org.koin.android.ext.android.inject
import ui.theme.ThemeContent

/**
 * Unlike LanguageSheet, this sheet keeps the default bottom sheet behavior and has no intermediate
 * info step.
 */
class TranslationSheet : BaseSheetFragment() {
    /** The [TranslationPrefs] is the view model for the [TranslationSheet]. */
    private val viewModel: TranslationPrefs by inject()

    /** Inflate the `TranslationSheet` view. */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): ComposeView {
        // Create the compose view.
        return ComposeView(requireContext()).apply {
            // Set the composition strategy.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            // Show the content.
            setContent {
                ThemeContent {
                    CompositionLocalProvider(
                        LocalOnBackPressedDispatcherOwner provides this@TranslationSheet,
                    ) {
                        // Here showSheet's dismiss callback closes the fragment, whereas
                        // LanguageSheet ignores it.
                        showSheet(onDismiss = { dismissSheet(this@TranslationSheet) }) {
                            ConfirmDialog(
                                onConfirm = {
                                    confirmTranslation(this@TranslationSheet)
                                },
                                onDismiss = { dismissSheet(this@TranslationSheet) },
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * The setting is stored before dismiss, so it is written even as the view is torn down.
     */
    private fun confirmTranslation(fragment: TranslationSheet) {
        // Set translations enabled
        fragment.viewModel.setAutoTranslateEnabled(true)
        // Dismiss.
        fragment.dismiss()
    }

    /**
     * Used for both the sheet's and the dialog's dismiss paths, so each way out of the sheet
     * without confirming leaves the preference untouched.
     */
    private fun dismissSheet(fragment: TranslationSheet) {
        // Dismiss.
        fragment.dismiss()
    }
}
