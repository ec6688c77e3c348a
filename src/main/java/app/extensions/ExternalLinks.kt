/*
 * Groups small extension helpers used across the app: opening links (with optional analytics
 * tracking), Compose modifiers for shadows, keyboard insets and ripple-free clicks, status bar
 * styling, a persisted device id, dialog dismissal, guarded navigation and bold or coloured text
 * spans. The helpers do not call one another, except that openUrlWithAnalytics delegates to
 * openUriSafely. State lives outside the file: the shared preferences that hold the device id, the
 * AnalyticsTracker instance and the application's dialog manager.
 */
package app.extensions

import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import android.view.View
import android.view.WindowInsetsController
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.navOptions
import app.analytics.AnalyticsTracker
import app.dialogs.DialogManager
import app.dialogs.dialogManager
import se.talrorio.app.android.R
import app.analytics.trackIntent
import java.util.UUID
import kotlin.math.roundToInt
import se.talrorio.app.android.TalrorioApp

/**
 * Analytics is recorded only when both page and action are given. The browser package is found by
 * resolving a generic https intent, then the real URL is pinned to that package, so other apps
 * that also claim the URL are bypassed.
 */
fun Context.forceOpenInBrowser(url: String, analyticsPage: String? = null, analyticsAction: String? = null) {
    if (analyticsPage != null && analyticsAction != null) {
        AnalyticsTracker.instance().trackIntent(analyticsPage, analyticsAction)
    }
    // This URI is never opened; it only asks the system which activity handles plain web links.
    val browserIntent = Intent(Intent.ACTION_VIEW, "https://www.google.com".toUri())
    browserIntent.addCategory(Intent.CATEGORY_BROWSABLE)
    val activityInfo = packageManager.resolveActivity(browserIntent, PackageManager.MATCH_DEFAULT_ONLY)?.activityInfo

    val browserPackageName = activityInfo?.packageName
    if(browserPackageName != null) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, url.toUri())
            intent.setPackage(browserPackageName)
            startActivity(intent)
            // Returning here is the only path that skips the toast below.
            return
        } catch (e: ActivityNotFoundException) {
            Log.e("Extensions", "forceOpenInBrowser: ActivityNotFoundException")
        }
    } else {
        Log.e("Extensions", "forceOpenInBrowser: No default browser found")
    }

    // Reached when no handler resolved or when starting the pinned intent threw
    // ActivityNotFoundException.
    val fallbackMessage = getString(R.string.error_browser_not_found)
    Toast.makeText(this, fallbackMessage, Toast.LENGTH_SHORT).show()

}

/**
 * This can be called to add a visual shadow to any composable.
 * On API 29 and above the shadow is drawn behind the content; older versions fall back to an elevation shadow.
 */
@Suppress("DEPRECATION")
fun Modifier.customShadow(
    color: Color = Color.Black,
    alpha: Float = 0.2f,
    cornerRadius: Dp = 0.dp,
    blurRadius: Dp = 5.dp,
    offsetY: Dp = 0.dp,
    offsetX: Dp = 0.dp
) = composed(factory = {
    val shadowColor = color.copy(alpha = alpha).toArgb()
    val backgroundColor = color.copy(alpha = 0f).toArgb()

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // The shadow is drawn under the content, so it shows only where the content itself is
        // transparent or around its edges.
        this.drawBehind {
            val canvas = this.drawContext.canvas
            val paint = Paint()
            val frameworkPaint = paint.asFrameworkPaint()
            // The paint colour has alpha 0, so the rounded rectangle is invisible and only its
            // shadow layer appears, tinted with shadowColor at the requested alpha.
            frameworkPaint.color = backgroundColor
            frameworkPaint.setShadowLayer(
                blurRadius.toPx(),
                offsetX.toPx(),
                offsetY.toPx(),
                shadowColor
            )
            // The rectangle covers the full measured size, so the shadow follows the composable's
            // bounds, shifted by offsetX and offsetY.
            canvas.drawRoundRect(
                0f,
                0f,
                this.size.width,
                this.size.height,
                cornerRadius.toPx(),
                cornerRadius.toPx(),
                paint
            )
        }
    } else {
        // This fallback ignores colour, alpha, radius and offsets and always uses a fixed 10dp
        // elevation.
        this.shadow(10.dp)
    }
})

