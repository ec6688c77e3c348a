package app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedIconButton as M3OutlinedIconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * A round icon button with a border of [borderWidth] and a diameter of [size] (the item details'
 * watch toggle beside the bid button, AuctionDetailsKt.kt).
 */
@Composable
fun OutlinedIconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    borderWidth: Dp = 1.dp,
    enabled: Boolean = true,
    size: Dp = 40.dp,
    content: @Composable () -> Unit,
) = M3OutlinedIconButton(
    onClick = onClick,
    modifier = modifier.size(size),
    enabled = enabled,
    shape = CircleShape,
    border = BorderStroke(borderWidth, MaterialTheme.colorScheme.outline),
    content = content,
)
