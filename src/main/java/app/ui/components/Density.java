package app.ui.components;

import enums.EnumEntries;
import enums.EnumEntriesKt;

/**
 * Density modes.
 */
public enum Density {
    DEFAULT,
    COMPACT,
    STATIC;

    /**
     * Cached entries list built once from values().
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