/**
 * Does nothing while the fragment has no activity or window. lightText means light status bar
 * icons, which is done by clearing the light-status appearance flag.
 */
fun Fragment.setStatusBarColor(@ColorRes color: Int, lightText: Boolean = false) {
    activity?.window?.let { window ->
        window.statusBarColor = ContextCompat.getColor(requireContext(), color)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (lightText) {
                // The mask limits the change to the status bar bit; an appearance of 0 clears it,
                // while passing the flag itself sets it.
                window.insetsController?.setSystemBarsAppearance(
                    0,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                )
            } else {
                window.insetsController?.setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                )
            }
        } else {
            if (lightText) {
                // Assigning replaces every earlier systemUiVisibility flag, so this leaves only
                // the light navigation bar flag, and the status bar icons become light.
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            } else {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            }
        }
    }
}

/**
 * The first call stores a random UUID under "device_id" in the preferences file named by
 * R.string.last_synced; later calls read it back. apply() writes asynchronously, but the new id is
 * returned at once.
 */
fun Application.getOrCreateDeviceId(): String {
    val sharedPreferences = this.getSharedPreferences(getString(R.string.last_synced), Context.MODE_PRIVATE)
    val existingId = sharedPreferences.getString("device_id", null)

    if (existingId != null) {
        return existingId
    }

    val newDeviceId = UUID.randomUUID().toString()
    sharedPreferences.edit()
        .putString("device_id", newDeviceId)
        .apply()

    return newDeviceId
}

/**
 * Evaluated on every access, so it always reflects the application's current dialog manager.
 */
val dialogManager: DialogManager get() = TalrorioApp.dialogManager()

/**
 * Each dismiss is expected to change current to the next open dialog or to null; the loop ends
 * once none remains.
 */
fun DialogManager.dismissAllDialogs() {
    while (this.current != null) {
        current?.dismiss()
    }
}

/**
 * Consuming threshold first means only the keyboard height above it becomes padding: a 300dp
 * keyboard with a 56dp threshold gives 244dp.
 */
fun Modifier.imePadding(threshold: Dp): Modifier = composed {
    consumeWindowInsets(PaddingValues(bottom = threshold)).imePadding()
}

/**
 * Applies IME padding after consuming the bottom navigation bar insets.
 */
fun Modifier.insetsPadding(): Modifier = composed {
    // The navigation bar height is subtracted from the IME padding: a 300dp keyboard inset over a
    // 48dp navigation bar pads by 252dp.
    consumeWindowInsets(WindowInsets.navigationBars.only(WindowInsetsSides.Bottom)).imePadding()
}

/**
 * Returning early when the action is not defined from the current destination avoids the exception
 * navigate would throw for an unknown action.
 */
