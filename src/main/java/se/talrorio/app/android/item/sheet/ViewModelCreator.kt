/*
 * Resolves the item details view model through Koin and stores it in the view model store of
 * whichever owner the owner function returns, so its lifetime follows that owner and not the
 * fragment. It is used as a lazy initializer.
 */
package se.talrorio.app.android.item.sheet

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.itemdetails.ItemDetailsViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class ViewModelCreator(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelStoreOwner,
    private val extras: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> ItemDetailsViewModel {

    /**
     * resolveViewModel needs the Koin internal-API opt-in; extras default to the fragment's
     * default creation extras, and the fragment's Koin scope is used.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): ItemDetailsViewModel = resolveViewModel(
        ItemDetailsViewModel::class,
        owner().viewModelStore,
        extras = extras?.invoke() ?: fragment.defaultViewModelCreationExtras,
        qualifier = qualifier,
        scope = fragment.getKoinScope(),
        parameters = parameters,
    )
}
