/*
 * Returns the system bars insets for the current composition. The lookup is bracketed by trace
 * events that fire only while tracing is active.
 */
package app.compose.style;

import androidx.compose.runtime.Composer;

import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.foundation.layout.WindowInsets_androidKt;
import androidx.compose.runtime.ComposerKt;

public abstract class SystemBarsDefaultInsetsKt {
    public static final WindowInsets getSystemBarsForVisualComponents(WindowInsets.Companion companion, Composer composer, int i) {
        // The traceEventStart and traceEventEnd calls run only while tracing, and must stay paired.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(2011811170, i, -1, "androidx.compose.material3.internal.<get-systemBarsForVisualComponents> (SystemBarsDefaultInsets.android.kt:23)");
        }
        // The mask i & 14 keeps only bits 1 to 3 of the caller's flags before they are forwarded.
        // For example, i = 15 forwards 14, and i = 1 forwards 0.
        WindowInsets insets = WindowInsets_androidKt.getSystemBars(companion, composer, i & 14);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return insets;
    }
}
