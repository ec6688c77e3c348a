package se.talrorio.app.android.onboarding

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.extensions.navigateSafe
import app.extensions.setStatusBarColor
import app.ui.PermissionManager
import app.ui.NotificationStatus
import app.onboarding.pushprompt.OnboardingFragmentArgs
import app.onboarding.pushprompt.PushPermissionScreen
import se.talrorio.app.android.NavigationDirections
import se.talrorio.app.android.R
import ui.theme.ThemeContent

/**
 * Onboarding fragment that hosts the PushPermissionScreen composable.
 * 
 * This fragment:
 * - Displays notification permission request
 * - Handles permission granting flow
 * - Allows skipping the onboarding
 * - Navigates when permission is handled or user skips
 */
class OnboardingFragment : Fragment() {
    
    private val viewModel: OnboardingFragmentArgs by navArgs()
    private lateinit var permissionManager: PermissionManager
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created in onCreate rather than later so it exists before onCreateView and the
        // permission callbacks use it.
        permissionManager = PermissionManager(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from the app settings screen also re-reports this
        // destination.
        setStatusBarColor(R.color.status_bar_background, true)
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed with the view tree lifecycle, not the fragment, so it is
            // rebuilt when the view is recreated after a back stack return.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ThemeContent {
                    PushPermissionScreen(
                        modifier = Modifier.fillMaxSize(),
                        pushPermissionState = permissionManager.getNotificationStatus(),
                        onNext = {
                            val status = permissionManager.getNotificationStatus()

                            when (status) {
                                // Status is read again at tap time, since it may have changed
                                // since the screen was composed.
                                NotificationStatus.CAN_ASK -> {
                                    // Permission can be requested - use the platform-specific API
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                        // Navigation waits for the permission dialog result; the
                                        // outcome does not change where it goes.
                                        permissionManager.requestNotificationPermission {
                                            navigateNext()
                                        }
                                    } else {
                                        // Older Android versions don't need runtime permission
                                        navigateNext()
                                    }
                                }
                                NotificationStatus.CANT_ASK -> {
                                    // Opens the app's settings, then navigates on at once without
                                    // waiting for the user to return.
                                    startActivity(permissionManager.getAppSettingsIntent())
                                    navigateNext()
                                }
                                else -> Unit
                            }
                        },
                        onBack = { navigateNext() },
                        onCancel = { navigateNext() },
                        // Skipping is only offered when not navigating forward
                        onAction = if (!viewModel.firstTime) ({ navigateNext() }) else null
                    )
                }
            }
        }
    }
    
    /**
     * Single exit point for every button, so forward and back behaviour is decided in one place by
     * firstTime.
     */
    private fun navigateNext() {
        // Continue forward, or go back when not navigating forward
        if (viewModel.firstTime) {
            // The true flag pops this screen before the login sheet opens.
            findNavController().navigateSafe(
                NavigationDirections.factory.loginSheetAction(),
                true
            )
        } else {
            findNavController().navigateUp()
        }
    }


}
