/*
 * Builds the AccountViewModel on demand: it asks the producer for a store owner, picks creation
 * extras, and lets Koin's resolveViewModel find or create the instance in that owner's store,
 * taking dependencies from the fragment's Koin scope. Because the store comes from the producer,
 * the instance's lifetime follows that owner, not necessarily the fragment.
 */
package se.talrorio.app.android.account.sheet

import account.AccountViewModel
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.annotation.KoinInternalApi

// Resolves the sheet's view model through Koin, using the owner's view model store
@OptIn(KoinInternalApi::class)
class SwitchAccountViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> AccountViewModel {

    override fun invoke(): AccountViewModel {
        val owner = ownerProducer()
        val store = owner.viewModelStore

        // Extras fall back in order: the explicit producer, the owner's defaults when it is a
        // ComponentActivity, then the fragment's own defaults; with the sheet's null producer and
        // a FragmentActivity owner, the second branch applies.
        val extras = extrasProducer?.invoke()
            ?: (owner as? ComponentActivity)?.defaultViewModelCreationExtras
            ?: fragment.defaultViewModelCreationExtras

        return resolveViewModel(
            AccountViewModel::class,
            store,
            extras = extras,
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = parameters
        )
    }
}
