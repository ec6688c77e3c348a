/*
 * Four severity levels, from SUCCESS to ERROR; entries caches them as EnumEntries in declaration
 * order.
 */
package app.ui.components;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Severity levels.
 */
public enum Severity {
    SUCCESS ,
    INFO ,
    WARNING ,
    ERROR ;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
