package viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.named.value.NamedValue
import di.Scope
import extras.CreationExtras
import factories.ViewModelFactory
import kotlin.reflect.KClass

// Builds the provider key; null when neither the named value, the key nor a non-root scope sets it apart.
@PublishedApi
internal fun createKey(
    namedValue: NamedValue?,
    scope: Scope,
    key: String?,
) = if (namedValue != null || key != null || !scope.isRoot()) {
    // Parts are joined with no separator, so named "ab" with key "c" and named "a" with key "bc"
    // give the same key "abc".
    buildString {
        append(namedValue?.value.orEmpty())
        append(key.orEmpty())
        // The root scope adds nothing, so the same named value and key in the root share one
        // instance.
        if (!scope.isRoot()) append(scope.key())
    }
} else {
    // Null makes the caller fall back to the provider's default class-based key.
    null
}

/**
 * Creates and resolves a ViewModel using the provided scope and configuration.
 *
 * @param vmClass The ViewModel class to create or retrieve.
 * @param viewModelStore The ViewModel store.
 * @param key Optional key to uniquely identify this ViewModel instance.
 * @param extras Extra creation data for the ViewModel.
 * @param named Optional named value used in the key and by the factory.
 * @param scope The scope passed to the factory.
 * @return The created or resolved ViewModel instance.
 */
@PublishedApi
internal fun <VM : ViewModel> resolveViewModel(
    vmClass: KClass<VM>,
    viewModelStore: ViewModelStore,
    key: String? = null,
    extras: CreationExtras,
    named: NamedValue? = null,
    scope: Scope,
    parameters: (() -> Any?)? = null,
): VM {
    val javaClass = vmClass.java
    val factory = ViewModelFactory(vmClass, scope, named, parameters)
    val provider = ViewModelProvider(viewModelStore, factory, extras)
    // One store holds a single instance per key, so different named values, keys or non-root
    // scopes give separate ViewModels while a repeated combination returns the existing one.
    return createKey(
        namedValue = named,
        scope = scope,
        key = key,
    )?.let { provider["$it:${javaClass.name}", javaClass] } ?: provider[javaClass]
}
