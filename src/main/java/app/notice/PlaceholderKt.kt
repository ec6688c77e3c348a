/*
 * Shows a Lottie animation loaded from a raw resource, centered in a Box that takes the caller's
 * modifier.
 */
package app.notice

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import app.nav.ui.RawResources

@Composable
fun PlaceholderContent(
    modifier: Modifier = Modifier
) {
    // Centered placeholder animation.
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // The composition loads asynchronously and is remembered across recompositions, so the
        // delegated value is null until loading finishes.
        val composition by rememberLottieComposition(
            // Load the raw animation from resources.
            spec = LottieCompositionSpec.RawRes(RawResources.placeholderAnimation)
        )
        // LottieAnimation draws nothing while composition is null, and with default arguments it
        // plays the animation once.
        LottieAnimation(
            composition = composition
        )
    }
}
