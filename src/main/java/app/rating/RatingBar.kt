/*
 * Draws a row of five tappable stars, reports the tapped rating and animates the fill one star at
 * a time. ratingBar holds the shown rating and an animating flag, and tells each star whether it
 * is filled and whether it takes taps. A tap calls onValueChange at once, then a coroutine moves
 * selectedRating one step every 80 ms to the new value. starCrossfade draws one star: an enabled
 * tap pulses its size and calls onClick, and a change of checked crossfades between the two
 * drawables.
 */
package app.rating

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import se.talrorio.app.android.R
import app.extensions.clickableNoIndication
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun ratingBar(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onValueChange: (Int) -> Unit
) {
    // While a step coroutine runs, this turns off taps on every star, so two walks never write
    // selectedRating at the same time.
    var animating by remember { mutableStateOf(false) }
    // 0 means no star is filled; after a tap the value stays within 1..5.
    var selectedRating by remember { mutableIntStateOf(0) }
    val coroutineScope = rememberCoroutineScope()
    val animationDelay = 80L

    Row(
        modifier
            .width(56.dp * 5)
            .background(MaterialTheme.colorScheme.surface),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        for (rating in 1..5) {
            starCrossfade(
                modifier = Modifier.size(56.dp),
                onClick = {
                    onValueChange(rating)
                    // Step the selection one star at a time towards the new rating
                    when {
                        // Example: going from 4 to 2 sets 4, 3, 2 with an 80 ms pause after each,
                        // so stars come back after about 240 ms. Tapping the current rating
                        // matches neither branch and only calls onValueChange.
                        selectedRating > rating -> {
                            animating = true
                            coroutineScope.launch {
                                // The range starts at the current value, so the first step sets
                                // the value that is already shown.
                                for (i in selectedRating downTo rating) {
                                    selectedRating = i
                                    delay(animationDelay)
                                }
                                animating = false
                            }
                        }
                        selectedRating < rating -> {
                            animating = true
                            coroutineScope.launch {
                                for (i in selectedRating..rating) {
                                    selectedRating = i
                                    delay(animationDelay)
                                }
                                animating = false
                            }
                        }
                    }
                },
                checked = rating <= selectedRating,
                enabled = !animating && enabled
            )
        }
    }
}

@Composable
fun starCrossfade(
    modifier: Modifier = Modifier,
    checked: Boolean,
    enabled: Boolean,
    onClick: () -> Unit = {}
) {
    val coroutineScope = rememberCoroutineScope()
    val animationDuration = 300
    val targetSize = 1.2f
    // Remembered per star; it scales the 32 dp icon, up to 38.4 dp at 1.2.
    val sizeScale = remember { Animatable(1f)}
    
    Box(modifier = modifier.clickableNoIndication {
        // Disabled stars still get clicks but ignore them, with no pulse and no callback.
        if(enabled) {
            coroutineScope.launch {
                // Grows then shrinks in 150 ms each. launch returns at once, so onClick runs
                // before the pulse ends.
                sizeScale.animateTo(targetValue = targetSize, animationSpec = tween(animationDuration / 2))
                sizeScale.animateTo(targetValue = 1f, animationSpec = tween(animationDuration / 2))
            }
            onClick()
        }
    }, contentAlignment = Alignment.Center) {

        Crossfade(
            checked,
            label = "Star Crossfade"
        ) {
            Icon(
                painter = painterResource(if (it) R.drawable.ic_star_checked else R.drawable.ic_star_unchecked),
                contentDescription = null,
                modifier = Modifier.size(32.dp * sizeScale.value),
                tint = MaterialTheme.colorScheme.primary,
            )
        }
    }
}
