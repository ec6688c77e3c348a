/*
 * Shows a bottom sheet that starts on an info dialog and switches to a translation confirmation
 * dialog, tracking which one is visible with a single remembered Boolean state. The info dialog's
 * continue action sets the state to true; back presses and the confirmation's dismiss action set
 * it back to false. Confirming turns on auto-translation through the injected TranslationPrefs and
 * closes the sheet. The feedback action applies a language string from resources and also closes
 * it. Only these two actions call dismiss in this class.
 */
package se.talrorio.app.android.language

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.nav.ui.ResourceIds
import app.translation.TranslationPrefs
import app.ui.setAppLanguage
import app.ui.dialog.ConfirmDialog
import dialog.InfoDialog
import app.ui.sheet.BaseSheetFragment
import app.ui.sheet.showSheet
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.koin.android.ext.android.inject
import ui.theme.ThemeContent

/**
 * The [LanguageSheet] shows the language options and the translation
 * disclaimer.
 */
class LanguageSheet : BaseSheetFragment() {

    // Sheet model
    /** The [TranslationPrefs] is the view model for the [LanguageSheet]. */
    private val viewModel: TranslationPrefs by inject()

    /**
     * Configure the bottom sheet behavior of the parent view.
     */
    override fun onStart() {
        super.onStart()
        (requireView().parent as View).let {
            // BottomSheetBehavior.from throws if the parent's layout params carry no
            // BottomSheetBehavior, so this relies on the fragment view sitting directly inside the
            // sheet container. With isHideable false, the sheet cannot be dragged closed.
            BottomSheetBehavior.from(it).apply {
                isHideable = false
            }
        }
    }

    /** Inflate the `LanguageSheet` view. */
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
                    // Supplying the fragment as the dispatcher owner makes the BackHandler below
                    // register with this sheet's dispatcher rather than the activity's.
                    CompositionLocalProvider(
                        LocalOnBackPressedDispatcherOwner provides this@LanguageSheet,
                    ) {
                        // The empty onDismiss ignores dismiss requests from showSheet. The Boolean
                        // created below is held only by remember, so it resets to false whenever
                        // the composition is recreated.
                        showSheet(onDismiss = {}) {
                            // Remember disclaimer state.
                            var showTranslationDisclaimer = remember { mutableStateOf(false) }

                            // Back press hides the disclaimer.
                            BackHandler(
                                onBack = {
                                    dismissDisclaimer(showTranslationDisclaimer)
                                },
                            )

                            // Disclaimer or language options.
                            if (isDisclaimerShown(showTranslationDisclaimer)) {
                                // Shown while the state is true. Dismissing it returns to the info
                                // dialog instead of closing the sheet.
                                ConfirmDialog(
                                    onConfirm = {
                                        confirmLanguage(this@LanguageSheet)
                                    },
                                    onDismiss = {
                                        hideDisclaimer(showTranslationDisclaimer)
                                    },
                                )
                            } else {
                                // Shown while the state is false, which is the starting case. A
                                // back press here leaves the state unchanged.
                                InfoDialog(
                                    onFeedback = {
                                        openFeedback(this@LanguageSheet)
                                    },
                                    onContinue = {
                                        showDisclaimer(showTranslationDisclaimer)
                                    },
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reading value during composition subscribes the composable to the state, so every write
     * through setDisclaimerShown triggers recomposition and swaps the dialog.
     */
    private fun isDisclaimerShown(showTranslationDisclaimer: MutableState<Boolean>): Boolean {
        return showTranslationDisclaimer.value
    }

    private fun showDisclaimer(showTranslationDisclaimer: MutableState<Boolean>) {
        setDisclaimerShown(showTranslationDisclaimer, true)
    }

    /**
     * All writes to the disclaimer state pass through here.
     */
    private fun setDisclaimerShown(
        showTranslationDisclaimer: MutableState<Boolean>,
        show: Boolean,
    ) {
        showTranslationDisclaimer.value = show
    }

    /**
     * The guard makes a back press a no-op while the info dialog is shown. The BackHandler still
     * consumes that press.
     */
    private fun dismissDisclaimer(showTranslationDisclaimer: MutableState<Boolean>) {
        if (isDisclaimerShown(showTranslationDisclaimer)) {
            setDisclaimerShown(showTranslationDisclaimer, false)
        }
    }

    /**
     * The preference is written before dismiss, so the setting is stored even though the view and
     * its composition are torn down right after. Callers always pass this fragment.
     */
    private fun confirmLanguage(fragment: LanguageSheet) {
        // Set translations enabled
        fragment.viewModel.setAutoTranslateEnabled(true)
        // Dismiss.
        fragment.dismiss()
    }

    private fun hideDisclaimer(showTranslationDisclaimer: MutableState<Boolean>) {
        setDisclaimerShown(showTranslationDisclaimer, false)
    }

    /**
     * The string read from ResourceIds.appLanguage is handed unchanged to setAppLanguage before
     * the sheet closes. Auto-translation is not changed on this path.
     */
    private fun openFeedback(fragment: LanguageSheet) {
        val url = fragment.getString(ResourceIds.appLanguage)
        setAppLanguage(url)
        fragment.dismiss()
    }
}
