/*
 * Sets up the app process: it adjusts the locale before the base context is attached, then on
 * creation builds a process-wide coroutine scope, registers one notification channel and starts
 * Koin with a single module. The module binds configuration, device info, analytics, networking,
 * time formatting and translation as singletons, and a translator as a factory. It also registers
 * fourteen view models, each built by a private Scope extension that fills every constructor
 * argument with get(). The companion object holds the coroutine scope and a shared
 * SnackbarHostState. onCreate must assign applicationScope before anything calls
 * getApplicationScope, or the lateinit field throws.
 */
package se.talrorio.app.android

import app.analytics.Analytics
import androidx.compose.material3.SnackbarHostState
import network.NetworkClient
import platform.NetworkClientImpl
import app.format.TimeStringFormatter
import device.getDeviceId
import app.AppConfig
import app.AppViewModel
import app.DeviceInfo
import app.OperatingSystem
import app.RemoteConfigDefaults
import app.analytics.AnalyticsTracker
import app.categories.TextTranslator
import app.categories.TranslationManager
import app.di.startAppKoin
import app.favorites.FavoritesViewModel
import app.home.HomeViewModel
import app.itemdetails.ItemDetailsViewModel
import app.login.state.LoginViewModel
import app.login.state.VerifyViewModel
import app.nav.ui.DestinationTracker
import app.nav.ui.ResourceIds
import app.savedsearches.SavedSearchesViewModel
import app.search.ClosedSearchViewModel
import app.search.SearchViewModel
import app.translation.OnDeviceTranslator
import app.translation.TranslationPrefs
import app.ui.DurationFormatter
import app.ui.decodeImageHash
import account.AccountViewModel
import app.auction.messages.BidsViewModel
import feedback.FeedbackViewModel
import settings.viewmodel.NotificationSettingsViewModel
import app.terms.TermsViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.scope.Scope
import org.koin.dsl.module
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.content.ContextCompat
import java.util.Locale

/**
 * Application entry point. Creates the application coroutine scope and the notification
 * channel, and starts Koin with the app's definitions.
 */
class TalrorioApp : Application() {

    /**
     * Runs before onCreate, so the locale chosen here is already in place when Koin and the first
     * resources are set up.
     */
    override fun attachBaseContext(base: Context) {
        // Asks ContextCompat for a context that matches the app's language setting; later string
        // lookups use this context rather than the raw base.
        val newContext = ContextCompat.getContextForLanguage(base)

        // Extract the configured language from resources
        val desiredLanguage = newContext.getString(ResourceIds.appLanguage)
        // The resource string is used only as a language code, so the locale has empty country and
        // variant. A default such as sv_SE therefore differs from a bare sv and is replaced below.
        val desiredLocale = Locale(desiredLanguage)

        // Force override the default locale if necessary
        if (Locale.getDefault() != desiredLocale) {
            // setDefault is JVM-wide, so date, number and string formatting everywhere in the
            // process follows this locale from here on.
            Locale.setDefault(desiredLocale)
        }

        // The wrapped context is handed to the superclass so the Application's own resources
        // resolve in the chosen language.
        super.attachBaseContext(newContext)
    }

