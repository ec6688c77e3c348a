/*
 * Runs the detail screen for one auction item. It loads the item together with support contact
 * data and the user's bidder status, shows the item (translated when translation is enabled), and
 * keeps the auction current with a countdown that ticks about once a second and a server update
 * subscription. It also handles favorites, bid validation, bid placement and withdrawal of a max
 * bid. Commands arrive through handleIntent, and most of them launch a coroutine in viewModelScope
 * that writes into mutableState and reports one-off outcomes on events. Those coroutines share
 * pendingBidAmount, currentUser, pinnedItemIds, inForeground and the three tracked jobs. loadItem
 * has to set the state id first, because every later server call reads the item id from the state.
 */
package app.itemdetails

import app.analytics.Analytics
import app.analytics.trackIntent
import app.auth.AuthRepository
import app.base.BaseViewModel
import auction.ui.BidError
import auction.ui.BidPanelState
import co.touchlab.kermit.Logger
import app.AppConfig
import app.parseDigitsToLong
import app.model2.AuctionDetails
import app.model2.BidBlockReason
import app.model2.BidResult
import app.model2.ApiResult
import app.model2.PhoneNumber
import app.model2.UserType
import app.model2.FormatUseCases
import app.model2.User
import app.model2.buildAuctionView
import app.model2.isLeadingBidder
import app.model2.buildBidView
import app.model2.buildSummaryView
import app.model2.rebuildAuctionView
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import app.model.auction.FinancingOption
import app.model.auction.ItemDetails
import org.koin.core.component.KoinComponent
import app.auction.repository.AuctionRepository
import app.auction.repository.ClockSync
import app.auction.repository.ConfigRepository
import app.auction.repository.FavoriteRepository
import app.auction.repository.SearchRepository
import app.outcome.Result
import app.categories.TranslationManager
import app.categories.translateHtml
import app.categories.translateMap
import app.format2.BidPriceFormatter
import app.format2.BidStatusFactory
import app.format2.RedirectUrlBuilder
import app.util.firstNonNull
import app.util.joinWithArrows
import app.util.secondsUntil

/**
 * Pause between ticks of the startAuctionTimer loop, so the remaining time is recomputed and shown
 * about once a second.
 */
private const val AUCTION_REFRESH_INTERVAL_MS = 1000L

/**
 * BaseViewModel is given ItemDetailsViewState as the state type, BidCommand as the intent type and
 * AuctionEvent as the event type. handleIntent is the one entry point for commands from the
 * screen.
 */
