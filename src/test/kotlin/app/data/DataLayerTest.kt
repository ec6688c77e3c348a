package app.data

import org.robolectric.RuntimeEnvironment
import app.AppConfig
import app.DeviceInfo
import app.OperatingSystem
import app.RemoteConfigDefaults
import app.auction.repository.AuctionRepository
import app.auction.repository.ConnectionState
import app.auction.repository.SearchRepository
import app.auth.AuthRepository
import app.di.startAppKoin
import app.model2.ApiResult
import app.model2.BidResult
import app.outcome.Result
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.RobolectricTestRunner
import se.talrorio.app.search.domain.SearchParameters
import stubs.backend.StandInBackend

/** The repositories as the app's Koin modules wire them, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    private lateinit var backend: StandInBackend

    @Before
    fun start() {
        backend = StandInBackend().start()
        // The application has started the app's own graph; this test starts it anew on the stand-in.
        stopKoin()
        val config = AppConfig("client", "secret", backend.apiBaseUrl, backend.socketUrl, "se", "SEK")
        startAppKoin(false) {
            androidContext(RuntimeEnvironment.getApplication())
            modules(module {
                single { config }
                single { DeviceInfo("device", "Acme", "X1", OperatingSystem.ANDROID, "15", "1.1.6") }
                // RemoteConfigDefaults is built reflectively from its first constructor with 24
                // empty strings. Setup throws if that constructor does not take exactly 24
                // arguments that strings can fill.
                single { RemoteConfigDefaults::class.java.constructors.first().newInstance(*Array<Any>(24) { "" }) as RemoteConfigDefaults }
            })
        }
    }

    @After
    fun stop() {
        // Koin is stopped before the backend, so no repository is resolved against a server that
        // is already gone.
        stopKoin()
        backend.stop()
    }

    /**
     * Resolves from the global Koin context, so it works only between start and stop.
     */
    private inline fun <reified T : Any> get(): T = getKoin().get(T::class)

    @Test
    fun textAndCategorySearchReturnsTheMatchingItemsAndCount() = runBlocking {
        val search = get<SearchRepository>()
        val result = search.search(pageSize = 20, parameters = SearchParameters(categoryId = 111, text = "volvo"))
        // A Failure result makes the cast throw, which fails the test with the error type visible.
        val page = (result as Result.Success).value
        // Names are sorted so the check does not depend on the order the backend returns.
        assertEquals(listOf("Volvo V70 2.4 kombi", "Volvo V90 T5 kombi"), page.items.map { it.name }.sorted())
        assertEquals(2, page.totalCount)
        // The count query uses the same text and category as the search and must agree with its
        // total of 2.
        assertEquals(2, (search.countResults("volvo", false, null, null, 111) as Result.Success).value)
    }

    @Test
    fun itemByIdReturnsItsDetails() = runBlocking {
        val first = (get<SearchRepository>().loadLocation(101) as Result.Success).value
        val item = (get<SearchRepository>().loadLocation(104) as Result.Success).value
        assertEquals("Grävmaskin Volvo EC55", item.name)
        // Both offer loading help: the later item's text leaves the first one's as it was.
        assertEquals("Lastning med truck på plats" to "Lastning med kran på plats", first.loadingHelpText to item.loadingHelpText)
    }

    @Test
    fun passwordLoginReturnsTheUserAndAWrongPasswordTheMappedError() = runBlocking {
        val auth = get<AuthRepository>()
        val wrong = auth.authenticate("bertil", "wrong") as Result.Failure
        // Clearing the message compares only the status code 400 and the error text
        // "invalid_grant".
        assertEquals(ApiResult.Response(400, "invalid_grant"), (wrong.error as ApiResult.Response).copy(message = null))
        val user = (auth.authenticate("anna", "anna-pass") as Result.Success).value
        assertEquals("Anna Andersson", user.name)
        assertEquals(2, user.allAccounts.size)
    }

    @Test
    fun aBidRaisesThePriceAndReachesTheItemsRoomWhileATooLowOneIsRefused() = runBlocking {
        assertTrue(get<AuthRepository>().authenticate("bertil", "bertil-pass") is Result.Success)
        val auctions = get<AuctionRepository>()
        val before = (auctions.fetchAuctionSummary(101) as Result.Success).value
        // A bid equal to the current leading bid, or 0 when there is none, must come back as
        // TooLow rather than as a failed call.
        val tooLow = auctions.submitBid(101, before.leadingBid ?: 0L, isAuto = false)
        assertEquals(BidResult.TooLow, (tooLow as Result.Success).value)

        val connected = CompletableDeferred<Unit>()
        // The collector runs concurrently and marks the deferred on the first Connect state, then
        // ends at the first Update. Waiting for Connect before bidding keeps the update from being
        // sent before anyone is listening.
        val updates = async {
            withTimeout(10_000) {
                auctions.subscribeToUpdates(listOf(101), "test")
                    .onEach { if (it is ConnectionState.Connect) connected.complete(Unit) }
                    .filterIsInstance<ConnectionState.Update>().first()
            }
        }
        withTimeout(10_000) { connected.await() }
        // The room is joined right after the connection opens.
        Thread.sleep(500)
        // nextBidStep is taken as the smallest amount the server accepts, so the valid bid is the
        // lowest possible one.
        val amount = before.nextBidStep
        assertTrue((auctions.submitBid(101, amount, isAuto = false) as Result.Success).value is BidResult.Success)
        assertEquals(amount, (auctions.fetchAuctionSummary(101) as Result.Success).value.leadingBid)
        // The update must name item 101 and carry the same leading bid the REST summary reports.
        val update = updates.await()
        assertEquals(101, update.id)
        assertEquals(amount, update.data.leadingBid)
    }
}
