@file:JvmName("StatusIconsComposeKt")

package app.ui.list

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.nav.ui.AppIcons

// The Kotlin form of ToggleIcon and DirectionIcon in StatusIconsKt.java: that decompiled file calls
// Compose functions under their mangled JVM names, which Java source cannot name.

/** A 24dp toggle icon (2dp padding), checked or unchecked. */
@Composable
fun ToggleIcon(modifier: Modifier = Modifier, checked: Boolean) {
    // Size comes before padding, so the drawable is drawn in 20dp inside a 24dp box. An
    // Unspecified tint keeps the drawable's own colours.
    Icon(
        painterResource(if (checked) AppIcons.toggleChecked else AppIcons.toggleUnchecked),
        contentDescription = null,
        modifier = modifier.size(24.dp).padding(2.dp),
        tint = Color.Unspecified
    )
}

/** Sort direction arrow: ascending and descending use separate drawables; the default size is 22dp. */
@Composable
fun DirectionIcon(modifier: Modifier = Modifier, size: Dp = 22.dp, isAscending: Boolean) {
    // This icon is also untinted. A size from the caller replaces the 22dp default.
    Icon(
        painterResource(if (isAscending) AppIcons.sortAscending else AppIcons.sortDescending),
        contentDescription = null,
        modifier = modifier.size(size),
        tint = Color.Unspecified
    )
}