fun NavController.navigateSafe(direction: NavDirections, clearOnTopLevel: Boolean = false) {
    // Get the current destination from graph
    val currentDestination = currentDestination ?: return
    // Validate that the action exists from the current destination
    val targetNavAction = currentDestination.getAction(direction.actionId) ?: return
    // If the same dialog is already open, ignore the navigation
    if (this.currentDestination?.navigatorName == "dialog" && this.currentDestination?.id == targetNavAction.destinationId) {
        // Dialog destinations report the navigator name "dialog", so this check together with the
        // id comparison stops the same dialog from stacking on top of itself.
        Log.d("NavController", "navigateSafe: The same dialog is already open, ignoring")
        return
    }
    // Pop the current entry first if requested
    if (clearOnTopLevel) {
        // The pop happens before the dialog check below and before navigating, so the popped entry
        // is never part of the resulting back stack.
        popBackStack()
    }
    // These destinations get their saved back stack cleared and are navigated to from the start destination
    val isDialog = targetNavAction.destinationId == R.id.nav_dialog_main || targetNavAction.destinationId == R.id.nav_dialog_overview ||
            targetNavAction.destinationId == R.id.nav_dialog_summary || targetNavAction.destinationId == R.id.nav_dialog_error || targetNavAction.destinationId == R.id.nav_dialog_about
    if (isDialog) {
        // Drops any state previously saved for this destination, so the dialog opens fresh instead
        // of restoring an earlier stack.
        clearBackStack(targetNavAction.destinationId)
    }
    // Navigate to the next route
    navigate(direction, if (isDialog) {
        // Entries popped above the start destination have their state saved. launchSingleTop false
        // allows a new instance even if one is already on top.
        navOptions {
            // Pop all the way back down to the start destination
            popUpTo(graph.findStartDestination().id) {
                inclusive = false
                saveState = true
            }
            launchSingleTop = false
        }
    } else {
        // Null keeps whatever options the action declares in the navigation graph.
        null
    })
}

fun Modifier.clickableNoIndication(onClick: ()->Unit): Modifier = composed {
    // Remembering keeps a single interaction source across recompositions; a null indication
    // removes the ripple.
    val interactionSource = remember { MutableInteractionSource() }
    then(clickable(
        interactionSource = interactionSource,
        indication = null,
        onClick = onClick
    ))
}

/**
 * Matching ignores case and marks only the first occurrence of each part: "Hello
 * World".highlightParts("world") bolds characters 6 to 11. Parts that are not found are skipped,
 * and an empty part yields an empty range at 0.
 */
fun String.highlightParts(vararg parts: String): AnnotatedString {
    val highlightedRanges = mutableListOf<AnnotatedString.Range<SpanStyle>>()

    for (part in parts) {
        val index = this.indexOf(part, ignoreCase = true)
        if (index != -1) {
            highlightedRanges.add(
                AnnotatedString.Range(
                    item = SpanStyle(fontWeight = FontWeight.Bold),
                    start = index,
                    end = index + part.length
                )
            )
        }
    }

    return if (highlightedRanges.isNotEmpty()) {
        AnnotatedString(this, highlightedRanges)
    } else {
        AnnotatedString(this)
    }
}

/**
 * The same matching as highlightParts, but the colour ULong is read as Compose's packed colour
 * value, not as an ARGB Int.
 */
fun String.colorParts(parts: Array<String>, color: ULong): AnnotatedString {
    val highlightedRanges = mutableListOf<AnnotatedString.Range<SpanStyle>>()

    for (part in parts) {
        val index = this.indexOf(part, ignoreCase = true)
        if (index != -1) {
            highlightedRanges.add(
                AnnotatedString.Range(
                    item = SpanStyle(color = Color(color)),
                    start = index,
                    end = index + part.length
                )
            )
        }
    }

    return if (highlightedRanges.isNotEmpty()) {
        AnnotatedString(this, highlightedRanges)
    } else {
        AnnotatedString(this)
    }
}

fun UriHandler.openUrlWithAnalytics(analyticsPage: String, analyticsAction: String, url: String) {
    // Tracking happens before opening, so it is recorded even when the link fails to open.
    AnalyticsTracker.instance().trackIntent(analyticsPage, analyticsAction)
    openUriSafely(url)
}

fun UriHandler.openUriSafely(uri: String) {
    // Any exception from openUri, such as a missing handler, is swallowed, so failure is silent
    // with no toast.
    try {
        openUri(uri)
    } catch (_: Exception) {}
}

/**
 * roundToInt rounds halves up (2.5f gives 3, -2.5f gives -2) and throws only for NaN, which maps
 * to 0 here.
 */
fun Float.roundToIntSafe(): Int = try { this.roundToInt() } catch (_: IllegalArgumentException) { 0 }
