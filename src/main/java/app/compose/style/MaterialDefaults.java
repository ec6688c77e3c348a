package app.compose.style;

import M0.z_2;

public abstract class MaterialDefaults {
    /**
     * Built once with false and shared by every caller of getInsets.
     */
    private static final z_2 insets = new z_2(false);

    public static final z_2 getInsets() {
        return insets;
    }
}