    override fun onCreate() {
        super.onCreate()
        // SupervisorJob lets one failing child coroutine fail alone without cancelling its
        // siblings or the scope. No dispatcher is given, so launches that do not name one run on
        // Dispatchers.Default.
        applicationScope = CoroutineScope(SupervisorJob())
        // The returned value is destructured into two parts that only feed the AppConfig single
        // below. Any type with component1 and component2 fits here.
        val (clientId, clientSecret) = decodeImageHash(this, "text311_center-1")

        // Runs before Koin starts. Creating a channel with an existing id does not duplicate it,
        // so calling this on every launch is harmless.
        createNotificationChannels()

        // The lambda wires the Android context and the one module below into Koin.
        startAppKoin(false) {
            // Registers this Application as the Context definition, which get() inside the
            // TranslationPrefs single resolves to.
            androidContext(this@TalrorioApp)

            modules(
                module {
                    // A single is built once, when first requested, and reused. The backend URLs
                    // come from system properties when set, and otherwise fall back to the
                    // literals.
                    single<AppConfig> {
                        AppConfig(
                            clientId = clientId,
                            clientSecret = clientSecret,
                            // The talrorio.* system properties point the app at another backend,
                            // such as the stand-in in stubs/ (see README).
                            apiBaseUrl = System.getProperty("talrorio.apiBaseUrl") ?: "https://storefront.marketplace.example/se/",
                            graphqlBaseUrl = System.getProperty("talrorio.graphqlBaseUrl") ?: "https://notifier.auction.example/",
                            market = "se",
                            currency = "SEK",
                        )
                    }

                    // site links
                    single<RemoteConfigDefaults> {
                        // Arguments are positional, so their order must match the
                        // RemoteConfigDefaults constructor exactly. Swapping two strings would
                        // silently swap the links they feed.
                        RemoteConfigDefaults(
                            "https://www.auction.example/",
                            "https://www.auction.example/finansiering/",
                            "finansiering@auction.example",
                            "https://www.auction.example/fragor-och-svar/",
                            "https://www.auction.example/registrera-dig/",
                            "https://www.auction.example/forgot/buyer/",
                            "https://www.auction.example/hallbarhet.html",
                            "https://www.auction.example/integritetspolicy.html",
                            "https://www.auction.example/kopvillkor.html",
                            "https://www.auction.example/om-oss/",
                            "https://www.auction.example/reklamation.html",
                            "https://www.auction.example/buyer/info?deleteAccount=true",
                            "https://www.auction.example/buyer/info",
                            "https://www.auction.example/buyer/wins",
                            "https://www.auction.example/fraktforfragan.html",
                            "https://www.auction.example/kop-pa-sajten/",
                            "https://www.youtube.com/embed/a1B2c3D4e5F?autoplay=1&fs=0&modestbranding=1",
                            "https://www.auction.example/salj-pa-sajten/",
                            "https://www.auction.example/kontakta-oss?chat=true",
                            "012-34 56 78",
                            "+4612345678",
                            "info@auction.example",
                            "https://www.auction.example/logga-in/",
                            "https://www.auction.example/assets/pdf/Anthesis-Koldioxid-och-resurskalkylator-Metodik.pdf"
                        )
                    }

                    // getDeviceId and the Build fields are read once, when the single is first
                    // resolved, and then shared by every consumer.
                    single<DeviceInfo> {
                        DeviceInfo(
                            deviceId = getDeviceId(this@TalrorioApp),
                            deviceManufacturer = android.os.Build.MANUFACTURER,
                            deviceModel = android.os.Build.MODEL,
                            os = OperatingSystem.ANDROID,
                            osVersion = android.os.Build.VERSION.RELEASE,
                            appVersion = "1.1.6"
                        )
                    }

                    // Every request for DestinationTracker gets the same instance from
                    // createAnalytics.
                    single<DestinationTracker> { createAnalytics() }

                    // createTimeProvider returns a NetworkClientImpl. Because the definition is
                    // single, it runs at most once.
                    single<NetworkClient> { createTimeProvider() }

                    // The tracker comes from AnalyticsTracker.createInstance, called once for the
                    // lifetime of the Koin container.
                    single<Analytics> {
                        AnalyticsTracker.createInstance()
                    }

                    // DurationFormatter's one dependency is resolved by type from the graph when
                    // the formatter is first requested.
                    single<TimeStringFormatter> {
                        DurationFormatter(get())
                    }


                    // Combines the Koin-provided Context with SharedPreferences opened by a
                    // resource-defined name in MODE_PRIVATE, so the file is private to this app.
                    single<TranslationPrefs> {
                        val managerContext: Context = get()
                        TranslationPrefs(
                            context = managerContext,
                            sharedPrefs = this@TalrorioApp.getSharedPreferences(
                                this@TalrorioApp.getString(ResourceIds.preferencesName),
                                Context.MODE_PRIVATE
                            ),
                        )
                    }

                    // bindUserPreferences returns the TranslationPrefs single, so
                    // TranslationManager and TranslationPrefs resolve to the very same object.
                    single<TranslationManager> {
                        bindUserPreferences()
                    }

                    // factory, not single: each request for TextTranslator builds a fresh
                    // OnDeviceTranslator.
                    factory<TextTranslator> {
                        createLocaleProvider()
                    }

                    // viewModel definitions are kept per ViewModelStoreOwner. A screen gets one
                    // instance that survives configuration changes, while separate owners get
                    // separate instances.
                    viewModel<AppViewModel> {
                        createAccountViewModel()
                    }

                    viewModel<HomeViewModel> {
                        createCheckoutViewModel()
                    }

                    viewModel<LoginViewModel> {
                        createLoginState()
                    }

                    viewModel<VerifyViewModel> {
                        createLoginViewModelPlaceholder()
                    }

                    viewModel<SearchViewModel> {
                        createSearchPageViewModel()
                    }

                    viewModel<TermsViewModel> {
                        createCartViewModel()
                    }

                    viewModel<ClosedSearchViewModel> {
                        createProfileViewModel()
                    }

                    viewModel<FeedbackViewModel> {
                        createOrderViewModel()
                    }

                    viewModel<AccountViewModel> {
                        createAddressViewModel()
                    }

                    viewModel<NotificationSettingsViewModel> {
                        createPaymentViewModel()
                    }

                    viewModel<FavoritesViewModel> {
                        createAuthViewModel()
                    }

                    viewModel<BidsViewModel> {
                        createHomeViewModel()
                    }

                    viewModel<SavedSearchesViewModel> {
                        createNotificationViewModel()
                    }

                    viewModel<ItemDetailsViewModel> {
                        createCheckoutFlowViewModel()
                    }
                }
            )
        }
    }

