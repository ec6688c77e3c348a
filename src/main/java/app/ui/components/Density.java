/*
 * Three density modes; entries caches them as EnumEntries in declaration order.
 */
package app.ui.components;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Density modes.
 */
public enum Density {
    DEFAULT,
    COMPACT,
    STATIC;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
