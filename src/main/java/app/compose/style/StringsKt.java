package app.compose.style;

import androidx.compose.runtime.Composer;

import U.p_2;

import android.content.Context;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

public abstract class StringsKt {
    public static final String getString(int i, Composer composer, int changed) {
        // The Q call here and the P call below run only when p_2.H() is true, so they must stay
        // paired around the body.
        if (p_2.H()) {
            p_2.Q(-907677715, changed, -1, "androidx.compose.material3.internal.getString (Strings.android.kt:30)");
        }
        composer.consume(AndroidCompositionLocals_androidKt.f());
        // Resolves the id against the Resources of the current Context. An id that is not found
        // throws Resources.NotFoundException.
        String string = ((Context) composer.consume(AndroidCompositionLocals_androidKt.g())).getResources().getString(i);
        if (p_2.H()) {
            p_2.P();
        }
        return string;
    }
}
