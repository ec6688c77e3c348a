package app.ui.components;

import enums.EnumEntries;
import enums.EnumEntriesKt;

/**
 * Severity levels.
 */
public enum Severity {
    SUCCESS ,
    INFO ,
    WARNING ,
    ERROR ;

    /**
     * Cached entries list built once from values().
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
