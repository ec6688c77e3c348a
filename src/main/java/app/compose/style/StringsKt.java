package app.compose.style;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.ComposerKt;

import android.content.Context;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

public abstract class StringsKt {
    public static final String getString(int i, Composer composer, int changed) {
        // The traceEventStart call here and the traceEventEnd call below run only when tracing is in progress, so they must stay
        // paired around the body.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-907677715, changed, -1, "androidx.compose.material3.internal.getString (Strings.android.kt:30)");
        }
        composer.consume(AndroidCompositionLocals_androidKt.getLocalConfiguration());
        // Resolves the id against the Resources of the current Context. An id that is not found
        // throws Resources.NotFoundException.
        String string = ((Context) composer.consume(AndroidCompositionLocals_androidKt.getLocalContext())).getResources().getString(i);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return string;
    }
}
