/*
 * Renders a column of three steps, each built from three localized strings, and reveals them one
 * after another once visible becomes true. A LaunchedEffect keyed on visible sets per-step flags
 * in a remembered list 500 ms apart. Each flag drives an AnimatedVisibility that slides its
 * StepItem in. The column's measured size is kept in state and supplies the slide offset.
 */
package app.notice

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.nav.ui.ResourceIds
import kotlinx.coroutines.delay
import ui.theme.Dimens
import ui.theme.selectedTintColor

/**
 * Setting visible back to false does not hide steps already shown, because nothing resets their
 * flags.
 */
@Composable
fun StepList(
    modifier: Modifier = Modifier,
    visible: Boolean
) {
    // Track the measured size of the list; it sets the slide-in offset.
    var listWidth by remember { mutableStateOf(IntSize.Zero) }
    // Static step definitions rendered in order.
    val steps = listOf(
        BackgroundModifiers(
            stringResource(ResourceIds.step1Line1),
            stringResource(ResourceIds.step1Line2),
            stringResource(ResourceIds.step1Line3)
        ),
        BackgroundModifiers(
            stringResource(ResourceIds.step2Line1),
            stringResource(ResourceIds.step2Line2),
            stringResource(ResourceIds.step2Line3)
        ),
        BackgroundModifiers(
            stringResource(ResourceIds.step3Line1),
            stringResource(ResourceIds.step3Line2),
            stringResource(ResourceIds.step3Line3)
        )
    )
    // Per-step visibility flags used to stagger the reveal.
    var stepsVisibility by remember { mutableStateOf(List(steps.size) { false }) }

    // When visible changes, a running reveal is cancelled and restarted. Timing: step 0 shows at
    // once, step 1 after 500 ms and step 2 after 1000 ms. Each step assigns a new list, because
    // editing the held list in place would not notify the state.
    LaunchedEffect(visible) {
        // Skip animation when the list is hidden.
        if (!visible) return@LaunchedEffect
        // Reveal steps sequentially to create a staggered entrance.
        steps.indices.forEach { index ->
            if (index > 0) {
                // Delay between steps.
                delay(500)
            }
            // Update the visibility list immutably.
            stepsVisibility = stepsVisibility
                .toMutableList()
                .also { it[index] = true }
        }
    }

    // onSizeChanged sits before the padding, so the reported size includes the 43 dp top padding.
    // Until the first report, listWidth is IntSize.Zero, which gives a zero offset.
    Column(
        modifier = modifier
            .background(MaterialTheme.colorScheme.selectedTintColor)
            .onSizeChanged { listWidth = it }
            .padding(top = 43.dp),
        verticalArrangement = Arrangement.spacedBy(Dimens.spacing),
        horizontalAlignment = Alignment.Start
    ) {
        // Indexes match because both lists have steps.size entries.
        steps.forEachIndexed { index, step ->
            AnimatedVisibility(
                visible = stepsVisibility[index],
                enter = slideInVertically(
                    // Slide in from an offset equal to the list's measured width.
                    initialOffsetY = { listWidth.width }
                )
            ) {
                // Each step is capped at 600 dp but fills narrower widths, and the padding applies
                // inside that cap.
                StepItem(
                    modifier = Modifier
                        .widthIn(max = 600.dp)
                        .fillMaxWidth()
                        .padding(horizontal = Dimens.spacing),
                    step = step,
                )
            }
        }
    }
}
