/*
 * Holds one PlatformTextStyle created with includeFontPadding false and returns that same instance
 * from getInsets.
 */
package app.compose.style;

import androidx.compose.ui.text.PlatformTextStyle;

public abstract class MaterialDefaults {
    private static final PlatformTextStyle insets = new PlatformTextStyle(false);

    public static final PlatformTextStyle getInsets() {
        return insets;
    }
}
