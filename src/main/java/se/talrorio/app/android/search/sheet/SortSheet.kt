/*
 * Shows a sheet of sort options built with Compose, backed by a SearchViewModel that Koin resolves
 * in the hosting activity's view model store rather than the fragment's own. Nothing is resolved
 * until viewModel is first read, which happens inside the composition after the fragment is
 * attached. The view collects the model's state and hands it, with the sheet itself, to
 * SortSheetBody, and the sheet's dismissal is wired to dismiss().
 */
package se.talrorio.app.android.search.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import app.search.SearchViewModel
import app.ui.sheet.BaseSheetFragment
import app.ui.sheet.LocalSheetOwner
import app.ui.sheet.showSheet
import ui.theme.ThemeContent
import org.koin.androidx.viewmodel.resolveViewModel

class SortSheet : BaseSheetFragment() {

    /**
     * Defers requireActivity until invoked, because the fragment has no activity yet when its
     * properties are built, and requireActivity throws IllegalStateException before attach.
     */
    class ActivityProvider(private val fragment: Fragment) : () -> FragmentActivity {
        override fun invoke(): FragmentActivity = fragment.requireActivity()
    }

    // Resolves the view model in the store of the given owner, so the sheet shares it with the activity.
    class SortSheetViewModelProvider(
        fragment: Fragment,
        name: Qualifier?,
        activityProvider: () -> FragmentActivity,
        extrasProducer: (() -> CreationExtras)?,
        factoryProducer: ParametersDefinition?
    ) : () -> SearchViewModel {

        private val fragment: Fragment
        private val name: Qualifier?
        private val ownerProducer: () -> ViewModelStoreOwner
        private val extrasProducer: (() -> CreationExtras)?
        private val factoryProducer: ParametersDefinition?

        init {
            this.fragment = fragment
            this.name = name
            this.ownerProducer = activityProvider
            this.extrasProducer = extrasProducer
            this.factoryProducer = factoryProducer
        }

        @OptIn(KoinInternalApi::class)
        override fun invoke(): SearchViewModel {
            val owner = ownerProducer()
            val store = owner.viewModelStore
            // Extras fall back in order: the explicit producer (null as this sheet builds it),
            // then the activity's default extras, then the fragment's own.
            val extras = extrasProducer?.invoke()
                ?: (owner as? ComponentActivity)?.defaultViewModelCreationExtras
                ?: fragment.defaultViewModelCreationExtras
            // The Koin scope comes from the fragment even though the store comes from the
            // activity, so definitions scoped to this fragment can still be injected.
            val scope = fragment.getKoinScope()
            return resolveViewModel(SearchViewModel::class, store, null, extras, name, scope, factoryProducer)
        }
    }

    /**
     * Unsynchronized lazy; the first read runs the provider, so it must not happen before the
     * fragment is attached.
     */
    internal val viewModelLazy: Lazy<SearchViewModel> = lazy(
        LazyThreadSafetyMode.NONE,
        SortSheetViewModelProvider(this, null, ActivityProvider(this), null, null)
    )

    internal val viewModel: SearchViewModel
        get() = viewModelLazy.value

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView {
        val view = ComposeView(requireContext())

        // Ties disposal to the fragment view's lifecycle, so the composition is torn down when the
        // view is destroyed.
        view.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )

        view.setContent {

            // Collection pauses while the view's lifecycle is below STARTED and resumes with the
            // latest value.
            val state by viewModel.state.collectAsStateWithLifecycle()

            ThemeContent {

                // Lets nested sheet composables reach this fragment without it being passed down
                // explicitly.
                CompositionLocalProvider(LocalSheetOwner provides this@SortSheet) {

                    showSheet({ dismiss() }) {

                        SortSheetBody(
                            state = state,
                            sheet = this@SortSheet
                        )
                    }
                }
            }
        }

        return view
    }
}
