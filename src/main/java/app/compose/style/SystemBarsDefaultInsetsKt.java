package app.compose.style;

import androidx.compose.runtime.Composer;

import U.p_2;

import w.h0_2;
import w.n0_2;

public abstract class SystemBarsDefaultInsetsKt {
    public static final h0_2 getSystemBarsForVisualComponents(h0_2.a_2 companion, Composer composer, int i) {
        // The Q and P calls run only when p_2.H() is true, and must stay paired.
        if (p_2.H()) {
            p_2.Q(2011811170, i, -1, "androidx.compose.material3.internal.<get-systemBarsForVisualComponents> (SystemBarsDefaultInsets.android.kt:23)");
        }
        // Only bits 1 to 3 of i are forwarded (mask 14 is 0b1110); for example, 31 is passed on as
        // 14.
        h0_2 insets = n0_2.c(companion, composer, i & 14);
        if (p_2.H()) {
            p_2.P();
        }
        return insets;
    }
}
