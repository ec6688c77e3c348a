/*
 * Three size variants, SMALL to LARGE; entries caches them in declaration order.
 */
package app.ui.components;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Size variants.
 */
public enum Size {
    SMALL,
    MEDIUM,
    LARGE;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

}
