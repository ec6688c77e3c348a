package app.eventnames

import app.events.EventType
import app.modifiers.BackgroundModifiers

// Names already computed, keyed by event type.
private val cache = BackgroundModifiers.names.newCache()

/**
 * A miss computes the name and stores it, so later calls hit the cache.
 */
fun EventType.nameOf(): String = cache[this] ?: computeName()

fun EventType.computeName(): String =
    BackgroundModifiers.names.computeName(this).also { cache[this] = it }