class ItemDetailsViewModel(
    private val itemRepository: SearchRepository,
    private val bidRepository: AuctionRepository,
    private val authRepository: AuthRepository,
    internal val configRepository: ConfigRepository,
    private val favoriteRepository: FavoriteRepository,
    private val syncedTimeRepository: ClockSync,
    internal val formatUseCases: FormatUseCases,
    private val appConfig: AppConfig,
    private val getSsoUrlUseCase: RedirectUrlBuilder,
    private val validateBidUseCase: BidStatusFactory,
    private val calculateBidUseCase: BidPriceFormatter,
    private val analytics: Analytics,
    private val translationManager: TranslationManager,
) : BaseViewModel<ItemDetailsViewState, BidCommand, AuctionEvent>(), KoinComponent {

    companion object

    /**
     * Internal rather than private, so the collectors and loaders built with this view model in
     * the same module can read and write it.
     */
    internal val mutableState = MutableStateFlow(ItemDetailsViewState())
    override val state: StateFlow<ItemDetailsViewState> = mutableState
    /**
     * Has no replay and no buffer. An event emitted while nothing collects is dropped, and emit
     * suspends until every current subscriber has taken the value.
     */
    override val events = MutableSharedFlow<AuctionEvent>()
    /**
     * Each of these three jobs is cancelled before it is replaced, so at most one update stream,
     * one countdown and one item load run at a time.
     */
    private var subscriptionJob: Job? = null
    private var timerJob: Job? = null
    private var itemLoadJob: Job? = null
    /**
     * Becomes true only after an item loads successfully. loadItem reads it to tell a return to
     * the same item, which only resumes live updates, from a fresh load. resetState sets it back
     * to false, and so does a refresh failure outside the countdown.
     */
    private var inForeground = false
    // The user's bidder number on this item; null until the user has bid.
    internal var pendingBidAmount: Int? = null
    /**
     * Taken once, when the view model is built. Null means signed out, and then loadItem and
     * refreshMaxBid skip the bidder-status request.
     */
    internal var currentUser: User? = authRepository.getCurrentUser()
    /**
     * Ids of the user's favorites. They set isFavorite for the shown item and for the vendor's
     * cards. resetState clears them only when it is asked to clear favorites.
     */
    internal val pinnedItemIds = mutableListOf<Int>()
    /**
     * Empty until an item loads. Events combine it with their own keys using +, and a key on the
     * right side replaces the same key from the base map.
     */
    private var analyticsParams: Map<String, Any> = emptyMap()

    /**
     * Both collectors run as long as the view model lives, because viewModelScope is cancelled
     * only when the view model is cleared.
     */
    init {

        viewModelScope.launch {
            // A change of user, including sign-in and sign-out, resets the screen, clears
            // favorites and reloads the current item.
            authRepository.userFlow().collect(ProfileStateCollector(this@ItemDetailsViewModel))
        }

        viewModelScope.launch {
            // Each emission replaces the whole favorites list, and the favorite flags of the
            // shown item and the vendor's items are derived from it.
            favoriteRepository.favorites.collect(ListStateCollector(this@ItemDetailsViewModel))
        }

    }

    override fun handleIntent(intent: BidCommand) {

        // Every command is tracked before it is dispatched, including commands that turn out to do
        // nothing, such as a favorite toggle while one is still loading.
        analytics.trackIntent("ItemDetails", intent.commandName)

        when (intent) {
            is BidCommand.Start -> {
                loadItem(intent.id)
            }

            is BidCommand.Stop -> cancelJobs()

            is BidCommand.ToggleFavorite -> {

                // The shown item keeps its favorite-loading flag at the top level of the state,
                // while vendor cards keep theirs on each card, so the id decides which path runs.
                if (intent.id == mutableState.value.id)
                    toggleFavorite()
                else {
                    toggleFavoriteById(intent.id)
                }
            }

            is BidCommand.UpdateBidCalculation -> updateBidInput(intent.bid)
            is BidCommand.StartBid -> startBid()
            is BidCommand.ValidateBid -> {
                validateBid(intent.bid, intent.maxBid)
            }
            is BidCommand.ConfirmBid -> placeBid(intent.input)
            is BidCommand.CancelBid -> dismissBidDialog()
            is BidCommand.GetNordeaUrl -> {
                callGetNordeaUrl()
            }
            is BidCommand.DeleteMaxBid -> {
                deleteMaxBid()
            }

            is BidCommand.Analytics.Share -> {
                // Tracked with the base item parameters plus the share type. No state changes.
                analytics.track("ShareObject", analyticsParams + mapOf("ShareType" to "App"))
            }

            is BidCommand.Analytics.ShowBidHistory -> {
                analytics.track("ShowBids", analyticsParams)
            }

            is BidCommand.Analytics.DeleteMaxBidStart -> {
                // BidAmount is 0 when the screen shows no max bid.
                analytics.track(
                    "RemoveAutoBid",
                    analyticsParams + mapOf(
                        "BidAmount" to (mutableState.value.auction.userMaxBidAmount?.value ?: 0L),
                        "RSP" to mutableState.value.auction.resPriceReached,
                        "PageType" to "product"
                    )
                )
            }
        }
    }

    /**
     * withCountdown is true only when the countdown calls this. A failed refresh then just emits
     * the failure event, and the timer keeps going so it can retry. Any other caller's failure
     * shows loadingError, clears inForeground and stops all jobs, so the next Start runs a full
     * load.
     */
    internal fun refreshAuctionData(withCountdown: Boolean = false) {
        viewModelScope.launch {

            // Fetches the summary for the item id currently in the state.
            when (val auctionSummary = bidRepository.fetchAuctionSummary(mutableState.value.id)) {
                is Result.Success -> {

                    val summary = auctionSummary.value

                    // Announce the outcome once, when an auction the user has bid on ends
                    if (!mutableState.value.auction.closed && summary.closed && pendingBidAmount != null) {
                        // The user has a bidder number here. Whether that number leads the
                        // summary's bids decides between a win-type outcome and AuctionEndLost.
                        if (isLeadingBidder(summary.bids, pendingBidAmount)) {
                            // When the user leads, reaching the reserve price gives AuctionEndWon.
                            // Otherwise the user only has the highest bid.
                            if (summary.resPriceReached) {
                                events.emit(AuctionEvent.AuctionEndWon)
                            } else {
                                events.emit(AuctionEvent.AuctionEndHighestBid)
                            }
                        } else {
                            events.emit(AuctionEvent.AuctionEndLost)
                        }
                        // This runs only inside the one-time transition branch, so the end
                        // notification is turned off at most once per ended auction.
                        bidRepository.placeBid(mutableState.value.id)
                    }

                    // Once the auction has closed, the countdown and the update stream stop.
                    // updateAuction below still runs, so the final result is shown.
                    if (summary.closed) {
                        timerJob?.cancel()
                        subscriptionJob?.cancel()
                    }
                    // Every successful summary passes through updateAuction. It may still drop the
                    // summary if it lists fewer bids than the screen already shows.
                    updateAuction(summary)
                }

                is Result.Failure -> {
                    // The failure is logged and also sent to the screen as an ApiResult.
                    val error = auctionSummary.error as ApiResult
                    Logger.e { "ItemDetailsViewModel refreshAuctionData failed with error $error" }
                    events.emit(AuctionEvent.RefreshAuctionFailed(error))
                    if (!withCountdown) {
                        mutableState.update {
                            it.copy(loadingError = error)
                        }
                        inForeground = false
                        cancelJobs()
                    }
                }
            }
        }

    }

    /**
     * Acts only on a card that is currently in moreFromVendor and is not already waiting on a
     * request. A card that is missing or busy falls through to the debug log.
     */
    private fun toggleFavoriteById(id: Int) {
        val item = mutableState.value.moreFromVendor.firstOrNull { it.id == id }
        if (item != null && !item.favoriteLoading) {
            viewModelScope.launch {
                // Only the matching card is marked as loading, so the other vendor cards stay
                // clickable.
                mutableState.update {
                    it.copy(
                        moreFromVendor = it.moreFromVendor.map { card ->
                            if (card.id == id) card.copy(favoriteLoading = true) else card
                        }
                    )
                }

                // The new value is the opposite of the card as it was captured before the launch.
                val isFavorite = !item.isFavorite
                when (val result = favoriteRepository.setFavorite(id, isFavorite)) {
                    is Result.Success -> {
                        if (isFavorite) {
                            analytics.track(
                                "AddFavorite",
                                buildMap<String, Any> {
                                    put("Object", item.name)
                                    put("ObjectID", item.id.toString())
                                    put("RSP", item.resPriceReached)
                                    put("PageType", "product")
                                    item.analyticsCategory.let { put("Category", it) }
                                    item.analyticsCategoryId.let { put("CategoryID", it) }
                                }
                            )
                        } else {
                            // Removal is tracked with the page type only, without item details.
                            analytics.track("RemoveFavorite", mapOf("PageType" to "product"))
                        }
                    }

                    is Result.Failure -> {
                        val error = result.error as ApiResult
                        Logger.e { "ItemDetailsViewModel toggleFavorite: failed with error $error" }
                        events.emit(AuctionEvent.ToggleFavoriteFailed(error))
                    }
                }

                // The loading mark is cleared after both success and failure. This method never
                // changes the card's isFavorite itself.
                mutableState.update {
                    it.copy(
                        moreFromVendor = it.moreFromVendor.map { card ->
                            if (card.id == id) card.copy(favoriteLoading = false) else card
                        }
                    )
                }
            }
            // Returning here keeps the ignore log from running after a request has been started.
            return
        }
        Logger.d { "SearchViewModel: Toggle favorites is loading, ignoring intent for item $id" }
    }

    /**
     * Any earlier loop is cancelled first, so only one countdown writes timeLeft. The loop ends
     * once the shown auction is closed.
     */
    internal fun startAuctionTimer() {
        timerJob?.cancel()

        timerJob = viewModelScope.launch {

            while (true) {

                if (mutableState.value.auction.closed)
                    return@launch

                // Uses the synced clock rather than the device clock to measure time left until
                // endDate.
                val now = syncedTimeRepository.getSyncedTime()
                val remaining = secondsUntil(mutableState.value.auction.endDate.iso8601, now)
                val timeLeft = formatUseCases.time.formatTime(remaining)
                // Only a remaining value of exactly 0 marks time up. For example, with 2 seconds
                // left closing stays false, and the next ticks show 1 and then 0.
                val isTimeUp = remaining == 0L

                mutableState.update {
                    it.copy(auction = it.auction.copy(closing = isTimeUp, timeLeft = timeLeft))
                }

                // At 0 the loop waits 2 s and then starts a refresh, which runs in its own
                // coroutine. While the server still reports the auction open, this repeats on each
                // tick, about every 3 s.
                if (isTimeUp) {
                    delay(2000L)
                    refreshAuctionData(withCountdown = true)
                }

                delay(AUCTION_REFRESH_INTERVAL_MS)
            }
        }

    }

    /**
     * The tracked jobs are cancelled first, so a running load, tick or update stream stops before
     * it can write into the fresh state set below.
     */
    private fun resetState(clearFavorites: Boolean) {
        cancelJobs()
        inForeground = false
        if (clearFavorites)
            pinnedItemIds.clear()
        // Replaces the whole state with defaults, so the id, bids, bidding panel and any error are
        // all cleared.
        mutableState.value = ItemDetailsViewState()
        // The bidder number belongs to the old item, so it is dropped together with the state.
        pendingBidAmount = null
    }

    private fun loadItem(itemId: Int) {
        // Three cases. The same item while shown without an error only resumes refreshes. A
        // different item while shown resets the screen but keeps favorites. Anything else, such as
        // a first visit or a retry after an error, goes on to a full load without a reset.
        if (inForeground && mutableState.value.loadingError == null) {
            if (itemId == mutableState.value.id) {
                // A closed auction needs no subscription or timer, so resuming it does nothing.
                if (!mutableState.value.auction.closed) {
                    refreshMaxBid()
                    subscribeToUpdates(itemId)
                    startAuctionTimer()
                }
                return
            }
            resetState(clearFavorites = false)
        }

        // The id is set before any request, so every call below that reads the state id targets
        // the new item.
        mutableState.update {
            it.copy(id = itemId, isLoading = true, loadingError = null)
        }

        // A load still running for an earlier id is cancelled, so it cannot write its item over
        // this one.
        itemLoadJob?.cancel()
        itemLoadJob =
            viewModelScope.launch {
                // The eight loaders run at the same time as child coroutines of the load job.
                // Cancelling itemLoadJob cancels them as well.
                val anthesisUrl = async { AnthesisUrlLoader(this@ItemDetailsViewModel)() }
                val chatUrl = async { ChatUrlLoader(this@ItemDetailsViewModel)() }
                val financeMail = async { FinanceMailLoader(this@ItemDetailsViewModel)() }
                val sellUrl = async { SellingUrlLoader(this@ItemDetailsViewModel)() }
                val supportMail = async { SupportMailLoader(this@ItemDetailsViewModel)() }
                val supportPhoneInternational = async { SupportPhoneInternationalLoader(this@ItemDetailsViewModel)() }
                val supportPhone = async { SupportPhoneLoader(this@ItemDetailsViewModel)() }
                val termsUrl = async { TermsUrlLoader(this@ItemDetailsViewModel)() }

                // update is inline, so the awaits suspend inside its lambda. If another write
                // lands while they wait, the lambda runs again, and the completed Deferreds simply
                // return their values again. A null loader result becomes an empty string.
                mutableState.update {
                    it.copy(
                        anthesisUrl = anthesisUrl.await().orEmpty(),
                        supportPhone = PhoneNumber(supportPhoneInternational.await().orEmpty(), supportPhone.await().orEmpty()),
                        sellUrl = sellUrl.await().orEmpty(),
                        chatUrl = chatUrl.await().orEmpty(),
                        termsUrl = termsUrl.await().orEmpty(),
                        supportMail = supportMail.await().orEmpty(),
                        currency = appConfig.currencyCode,
                    )
                }

                val financingMail = financeMail.await().orEmpty()

                // Stays null for signed-out users, and then buildAuctionView gets no max bid.
                var maxBidAmount: Long? = null
                if (currentUser != null) {
                    when (val maxBidResult = bidRepository.fetchBidderStatus(itemId)) {
                        is Result.Success -> {
                            pendingBidAmount = maxBidResult.value.bidderNumber
                            maxBidAmount = maxBidResult.value.maxBid
                        }

                        is Result.Failure -> {
                            mutableState.update {
                                it.copy(isLoading = false, loadingError = maxBidResult.error as ApiResult)
                            }
                            return@launch
                        }
                    }
                }

                when (val result = itemRepository.loadLocation(itemId)) {
                    is Result.Success -> {
                        val item = result.value
                        // When translation is enabled, the translated copy is shown. Analytics
                        // below still use the untranslated item.
                        val displayedItem = if (translationManager.isEnabled()) translateItem(item) else item
                        applyItemDetails(displayedItem)

                        // Built from the untranslated item. CategoryID is the first non-null level
                        // id, and Category joins the level names.
                        analyticsParams = mapOf(
                            "Object" to item.name,
                            "ObjectID" to item.id.toString(),
                            "CategoryID" to firstNonNull(
                                item.categoryLevels.mainCategId,
                                item.categoryLevels.subCategId,
                                item.categoryLevels.subSubCategId
                            ),
                            "Category" to joinWithArrows(
                                item.categoryLevels.mainCategName,
                                item.categoryLevels.subCategName,
                                item.categoryLevels.subSubCategName
                            ),
                            "Ended" to item.auctionDetails.closed
                        )
                        // Tracked only while inForeground is still false, so a load does not count
                        // again once the screen has been marked as shown.
                        if (!inForeground) {
                            analytics.track("LotView", analyticsParams)
                        }

                        // Nordea financing is offered when the item is financeable for the user's
                        // type (company or private); signed out, either kind counts. Otherwise the
                        // finance mail address is shown.
                        val userType = currentUser?.type
                        // The null branch covers signed-out users. For example, a private user on
                        // an item that only companies can finance gets None, carrying the finance
                        // mail address.
                        val isFinanceable = when (userType) {
                            null -> item.companyFinanceable || item.privateFinanceable
                            UserType.NATIVE_COMPANY, UserType.FOREIGN_COMPANY -> item.companyFinanceable
                            UserType.NATIVE_PERSON, UserType.FOREIGN_PERSON -> item.privateFinanceable
                        }

                        // Bid rows are built with the bidder number, so the user's own rows can be
                        // marked. The same number decides the leading flag passed to
                        // buildAuctionView.
                        mutableState.update {
                            it.copy(
                                financingAvailability = if (isFinanceable) FinancingOption.Nordea else FinancingOption.None(financingMail),
                                auction = buildAuctionView(
                                    formatUseCases,
                                    syncedTimeRepository,
                                    item.auctionDetails,
                                    item.vatSetting,
                                    item.auctionFee,
                                    item.auctionFeeInclVat,
                                    maxBidAmount,
                                    isLeadingBidder(item.auctionDetails.bids, pendingBidAmount)
                                ),
                                bids = item.auctionDetails.bids.map { bid ->
                                    bid.buildBidView(formatUseCases, pendingBidAmount)
                                }
                            )
                        }

                        // Must run before fetchFavorites, because fetchFavorites reads the
                        // userIsLoggedIn flag that updateBidState sets.
                        updateBidState(item.allowedBidderTypes)
                        fetchFavorites()
                        // Other items from the same vendor are loaded only when the vendor does
                        // not hide them.
                        if (!item.vendorHideOtherProducts) {
                            loadVendorItems(item.vendorId)
                        }
                        // Set before the subscription starts. A later Start for the same item then
                        // only resumes refreshes.
                        inForeground = true
                        if (!item.auctionDetails.closed) {
                            subscribeToUpdates(itemId)
                            startAuctionTimer()
                        }
                    }

                    is Result.Failure -> {
                        // The error is shown on the screen. inForeground is not changed, so the
                        // next Start for this item runs a full load again.
                        val error = result.error as ApiResult
                        Logger.e { "ItemDetailsViewModel Get item with id $itemId failed with error $error" }
                        mutableState.update {
                            it.copy(loadingError = error)
                        }
                    }
                }

                // Reached after a successful item fetch or a failed one. It is not reached on the
                // bidder-status failure, which clears isLoading itself, or on cancellation.
                mutableState.update {
                    it.copy(isLoading = false)
                }
            }
    }

    /**
     * While a request for the shown item is running, further toggles are ignored.
     */
    private fun toggleFavorite() {
        if (mutableState.value.isLoadingFavorite) {
            Logger.d { "ItemDetailsViewModel: Toggle favorites is loading, ignoring intent" }
            return
        }

        viewModelScope.launch {
            mutableState.update {
                it.copy(isLoadingFavorite = true)
            }

            // Read after the loading flag is set, from the current isFavorite in the state.
            val isFavorite = !mutableState.value.isFavorite
            when (val result = favoriteRepository.setFavorite(mutableState.value.id, isFavorite)) {
                is Result.Success -> {
                    if (isFavorite) {
                        analytics.track(
                            "AddFavorite",
                            analyticsParams + mapOf(
                                "RSP" to mutableState.value.auction.resPriceReached,
                                "PageType" to "product"
                            )
                        )
                    } else {
                        analytics.track("RemoveFavorite", mapOf("PageType" to "product"))
                    }
                }

                is Result.Failure -> {
                    val error = result.error as ApiResult
                    Logger.e { "ItemDetailsViewModel toggleFavorite: failed with error $error" }
                    events.emit(AuctionEvent.ToggleFavoriteFailed(error))
                }
            }

            // The loading flag is cleared after both outcomes. isFavorite itself is not set here.
            mutableState.update {
                it.copy(isLoadingFavorite = false)
            }
        }
    }

    /**
     * Signed in, the user fields are filled from currentUser. Signed out, they are all reset.
     */
    private fun updateBidState(allowedBidderTypes: List<String>) {
        val user = currentUser

        if (user != null) {
            // The user's type is blocked when the item lists the bidder types it allows and the
            // user's type is not among them; an empty list allows every type.
            val isUserTypeBlocked = allowedBidderTypes.isNotEmpty() &&
                allowedBidderTypes.none { it.equals(user.type.name, ignoreCase = true) }

            mutableState.update {
                it.copy(
                    isFavorite = pinnedItemIds.contains(mutableState.value.id),
                    userIsLoggedIn = true,
                    userType = user.type,
                    userTypeBlocked = isUserTypeBlocked,
                    userIsBanned = user.isBanned,
                    userMultiAccount = user.allAccounts.size > 1,
                    username = user.name
                )
            }
        } else {
            // Signed out, the user is never shown as owning a favorite, and no block, ban or name
            // applies.
            val clearUserState = {
                mutableState.update {
                    it.copy(
                        isFavorite = false,
                        userIsLoggedIn = false,
                        userType = null,
                        userTypeBlocked = false,
                        userIsBanned = false,
                        userMultiAccount = false,
                        username = null
                    )
                }
            }
            clearUserState()
        }
    }

    /**
     * Refreshes the stored user before the bid panel opens. Only the first failing check is
     * reported, in this order: banned, then agreement not approved, then not verified.
     */
    private fun startBid() {

        viewModelScope.launch {
            mutableState.update {
                // Replaces the whole panel with a fresh loading one, which drops any earlier
                // error, calculation or dialog.
                it.copy(bidding = BidPanelState(isLoading = true))
            }

            when (val result = authRepository.refreshStoredUser()) {
                is Result.Success -> {
                    val user = result.value
                    if (user.isBanned) {
                        // The banned flag is also written to the state, so the screen can show the
                        // ban right away.
                        mutableState.update {
                            it.copy(userIsBanned = true)
                        }
                        events.emit(AuctionEvent.BidStartRejected(BidBlockReason.BANNED))
                    } else if (!user.hasApprovedAgreement) {
                        events.emit(AuctionEvent.BidStartRejected(BidBlockReason.TERMS))
                    } else if (!user.isVerified) {
                        events.emit(AuctionEvent.BidStartRejected(BidBlockReason.MUST_VERIFY))
                    } else {
                        events.emit(AuctionEvent.BidStartSuccess)
                    }
                }

                is Result.Failure -> {
                    val error = result.error as ApiResult
                    Logger.e { "ItemDetailsViewModel: Start bid, request to get user failed with error: $error" }
                    events.emit(AuctionEvent.BidStartFailed(error))
                }
            }

            // Only the loading flag is cleared, so the panel contents are kept.
            mutableState.update {
                it.copy(bidding = it.bidding.copy(isLoading = false))
            }
        }

    }

    /**
     * Runs synchronously with no server call. It checks the input against the shown minimum bid,
     * the bid step and the leading amount (0 when there is none), and it also passes whether a max
     * bid exists and whether the user leads.
     */
    private fun validateBid(input: String, maxBid: Boolean) {
        val auction = state.value.auction
        val result = validateBidUseCase.buildBidStatus(
            input,
            maxBid,
            auction.nextBidMinAmount.value,
            auction.bidStepAmount.value,
            auction.leadingBidAmount?.value ?: 0L,
            auction.userMaxBidAmount?.value != null,
            auction.userLeads
        )

        when (result) {
            is Result.Success -> {
                val confirmation = result.value
                // Tracked when the input is validated, before the user confirms the bid.
                val eventName = if (maxBid) "AutoBid" else "ManualBid"
                analytics.track(
                    eventName,
                    analyticsParams + mapOf(
                        "BidAmount" to confirmation.bidAmount.value,
                        "RSP" to mutableState.value.auction.resPriceReached,
                        "PageType" to "product"
                    )
                )
                mutableState.update {
                    // A valid bid clears any earlier error and opens the confirmation dialog with
                    // the checked amount.
                    it.copy(bidding = it.bidding.copy(error = null, dialogState = confirmation))
                }
            }

            is Result.Failure -> {
                mutableState.update {
                    // On failure the bid error is stored and the dialog is left as it was.
                    it.copy(bidding = it.bidding.copy(error = result.error as BidError))
                }
            }
        }
    }

    private fun placeBid(bid: String?) {
        // Does nothing when no confirmation dialog is open.
        val confirmation = mutableState.value.bidding.dialogState ?: return

        // The typed amount has to match the amount being confirmed
        if (confirmation.requiresInput &&
            (bid.isNullOrEmpty() || bid.parseDigitsToLong() != confirmation.bidAmount.value)
        ) {
            // The dialog stays open with inputMismatch set, and nothing is sent. An empty input,
            // or one whose digits parse to a different amount, counts as a mismatch.
            mutableState.update {
                it.copy(bidding = it.bidding.copy(dialogState = confirmation.copy(inputMismatch = true)))
            }
            return
        }

        viewModelScope.launch {
            // Clears an earlier mismatch and shows loading while the bid is sent.
            mutableState.update {
                it.copy(
                    bidding = it.bidding.copy(
                        dialogState = confirmation.copy(inputMismatch = false, isLoading = true)
                    )
                )
            }

            val amount = confirmation.bidAmount.value
            when (val result = bidRepository.submitBid(mutableState.value.id, amount, confirmation.isMaxBid)) {
                is Result.Failure -> {
                    val error = result.error as ApiResult
                    // A must-verify failure becomes a rejection event rather than a failure. In
                    // both cases the dialog stays open with loading turned off.
                    if (error is ApiResult.MustVerify) {
                        events.emit(AuctionEvent.BidRejected(BidBlockReason.MUST_VERIFY))
                    } else {
                        Logger.e("ItemDetailsViewModel: Place bid failed with error: $error")
                        events.emit(AuctionEvent.BidFailed(error))
                    }
                    mutableState.update {
                        it.copy(bidding = it.bidding.copy(dialogState = confirmation.copy(isLoading = false)))
                    }
                }

                is Result.Success -> {
                    val status = result.value
                    // Tracked for every successful response, before the status is checked, so
                    // rejected statuses such as TooLow are tracked too.
                    val eventName = if (confirmation.isMaxBid) "AutoBidConfirm" else "ManualBidConfirm"
                    analytics.track(
                        eventName,
                        analyticsParams + mapOf(
                            "BidAmount" to confirmation.bidAmount.value,
                            "RSP" to mutableState.value.auction.resPriceReached,
                            "PageType" to "product"
                        )
                    )

                    when (status) {
                        is BidResult.Success -> {
                            mutableState.update {
                                // A null umb clears the shown max bid.
                                val maxBid = status.umb?.let { maxAmount ->
                                    formatUseCases.money.formatPrice(maxAmount)
                                }
                                it.copy(auction = it.auction.copy(userMaxBidAmount = maxBid, userLeads = status.leadingBid))
                            }

                            // The price fields and the end date are replaced only when the
                            // server's leading sum is higher than the shown one. For example, 10
                            // 000 shown and 10 500 returned updates them, while an equal sum keeps
                            // them.
                            if ((mutableState.value.auction.leadingBidAmount?.value ?: 0L) < status.leadingBidSum) {
                                mutableState.update {
                                    val currentPrice = formatUseCases.money.formatPrice(status.leadingBidSum)
                                    val minimumBid = formatUseCases.money.formatPrice(status.nextBidStep)
                                    val bidStep = formatUseCases.money.formatPrice(status.bidStep)
                                    it.copy(
                                        auction = it.auction.copy(
                                            endDate = formatUseCases.date.formatTimestamp(status.endDate),
                                            nextBidMinAmount = minimumBid,
                                            resPriceReached = status.resPriceReached,
                                            leadingBidAmount = currentPrice,
                                            bidStepAmount = bidStep
                                        )
                                    )
                                }
                            }

                            // The bidder number from the response replaces the stored one, and
                            // every row is marked again against it.
                            pendingBidAmount = status.bidderNumber
                            mutableState.update {
                                it.copy(bids = it.bids.map { row -> row.copy(isUsers = row.bidderNumber == pendingBidAmount) })
                            }

                            if (status.overbid) {
                                events.emit(AuctionEvent.BidSuccessOverbid(status.leadingBidderNumber))
                            } else {
                                events.emit(AuctionEvent.BidSuccess)
                            }
                            // The auction-extended notice is emitted in addition to the success or
                            // overbid event, not instead of it.
                            if (status.bidProlongedAuctionEnd) {
                                events.emit(AuctionEvent.AuctionExtended)
                            }
                        }

                        is BidResult.BadAccount -> authRepository.logout()
                        is BidResult.Banned -> events.emit(AuctionEvent.BidRejected(BidBlockReason.BANNED))
                        is BidResult.TermsNotAccepted -> events.emit(AuctionEvent.BidRejected(BidBlockReason.TERMS))
                        is BidResult.TooLow -> events.emit(AuctionEvent.BidFailedOverbid)
                        is BidResult.VatNotValidated -> events.emit(AuctionEvent.BidRejected(BidBlockReason.VAT_VALIDATION))
                        is BidResult.UserIsSeller -> events.emit(AuctionEvent.BidRejected(BidBlockReason.USER_IS_SELLER))
                    }

                    // Only TermsNotAccepted keeps the dialog open, with loading turned off. Every
                    // other status closes it.
                    if (status is BidResult.TermsNotAccepted) {
                        mutableState.update {
                            it.copy(bidding = it.bidding.copy(dialogState = confirmation.copy(isLoading = false)))
                        }
                    } else {
                        mutableState.update {
                            it.copy(bidding = it.bidding.copy(dialogState = null))
                        }
                    }
                }
            }
        }

    }

    private fun dismissBidDialog() {
        mutableState.update {
            it.copy(bidding = it.bidding.copy(dialogState = null))
        }
    }

    /**
     * The loading flag is set on the auction view while the server removes the user's max bid.
     */
    private fun deleteMaxBid() {

        viewModelScope.launch {
            mutableState.update {
                it.copy(auction = it.auction.copy(isLoadingDeleteMaxBid = true))
            }

            when (val result = bidRepository.withdrawBid(mutableState.value.id)) {
                is Result.Success -> {
                    analytics.track(
                        "RemoveAutoBidConfirm",
                        analyticsParams + mapOf(
                            "BidAmount" to (mutableState.value.auction.userMaxBidAmount?.value ?: 0L),
                            "RSP" to mutableState.value.auction.resPriceReached,
                            "PageType" to "product"
                        )
                    )
                    // The shown max bid is removed only after the server confirms. A failure keeps
                    // it.
                    mutableState.update {
                        it.copy(auction = it.auction.copy(userMaxBidAmount = null))
                    }
                    events.emit(AuctionEvent.MaxBidDeleteSuccess)
                }

                is Result.Failure -> {
                    val error = result.error as ApiResult
                    Logger.e { "ItemDetailsViewModel delete maxbid failed with error $error" }
                    events.emit(AuctionEvent.MaxBidDeleteFailed(error))
                }
            }

            // A short pause before clearing isLoadingDeleteMaxBid keeps the in-progress indicator from
            // just flickering.
            delay(100L)
            mutableState.update {
                it.copy(auction = it.auction.copy(isLoadingDeleteMaxBid = false))
            }
        }

    }

    /**
     * Runs in its own coroutine, outside the tracked jobs. A failure is only logged, and the
     * vendor list keeps whatever it held before.
     */
    private fun loadVendorItems(vendorId: Int) {
        viewModelScope.launch {
            when (val result = itemRepository.loadRoutes(vendorId)) {
                is Result.Success -> {
                    val items = result.value
                        .filterNot { it.id == mutableState.value.id }
                        .map { it.buildSummaryView(formatUseCases, syncedTimeRepository, pinnedItemIds.contains(it.id)) }
                    mutableState.update {
                        it.copy(moreFromVendor = items)
                    }
                }

                is Result.Failure -> {
                    Logger.e { "ItemDetailsViewModel getMoreFromVendor: failed with error ${result.error}" }
                }
            }
        }
    }

    /**
     * A loading flag surrounds the request. On success, the redirect URL is handed to the screen
     * as an event.
     */
    private fun callGetNordeaUrl() {
        viewModelScope.launch {
            mutableState.update {
                it.copy(isLoadingNordeaUrl = true)
            }

            when (val result = getSsoUrlUseCase.buildFinancingRedirectUrl(mutableState.value.id)) {
                is Result.Success -> {
                    events.emit(AuctionEvent.GetNordeaUrlSuccess(result.value))
                }

                is Result.Failure -> {
                    val error = result.error as ApiResult
                    Logger.e { "ItemDetailsViewModel: Get sso token for Nordea url failed with error: $error" }
                    // A must-verify failure gets its own event so it can be handled apart from
                    // other failures.
                    if (error is ApiResult.MustVerify) {
                        events.emit(AuctionEvent.GetNordeaUrlMustVerify)
                    } else {
                        events.emit(AuctionEvent.GetNordeaUrlFailed(error))
                    }
                }
            }

            mutableState.update {
                it.copy(isLoadingNordeaUrl = false)
            }
        }
    }

    private fun refreshMaxBid() {
        // Signed out, there is no bidder status to fetch.
        if (currentUser == null) return

        viewModelScope.launch {
            val maxBidResult = bidRepository.fetchBidderStatus(mutableState.value.id)
            // A failure is ignored, and the state stays unchanged.
            if (maxBidResult is Result.Success) {
                val maxBidInfo = maxBidResult.value
                // Always overwritten, even with null. A null number then leaves the state as it
                // was but clears the stored number.
                pendingBidAmount = maxBidInfo.bidderNumber
                // State is changed only when the server returns a bidder number. The user counts
                // as leading only when the first bid row carries that number.
                if (pendingBidAmount != null) {
                    val firstBid = mutableState.value.bids.firstOrNull()
                    val isLeading = firstBid != null && firstBid.bidderNumber == pendingBidAmount

                    mutableState.update {
                        val maxBid = maxBidInfo.maxBid?.let { amount ->
                            formatUseCases.money.formatPrice(amount)
                        }
                        it.copy(
                            auction = it.auction.copy(userMaxBidAmount = maxBid, userLeads = isLeading),
                            bids = mutableState.value.bids.map { row ->
                                row.copy(isUsers = row.bidderNumber == pendingBidAmount)
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * Asks the repository to sync favorites, based on the current sign-in flag in the state.
     */
    private fun fetchFavorites() {
        viewModelScope.launch {
            // Only failures are handled here. The favorites themselves arrive through
            // the favorites flow.
            val result = favoriteRepository.syncFavorites(mutableState.value.userIsLoggedIn)
            if (result is Result.Failure) {
                val error = result.error as ApiResult
                Logger.e { "ItemDetailsViewModel: Failed to get users favorites with error: $error" }
                events.emit(AuctionEvent.GetFavoritesFailed(error))
            }
        }
    }

    private fun subscribeToUpdates(itemId: Int) {
        // Any earlier stream is cancelled, so only the current item's updates are collected.
        subscriptionJob?.cancel()

        subscriptionJob = viewModelScope.launch {
            // Subscribes to this one item under a key built from its id.
            bidRepository.subscribeToUpdates(listOf(itemId), "item_$itemId")
                .collect(EventHandlerCollector(this@ItemDetailsViewModel, this))
        }
    }

    internal fun updateAuction(summary: AuctionDetails) {
        // A summary that lists fewer bids than the screen already shows is dropped whole. For
        // example, with 5 bids shown a summary with 4 changes nothing.
        if (mutableState.value.bids.size > summary.bids.size) return

        // Keep the max bid only while it is still above the current price
        val maxBid = mutableState.value.auction.userMaxBidAmount
        val maxBidAmount: Long? = if (maxBid != null) {
            val amount = maxBid.value
            // For example, a max bid of 15 000 against a leading bid of 15 000 is dropped, while
            // against 14 000 it is kept. A missing leading bid counts as 0.
            if ((summary.leadingBid ?: 0L) >= amount) null else amount
        } else {
            null
        }

        val isLeading = isLeadingBidder(summary.bids, pendingBidAmount)
        // If the user was leading but is no longer, the max bid is fetched again, since it may
        // have been used up.
        if (mutableState.value.auction.userLeads && !isLeading) {
            viewModelScope.launch {
                refreshMaxBid()
            }
        }

        mutableState.update {
            it.copy(
                auction = it.auction.rebuildAuctionView(
                    formatUseCases,
                    syncedTimeRepository,
                    summary,
                    maxBidAmount,
                    isLeading
                ),
                bids = summary.bids.map { bid -> bid.buildBidView(formatUseCases, pendingBidAmount) }
            )
        }
    }

    /**
     * Runs on each input change. The suggestion is computed from the typed input, the fee
     * including VAT and the VAT setting.
     */
    private fun updateBidInput(input: String) {

        val vat = mutableState.value.auction.vat
        // Only the calculation is replaced, so the panel's dialog and error stay as they are.
        val calculation = calculateBidUseCase.buildBidSuggestion(input, mutableState.value.auction.feeInclVatAmount.value, vat)

        mutableState.update {
            it.copy(bidding = it.bidding.copy(calculation = calculation))
        }

    }

    private fun applyItemDetails(item: ItemDetails) {

        mutableState.update {
            val video = item.video
            // The video is shown right after the first image
            val media = if (video != null) {
                // For example, with media [a, b] and video v the list becomes [a, v, b]. With no
                // media it becomes [v].
                item.media.toMutableList().apply {
                    if (size >= 1) add(1, video) else add(video)
                }
            } else {
                item.media
            }
            // translated records whether translation is enabled when the details are applied.
            it.copy(
                id = item.id,
                translated = translationManager.isEnabled(),
                data = ItemDataUiState(
                    item.bankruptcy,
                    item.recentChanges,
                    item.name,
                    item.make,
                    item.model,
                    media,
                    item.video,
                    "${item.municipalityName}, ${item.countyName}",
                    item.googleMapsUrl,
                    item.preamble,
                    item.description,
                    item.vendorType,
                    item.trailer,
                    item.highlightedProductFields,
                    item.productFieldGroups,
                    item.featureFields,
                    item.equipmentFieldGroups,
                    item.conditionFields,
                    item.basicConditionFields,
                    item.attachments,
                    item.url
                ),
                freightInfoHtml = item.freightInfo,
                loadingHelpAvailability = item.loadingHelp,
                loadingHelpText = item.loadingHelpText,
                emissionSavings = item.emissionSavings
            )
        }

    }

    // Translates all user visible texts of the item in one batch
    private suspend fun translateItem(item: ItemDetails): ItemDetails {
        // A translator is created for this one call and closed after the translated copy is built.
        val translator = translationManager.createTranslator()

        // Collects the plain texts into one list. Nullable texts are added only when they are
        // present, and the same text appearing twice maps to the same translation.
        val texts = buildList {
            add(item.name)
            item.make?.let { add(it) }
            item.model?.let { add(it) }
            item.preamble?.let { add(it) }
            add(item.municipalityName)
            add(item.countyName)
            for (field in item.highlightedProductFields) {
                add(field.key)
                add(field.value)
            }
            for (group in item.productFieldGroups) {
                add(group.title)
                for (field in group.fields) {
                    add(field.key)
                    add(field.value)
                }
            }
            for (feature in item.featureFields) {
                add(feature.name)
                feature.comment?.let { add(it) }
            }
            for (group in item.equipmentFieldGroups) {
                add(group.name)
                for (equipment in group.fields) {
                    add(equipment.name)
                    equipment.comment?.let { add(it) }
                }
            }
            for (condition in item.conditionFields) {
                add(condition.name)
                add(condition.value)
            }
            for (condition in item.basicConditionFields) {
                add(condition.name)
                add(condition.value)
            }
            add(item.loadingHelpText)
        }

        // Translations are looked up by original text. Any text missing from the map keeps its
        // original value.
        val translations = translateMap(translator, texts)
        val name = translations[item.name] ?: item.name
        // The description is translated on its own as HTML, not through the batch list.
        val description = item.description?.let { translateHtml(translator, it) }

        // A null make, model or preamble finds no entry in the map and stays null.
        val make = translations[item.make] ?: item.make
        val model = translations[item.model] ?: item.model
        val preamble = translations[item.preamble] ?: item.preamble
        val municipalityName = translations[item.municipalityName] ?: item.municipalityName
        val countyName = translations[item.countyName] ?: item.countyName
        val highlightedProductFields = item.highlightedProductFields.map { field ->
            field.copy(
                translations[field.key] ?: field.key,
                translations[field.value] ?: field.value
            )
        }
        val productFieldGroups = item.productFieldGroups.map { group ->
            group.copy(
                translations[group.title] ?: group.title,
                group.fields.map { field ->
                    field.copy(
                        translations[field.key] ?: field.key,
                        translations[field.value] ?: field.value
                    )
                }
            )
        }
        val featureFields = item.featureFields.map { feature ->
            feature.copy(
                translations[feature.name] ?: feature.name,
                translations[feature.comment] ?: feature.comment
            )
        }
        val equipmentFieldGroups = item.equipmentFieldGroups.map { group ->
            group.copy(
                translations[group.name] ?: group.name,
                group.fields.map { equipment ->
                    equipment.copy(
                        translations[equipment.name] ?: equipment.name,
                        translations[equipment.comment] ?: equipment.comment
                    )
                }
            )
        }
        val conditionFields = item.conditionFields.map { condition ->
            condition.copy(
                name = translations[condition.name] ?: condition.name,
                value = translations[condition.value] ?: condition.value
            )
        }
        val basicConditionFields = item.basicConditionFields.map { condition ->
            condition.copy(
                name = translations[condition.name] ?: condition.name,
                value = translations[condition.value] ?: condition.value
            )
        }
        // The loading-help availability is copied unchanged. Only its text is translated.
        val loadingHelp = item.loadingHelp

        val translatedItem = item.copy(
            name = name,
            make = make,
            model = model,
            preamble = preamble,
            municipalityName = municipalityName,
            countyName = countyName,
            loadingHelp = loadingHelp,
            loadingHelpText = translations[item.loadingHelpText] ?: item.loadingHelpText,
            description = description,
            highlightedProductFields = highlightedProductFields,
            productFieldGroups = productFieldGroups,
            featureFields = featureFields,
            equipmentFieldGroups = equipmentFieldGroups,
            conditionFields = conditionFields,
            basicConditionFields = basicConditionFields
        )
        translator.close()
        return translatedItem
    }

    /**
     * Cancels the three tracked jobs only. Favorite, bid and vendor coroutines that are already
     * running finish on their own.
     */
    private fun cancelJobs() {
        subscriptionJob?.cancel()
        timerJob?.cancel()
        itemLoadJob?.cancel()
    }

    internal fun reloadItem() {
        // The id is read before the reset, because the reset replaces the state with defaults.
        val currentItemId = mutableState.value.id
        // Favorites are cleared, and inForeground is set to false, so loadItem runs a full load
        // rather than a resume.
        resetState(clearFavorites = true)
        loadItem(currentItemId)
    }
}
