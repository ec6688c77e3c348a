package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import se.talrorio.app.android.R

/**
 * Draws the icon-only animation, repeating without end. The Kotlin form of IconOnly.DrawIconOnly
 * (IconOnly.java), which Java cannot express against the Lottie Compose API.
 */
@Composable
fun DrawIconOnly(modifier: Modifier = Modifier) {
    // The composition stays null until the raw resource has loaded, and LottieAnimation draws
    // nothing until then.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.icon_only_animation))
    // IterateForever restarts at the last frame, so the animation never stops while it is shown.
    LottieAnimation(
        composition = composition,
        modifier = modifier,
        iterations = LottieConstants.IterateForever,
    )
}