    /**
     * The channel id and its user-visible name both come from resources, so notifications posted
     * elsewhere must use the same id string.
     */
    private fun createNotificationChannels() {
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val channel = NotificationChannel(
            getString(ResourceIds.notificationChannelId),
            getString(ResourceIds.notificationChannelName),
            NotificationManager.IMPORTANCE_DEFAULT
        )
        // On repeat launches the system keeps the existing channel and may only update its name.
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * Cancelling the scope cancels every coroutine launched in it through getApplicationScope.
     */
    override fun onTerminate() {
        super.onTerminate()
        getApplicationScope().cancel()
    }


    /**
     * Needs only an auth repository and analytics, both resolved when the view model is first
     * requested.
     */
    private fun Scope.createLoginViewModelPlaceholder(): VerifyViewModel {
        return VerifyViewModel(
            authRepository = get(),
            analytics = get()
        )
    }

    /* --- ViewModels --- */

    private fun Scope.createAccountViewModel(): AppViewModel {
        // Each get() infers its type from the parameter. A type with no binding makes Koin throw
        // when this view model is created, not at startup.
        return AppViewModel(
            localSettingRepository = get(),
            configRepository = get(),
            authRepository = get(),
            syncedTimeRepository = get(),
            deviceInfo = get(),
            analytics = get()
        )
    }

    /**
     * Built from the auth and config repositories plus analytics.
     */
    private fun Scope.createLoginState(): LoginViewModel {
        return LoginViewModel(
            authRepository = get(),
            configRepository = get(),
            analytics = get()
        )
    }

    /**
     * Takes the widest set of dependencies here, including translationManager, which resolves to
     * the shared TranslationPrefs object.
     */
    private fun Scope.createCheckoutViewModel(): HomeViewModel {
        return HomeViewModel(
            authRepository = get(),
            itemRepository = get(),
            syncedTimeRepository = get(),
            favoriteRepository = get(),
            categoryRepository = get(),
            configRepository = get(),
            userSettingRepository = get(),
            savedSearchRepository = get(),
            bidRepository = get(),
            analytics = get(),
            formatUseCases = get(),
            updateTimeUseCase = get(),
            translationManager = get()
        )
    }

    /**
     * Both locationRepository and locationRepositoryFor resolve by their declared parameter types.
     * If those types match, they receive the same binding.
     */
    private fun Scope.createSearchPageViewModel(): SearchViewModel {
        return SearchViewModel(
            itemRepository = get(),
            categoryRepository = get(),
            historyRepository = get(),
            favoriteRepository = get(),
            locationRepository = get(),
            locationRepositoryFor = get(),
            liveRepository = get(),
            syncedTimeRepository = get(),
            analytics = get(),
            authRepository = get(),
            formatUseCases = get(),
            timeUpdater = get(),
            savedSearchRepository = get()
        )
    }

    /**
     * Also takes translationManager, and so shares the TranslationPrefs singleton with the home
     * and item details view models.
     */
    private fun Scope.createProfileViewModel(): ClosedSearchViewModel {
        return ClosedSearchViewModel(
            searchRepository = get(),
            favoriteRepository = get(),
            syncedTimeRepository = get(),
            authRepository = get(),
            sortSettings = get(),
            formatUseCases = get(),
            categoryRepository = get(),
            analytics = get(),
            translationManager = get()
        )
    }

    /**
     * Only a gateway and analytics; nothing here ties it to the translation or time bindings.
     */
    private fun Scope.createCartViewModel(): TermsViewModel {
        return TermsViewModel(
            gateway = get(),
            analytics = get()
        )
    }

    /**
     * Built from a feedback repository and analytics.
     */
    private fun Scope.createOrderViewModel(): FeedbackViewModel {
        return FeedbackViewModel(
            feedbackRepository = get(),
            analytics = get()
        )
    }

    /**
     * Receives the DeviceInfo single defined above, along with an SSO URL use case.
     */
    private fun Scope.createAddressViewModel(): AccountViewModel {
        return AccountViewModel(
            deviceInfo = get(),
            configRepository = get(),
            authRepository = get(),
            getSsoUrlUseCase = get(),
            analytics = get()
        )
    }

    /**
     * Resolves a date formatting use case by type, alongside the auth and saved-search
     * repositories and analytics.
     */
    private fun Scope.createNotificationViewModel(): SavedSearchesViewModel {
        return SavedSearchesViewModel(
            authRepository = get(),
            savedSearchRepository = get(),
            formatDateUseCase = get(),
            analytics = get()
        )
    }

    /**
     * Combines a local and a user setting repository, so it reads both device-side and
     * account-side settings.
     */
    private fun Scope.createPaymentViewModel(): NotificationSettingsViewModel {
        return NotificationSettingsViewModel(
            localSettingRepository = get(),
            userSettingRepository = get(),
            authRepository = get(),
            analytics = get()
        )
    }

    /**
     * Shares the bid, time-sync and update-time use cases with the bid and item views.
     */
    private fun Scope.createAuthViewModel(): FavoritesViewModel {
        return FavoritesViewModel(
            authRepository = get(),
            favoritesRepository = get(),
            syncedTimeRepository = get(),
            bidRepository = get(),
            formatUseCases = get(),
            updateTimeUseCase = get(),
            analytics = get()
        )
    }

    /**
     * Receives the AppConfig single directly, so it sees the same backend URLs, market and
     * currency as the rest of the app.
     */
    private fun Scope.createHomeViewModel(): BidsViewModel {
        return BidsViewModel(
            bidRepository = get(),
            authRepository = get(),
            favoriteRepository = get(),
            syncedTimeRepository = get(),
            formatUseCases = get(),
            getSsoUrlUseCase = get(),
            appConfig = get(),
            configRepository = get(),
            validateBidUseCase = get(),
            calculateBidUseCase = get(),
            updateTimeUseCase = get(),
            analytics = get()
        )
    }

    /**
     * Like the bids view model, it gets the bid validation and calculation use cases plus
     * AppConfig, and it adds translationManager.
     */
    private fun Scope.createCheckoutFlowViewModel(): ItemDetailsViewModel {
        return ItemDetailsViewModel(
            itemRepository = get(),
            bidRepository = get(),
            authRepository = get(),
            configRepository = get(),
            favoriteRepository = get(),
            syncedTimeRepository = get(),
            formatUseCases = get(),
            appConfig = get(),
            getSsoUrlUseCase = get(),
            validateBidUseCase = get(),
            calculateBidUseCase = get(),
            analytics = get(),
            translationManager = get()
        )
    }

    /* --- Others --- */

    private fun Scope.bindUserPreferences(): TranslationManager {
        // Looking up TranslationPrefs, instead of building a new object, keeps a single shared
        // preferences-backed instance behind both types.
        return get<TranslationPrefs>()
    }

    /**
     * Called by the TextTranslator factory, so each call yields a new translator.
     */
    private fun Scope.createLocaleProvider(): OnDeviceTranslator {
        // Source language is fixed to Swedish, independent of the device or app locale.
        return OnDeviceTranslator(sourceLanguage = "sv")
    }

    /**
     * No arguments; the single definition makes this run at most once.
     */
    private fun Scope.createAnalytics(): DestinationTracker {
        return DestinationTracker()
    }

    /**
     * No arguments; the single definition makes this run at most once.
     */
    private fun Scope.createTimeProvider(): NetworkClient {
        return NetworkClientImpl()
    }

    companion object {

        /**
         * Set only in onCreate. Reading it before that throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var applicationScope: CoroutineScope

        /**
         * Created when the companion is initialised, and one instance is shared by the whole
         * process. Snackbars requested from any screen go through the same host state and its
         * queue.
         */
        val sharedStore: SnackbarHostState = SnackbarHostState()

        /**
         * Returns the scope assigned in onCreate, so callers must run after Application creation.
         */
        fun getApplicationScope(): CoroutineScope {
            return applicationScope
        }
    }

}
