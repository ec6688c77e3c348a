/*
 * Checks that the dependency graph built when Robolectric starts the application can construct
 * every listed ViewModel type. The test does no Koin setup itself: GlobalContext.get() only works
 * because the application has already started Koin, and stopKoin in @After clears it for the next
 * test's application.
 */
package se.talrorio.app.android

import account.AccountViewModel
import androidx.lifecycle.ViewModel
import app.AppViewModel
import app.auction.messages.BidsViewModel
import app.favorites.FavoritesViewModel
import app.home.HomeViewModel
import app.itemdetails.ItemDetailsViewModel
import app.login.state.LoginViewModel
import app.login.state.VerifyViewModel
import app.savedsearches.SavedSearchesViewModel
import app.search.ClosedSearchViewModel
import app.search.SearchViewModel
import app.terms.TermsViewModel
import feedback.FeedbackViewModel
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import settings.viewmodel.NotificationSettingsViewModel
import kotlin.reflect.KClass

/** TalrorioApp starts Koin with its own and the app module's definitions: every ViewModel resolves. */
@RunWith(RobolectricTestRunner::class)
class KoinGraphTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun everyViewModelThatTheAppRegistersResolves() {
        val koin = GlobalContext.get()
        val viewModels: List<KClass<out ViewModel>> = listOf(
            AppViewModel::class, HomeViewModel::class, LoginViewModel::class, VerifyViewModel::class,
            SearchViewModel::class, TermsViewModel::class, ClosedSearchViewModel::class,
            FeedbackViewModel::class, AccountViewModel::class, NotificationSettingsViewModel::class,
            FavoritesViewModel::class, BidsViewModel::class, SavedSearchesViewModel::class,
            ItemDetailsViewModel::class,
        )
        for (type in viewModels) {
            // Resolving by the concrete KClass throws if a definition or any dependency it needs
            // is missing; isInstance also fails a definition that yields a different type.
            assertTrue(type.isInstance(koin.get<ViewModel>(type)))
        }
    }
}
