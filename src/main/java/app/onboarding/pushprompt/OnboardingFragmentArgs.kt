package app.onboarding.pushprompt

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Navigation arguments for the onboarding screen. firstTime is required: true when the app opens
 * onboarding on its first run (it then continues to the login sheet), false when the user opens it
 * again later (it then goes back).
 */
data class OnboardingFragmentArgs(
    val firstTime: Boolean
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OnboardingFragmentArgs {
            // Set before any read, so the bundle is unparcelled with this app's class loader.
            bundle.setClassLoader(OnboardingFragmentArgs::class.java.classLoader)
            // getBoolean would return false for a missing key, so a missing key is checked and
            // rejected first.
            if (!bundle.containsKey("firstTime")) {
                throw IllegalArgumentException("Required argument \"firstTime\" is missing and does not have an android:defaultValue")
            }
            return OnboardingFragmentArgs(bundle.getBoolean("firstTime"))
        }
    }
}
