package app.itemdetails

import analytics.Analytics
import analytics.trackIntent
import app.auth.AuthRepository
import base.BaseViewModel
import bidding.BiddingState
import co.touchlab.kermit.Logger
import app.AppConfig
import config.toBidAmount
import domain.AuctionSummary
import app.model2.BidBlockReason
import app.model2.BidResult
import domain.ContactInfo
import domain.CustomerType
import domain.ErrorModel
import app.model2.FormatUseCases
import app.model2.User
import domain.createAuctionUiData
import domain.isLeadingBidder
import domain.toBidRow
import domain.toItemCard
import domain.updatedWith
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import model.BidButtonState
import app.model.auction.ItemDetails
import org.koin.core.component.KoinComponent
import app.auction.repository.AuctionRepository
import app.auction.repository.ClockSync
import app.auction.repository.ConfigRepository
import app.auction.repository.FavoriteRepository
import app.auction.repository.SearchRepository
import result.Result
import app.categories.TranslationManager
import translation.translate
import translation.translateAll
import app.format2.BidPriceFormatter
import app.format2.BidStatusFactory
import app.format2.RedirectUrlBuilder
import usecase.toPrice
import util.appendQueryParameters
import util.categoryIds
import util.categoryNames
import util.millisUntil

/**
 * The interval between countdown ticks, and so between checks of the remaining time.
 */
private const val AUCTION_REFRESH_INTERVAL_MS = 1000L

class ItemDetailsViewModel(
    private val itemRepository: SearchRepository,
    private val bidRepository: AuctionRepository,
    private val authRepository: AuthRepository,
    private val configRepository: ConfigRepository,
    private val favoriteRepository: FavoriteRepository,
    private val syncedTimeRepository: ClockSync,
    private val formatUseCases: FormatUseCases,
    private val appConfig: AppConfig,
    private val getSsoUrlUseCase: RedirectUrlBuilder,
    private val validateBidUseCase: BidStatusFactory,
    private val calculateBidUseCase: BidPriceFormatter,
    private val analytics: Analytics,
    private val translationManager: TranslationManager,
) : BaseViewModel(), KoinComponent {

    companion object

    private val mutableState = MutableStateFlow(ItemDetailsViewState())
    private val uiState: StateFlow<ItemDetailsViewState> = mutableState
    private val events = MutableSharedFlow<AuctionEvent>()
    private val eventFlow: SharedFlow<AuctionEvent> = events
    private var subscriptionJob: Job? = null
    private var timerJob: Job? = null
    private var itemLoadJob: Job? = null
    private var inForeground = false
    private var pendingBidAmount: Int? = null
    private var currentUser: User? = authRepository.getCurrentUser()
    private val pinnedItemIds = mutableListOf<Int>()
    private var analyticsParams: Map<String, Any> = emptyMap()

    init {

        viewModelScope.launch {
            // Every user change, including sign-in and sign-out, resets the screen, clears
            // favorites and reloads the current item.
            authRepository.userFlow().collect { user ->
                currentUser = user
                reloadItem()
            }
        }

        viewModelScope.launch {
            // Each emission replaces the whole favorites list, and the shown item's flag is
            // derived from it.
            favoriteRepository.favoriteChanges().collect { favoriteIds ->
                pinnedItemIds.clear()
                pinnedItemIds.addAll(favoriteIds)
                mutableState.update {
                    it.copy(isFavorite = pinnedItemIds.contains(it.itemId))
                }
            }
        }

    }

    override fun onIntent(intent: BidCommand) {

        analytics.trackIntent("ItemDetails", intent.commandName)

        when (intent) {
            is BidCommand.Start -> {
                loadItem(intent.id)
            }

            is BidCommand.Stop -> cancelJobs()

            is BidCommand.ToggleFavorite -> {

                // A favorite toggle for the shown item uses the screen-level flag; any other id is
                // treated as a vendor card.
                if (intent.id == mutableState.value.itemId)
                    toggleFavorite()
                else {
                    toggleFavoriteById(intent.id)
                }
            }

            is BidCommand.UpdateBidCalculation -> updateBidInput(intent.bid)
            is BidCommand.StartBid -> startBid()
            is BidCommand.ValidateBid -> {
                validateBid(intent.input, intent.maxBid)
            }
            is BidCommand.ConfirmBid -> placeBid(intent.bid)
            is BidCommand.CancelBid -> dismissBidDialog()
            is BidCommand.GetNordeaUrl -> {
                callGetNordeaUrl()
            }
            is BidCommand.DeleteMaxBid -> {
                deleteMaxBid()
            }

            is BidCommand.Analytics.Share -> {
                analytics.track("ShareObject", analyticsParams + mapOf("ShareType" to "App"))
            }

            is BidCommand.Analytics.ShowBidHistory -> {
                analytics.track("ShowBids", analyticsParams)
            }

            is BidCommand.Analytics.DeleteMaxBidStart -> {
                analytics.track(
                    "RemoveAutoBid",
                    analyticsParams + mapOf(
                        "BidAmount" to (mutableState.value.auction.maxBid?.value ?: 0L),
                        "RSP" to mutableState.value.auction.isReservePriceMet,
                        "PageType" to "product"
                    )
                )
            }
        }
    }

    private fun refreshAuctionData(withCountdown: Boolean = false) {
        // Each refresh runs in its own coroutine. Several can overlap, and the bid-count check in
        // updateAuction drops any that arrive stale.
        viewModelScope.launch {

            when (val auctionSummary = bidRepository.fetchAuctionSummary(mutableState.value.itemId)) {
                is Result.Success -> {

                    val summary = auctionSummary.value

                    // Announce the outcome once, when an auction the user has bid on ends
                    if (!mutableState.value.auction.isEnded && summary.isEnded && pendingBidAmount != null) {
                        if (isLeadingBidder(summary.bids, pendingBidAmount)) {
                            if (summary.isReserveMet) {
                                events.emit(AuctionEvent.AuctionWon)
                            } else {
                                events.emit(AuctionEvent.AuctionWonBelowReserve)
                            }
                        } else {
                            events.emit(AuctionEvent.AuctionLost)
                        }
                        // This runs only inside the one-time transition branch, so onAuctionEnded
                        // is called at most once per ended auction.
                        bidRepository.onAuctionEnded(mutableState.value.itemId)
                    }

                    // Once ended, the countdown and the live subscription are stopped, so no more
                    // refreshes are triggered by this screen.
                    if (summary.isEnded) {
                        timerJob?.cancel()
                        subscriptionJob?.cancel()
                    }
                    updateAuction(summary)
                }

                is Result.Failure -> {
                    val error = auctionSummary.error
                    Logger.e { "ItemDetailsViewModel refreshAuctionData failed with error $error" }
                    events.emit(AuctionEvent.RefreshAuctionFailed(error))
                    // Refreshes started by the countdown or the subscription (withCountdown =
                    // true) only emit the event and keep the screen running. Any other failing
                    // refresh puts the error in state, marks the screen as not in foreground and
                    // stops all jobs.
                    if (!withCountdown) {
                        mutableState.update {
                            it.copy(error = error)
                        }
                        // With inForeground false, the next Start goes through a full load instead
                        // of the quick resume path.
                        inForeground = false
                        cancelJobs()
                    }
                }
            }
        }

    }

    override fun getUiState(): StateFlow<ItemDetailsViewState> {
        return uiState
    }

    override fun getEventFlow(): SharedFlow<AuctionEvent> {
        return eventFlow
    }

    private fun toggleFavoriteById(id: Int) {
        val item = mutableState.value.vendorItems.firstOrNull { it.id == id }
        // Each vendor card has its own loading flag, so a second tap on a card that is still
        // updating is ignored.
        if (item != null && !item.isFavoriteLoading) {
            viewModelScope.launch {
                mutableState.update {
                    it.copy(
                        vendorItems = it.vendorItems.map { card ->
                            if (card.id == id) card.copy(isFavoriteLoading = true) else card
                        }
                    )
                }

                // The new favorite value is derived from the card as it was before the request
                // started.
                val isFavorite = !item.isFavorite
                when (val result = favoriteRepository.setFavorite(id, isFavorite)) {
                    is Result.Success -> {
                        if (isFavorite) {
                            analytics.track(
                                "AddFavorite",
                                buildMap<String, Any> {
                                    put("Object", item.title)
                                    put("ObjectID", item.id.toString())
                                    put("RSP", item.isReservePriceMet)
                                    put("PageType", "product")
                                    item.category?.let { put("Category", it) }
                                    item.categoryId?.let { put("CategoryID", it) }
                                }
                            )
                        } else {
                            analytics.track("RemoveFavorite", mapOf("PageType" to "product"))
                        }
                    }

                    is Result.Failure -> {
                        val error = result.error
                        Logger.e { "ItemDetailsViewModel toggleFavorite: failed with error $error" }
                        events.emit(AuctionEvent.ToggleFavoriteFailed(error))
                    }
                }

                mutableState.update {
                    it.copy(
                        vendorItems = it.vendorItems.map { card ->
                            if (card.id == id) card.copy(isFavoriteLoading = false) else card
                        }
                    )
                }
            }
            return
        }
        Logger.d { "SearchViewModel: Toggle favorites is loading, ignoring intent for item $id" }
    }

    private fun startAuctionTimer() {
        // Any earlier countdown is cancelled first, so only one timer updates the state.
        timerJob?.cancel()

        timerJob = viewModelScope.launch {

            while (true) {

                // The loop's only exit is the state reporting the auction as ended; cancelling
                // timerJob is the other way out.
                if (mutableState.value.auction.isEnded)
                    return@launch

                val now = syncedTimeRepository.now()
                val remaining = millisUntil(mutableState.value.auction.endTime.millis, now)
                val timeLeft = formatUseCases.timeFormatter.format(remaining)
                // Time is treated as up only when remaining is exactly 0.
                val isTimeUp = remaining == 0L

                mutableState.update {
                    it.copy(auction = it.auction.copy(isTimeUp = isTimeUp, timeLeft = timeLeft))
                }

                // When the countdown reaches zero, the loop waits 2 seconds before asking for the
                // final summary. After that it keeps polling every AUCTION_REFRESH_INTERVAL_MS
                // until the state reports the auction as ended.
                if (isTimeUp) {
                    delay(2000L)
                    refreshAuctionData(withCountdown = true)
                }

                delay(AUCTION_REFRESH_INTERVAL_MS)
            }
        }

    }

    /**
     * This stops all jobs and returns the state to defaults, including the item id. Favorites are
     * cleared only when asked.
     */
    private fun resetState(clearFavorites: Boolean) {
        cancelJobs()
        inForeground = false
        if (clearFavorites)
            pinnedItemIds.clear()
        mutableState.value = ItemDetailsViewState()
        pendingBidAmount = null
    }

    private fun loadItem(itemId: Int) {
        // The quick path applies only to an already loaded, error-free screen. For the same item
        // it only resumes live updates, and does nothing for an ended auction. For a different
        // item the state is reset, but the favorites list is kept.
        if (inForeground && mutableState.value.error == null) {
            if (itemId == mutableState.value.itemId) {
                if (!mutableState.value.auction.isEnded) {
                    refreshMaxBid()
                    subscribeToUpdates(itemId)
                    startAuctionTimer()
                }
                return
            }
            resetState(clearFavorites = false)
        }

        // isLoading is set before the job starts so the UI shows loading at once. Every exit from
        // the job below must clear it again.
        mutableState.update {
            it.copy(itemId = itemId, isLoading = true, error = null)
        }

        // Only one load runs at a time; a new Start cancels the load still in flight.
        itemLoadJob?.cancel()
        itemLoadJob =
            viewModelScope.launch {
                // The config values are independent, so they are requested concurrently and only
                // awaited afterwards.
                val feeInfo = async { configRepository.getFeeInfo() }
                val shareBaseUrl = async { configRepository.getShareBaseUrl() }
                val bidButtonLabel = async { configRepository.getBidButtonLabel() }
                val pickupInfo = async { configRepository.getPickupInfo() }
                val paymentInfo = async { configRepository.getPaymentInfo() }
                val contactPhone = async { configRepository.getContactPhone() }
                val contactName = async { configRepository.getContactName() }
                val shippingInfo = async { configRepository.getShippingInfo() }

                mutableState.update {
                    it.copy(
                        paymentInfo = paymentInfo.await(),
                        contactInfo = ContactInfo(contactName.await(), contactPhone.await()),
                        pickupInfo = pickupInfo.await(),
                        shippingInfo = shippingInfo.await(),
                        feeInfo = feeInfo.await(),
                        supportContact = appConfig.supportContact,
                    )
                }

                val baseUrl = shareBaseUrl.await()
                val buttonLabel = bidButtonLabel.await()

                var maxBidAmount: Long? = null
                // The max bid is fetched only for a signed-in user. A failure aborts the whole
                // load with an error, and it clears isLoading itself because the return skips the
                // final update.
                if (currentUser != null) {
                    when (val maxBidResult = bidRepository.fetchMaxBid(itemId)) {
                        is Result.Success -> {
                            pendingBidAmount = maxBidResult.value.bidderId
                            maxBidAmount = maxBidResult.value.amount
                        }

                        is Result.Failure -> {
                            mutableState.update {
                                it.copy(isLoading = false, error = maxBidResult.error)
                            }
                            return@launch
                        }
                    }
                }

                when (val result = itemRepository.loadRoutes(itemId)) {
                    is Result.Success -> {
                        val item = result.value
                        // Translation, when enabled, applies only to what is displayed.
                        // analyticsParams below are always built from the untranslated item.
                        val displayedItem = if (translationManager.isEnabled) translateItem(item) else item
                        applyItemDetails(displayedItem)

                        analyticsParams = mapOf(
                            "Object" to item.title,
                            "ObjectID" to item.id.toString(),
                            "CategoryID" to categoryIds(
                                item.category.levelOneId,
                                item.category.levelTwoId,
                                item.category.levelThreeId
                            ),
                            "Category" to categoryNames(
                                item.category.levelOneName,
                                item.category.levelTwoName,
                                item.category.levelThreeName
                            ),
                            "Ended" to item.auction.isEnded
                        )
                        // LotView is tracked only when the screen was not already showing content,
                        // so resuming the same item does not count a second view.
                        if (!inForeground) {
                            analytics.track("LotView", analyticsParams)
                        }

                        mutableState.update {
                            it.copy(
                                shareUrl = appendQueryParameters(baseUrl, "productId" to item.id.toString()),
                                auction = createAuctionUiData(
                                    formatUseCases,
                                    syncedTimeRepository,
                                    item.auction,
                                    item.pricing,
                                    item.fee,
                                    item.reservePrice,
                                    maxBidAmount,
                                    isLeadingBidder(item.auction.bids, pendingBidAmount)
                                ),
                                bids = item.auction.bids.map { bid ->
                                    bid.toBidRow(formatUseCases, pendingBidAmount)
                                }
                            )
                        }

                        updateBidState(
                            item.isBidRestricted,
                            item.isCompanyOnly,
                            item.excludedCustomerTypes,
                            buttonLabel
                        )
                        fetchFavorites()
                        // Other items from the same vendor are loaded only when the seller is not
                        // private.
                        if (!item.isPrivateSeller) {
                            loadVendorItems(item.vendorId)
                        }
                        // inForeground is set only after a successful load, so the quick resume
                        // path in loadItem requires a prior success.
                        inForeground = true
                        // Ended auctions get neither the live subscription nor the countdown.
                        if (!item.auction.isEnded) {
                            subscribeToUpdates(itemId)
                            startAuctionTimer()
                        }
                    }

                    is Result.Failure -> {
                        val error = result.error
                        Logger.e { "ItemDetailsViewModel Get item with id $itemId failed with error $error" }
                        mutableState.update {
                            it.copy(error = error)
                        }
                    }
                }

                mutableState.update {
                    it.copy(isLoading = false)
                }
            }
    }

    private fun toggleFavorite() {
        if (mutableState.value.isFavoriteLoading) {
            Logger.d { "ItemDetailsViewModel: Toggle favorites is loading, ignoring intent" }
            return
        }

        viewModelScope.launch {
            mutableState.update {
                it.copy(isFavoriteLoading = true)
            }

            val isFavorite = !mutableState.value.isFavorite
            when (val result = favoriteRepository.setFavorite(mutableState.value.itemId, isFavorite)) {
                is Result.Success -> {
                    if (isFavorite) {
                        analytics.track(
                            "AddFavorite",
                            analyticsParams + mapOf(
                                "RSP" to mutableState.value.auction.isReservePriceMet,
                                "PageType" to "product"
                            )
                        )
                    } else {
                        analytics.track("RemoveFavorite", mapOf("PageType" to "product"))
                    }
                }

                is Result.Failure -> {
                    val error = result.error
                    Logger.e { "ItemDetailsViewModel toggleFavorite: failed with error $error" }
                    events.emit(AuctionEvent.ToggleFavoriteFailed(error))
                }
            }

            mutableState.update {
                it.copy(isFavoriteLoading = false)
            }
        }
    }

    private fun updateBidState(
        isBidRestricted: Boolean,
        isCompanyOnly: Boolean,
        excludedCustomerTypes: List<CustomerType>,
        buttonLabel: String
    ) {
        val user = currentUser
        val buttonState: BidButtonState

        if (user != null) {
            // A customer type is allowed unless it appears in the item's excluded list.
            val isCustomerTypeAllowed = !excludedCustomerTypes.contains(user.customerType)

            mutableState.update {
                it.copy(
                    isFavorite = pinnedItemIds.contains(mutableState.value.itemId),
                    isLoggedIn = true,
                    customerType = user.customerType,
                    isCustomerTypeAllowed = isCustomerTypeAllowed,
                    isUserBanned = user.isBanned,
                    hasMultipleAccounts = user.accounts.size > 1,
                    userName = user.name
                )
            }

            // A banned user is never shown the Restricted button, even on a restricted item.
            buttonState =
                if (isBidRestricted && !user.isBanned)
                    BidButtonState.Restricted
                else
                    BidButtonState.Default(buttonLabel)
        } else {
            val clearUserState = {
                mutableState.update {
                    it.copy(
                        isFavorite = false,
                        isLoggedIn = false,
                        customerType = null,
                        isCustomerTypeAllowed = false,
                        isUserBanned = false,
                        hasMultipleAccounts = false,
                        userName = null
                    )
                }
            }

            // Signed out, a restricted item always shows the Restricted button.
            buttonState =
                if (isBidRestricted)
                    BidButtonState.Restricted
                else
                    BidButtonState.Default(buttonLabel)
        }

        mutableState.update {
            it.copy(bidButtonState = buttonState)
        }
    }

    private fun startBid() {

        viewModelScope.launch {
            mutableState.update {
                it.copy(bidding = BiddingState(isLoading = true))
            }

            // Bidding eligibility is always checked against freshly fetched user data. The checks
            // run in order: banned, then terms, then verification.
            when (val result = authRepository.fetchUser()) {
                is Result.Success -> {
                    val user = result.value
                    if (user.isBanned) {
                        mutableState.update {
                            it.copy(isUserBanned = true)
                        }
                        events.emit(AuctionEvent.BidStartBlocked(BidBlockReason.BANNED))
                    } else if (!user.hasAcceptedTerms) {
                        events.emit(AuctionEvent.BidStartBlocked(BidBlockReason.TERMS))
                    } else if (!user.isVerified) {
                        events.emit(AuctionEvent.BidStartBlocked(BidBlockReason.MUST_VERIFY))
                    } else {
                        events.emit(AuctionEvent.BidStartAllowed)
                    }
                }

                is Result.Failure -> {
                    val error = result.error
                    Logger.e { "ItemDetailsViewModel: Start bid, request to get user failed with error: $error" }
                    events.emit(AuctionEvent.BidStartFailed(error))
                }
            }

            mutableState.update {
                it.copy(bidding = it.bidding.copy(isLoading = false))
            }
        }

    }

    private fun validateBid(input: String, maxBid: Boolean) {
        val auction = getUiState().value.auction
        val result = validateBidUseCase.validate(
            input,
            maxBid,
            auction.minimumBid.value,
            auction.startPrice.value,
            auction.currentPrice?.value ?: 0L,
            auction.maxBid?.value != null,
            auction.hasUserBid
        )

        when (result) {
            is Result.Success -> {
                val confirmation = result.value
                // AutoBid tracks a max bid and ManualBid a single bid.
                val eventName = if (maxBid) "AutoBid" else "ManualBid"
                analytics.track(
                    eventName,
                    analyticsParams + mapOf(
                        "BidAmount" to confirmation.amount.value,
                        "RSP" to mutableState.value.auction.isReservePriceMet,
                        "PageType" to "product"
                    )
                )
                mutableState.update {
                    it.copy(bidding = it.bidding.copy(validationError = null, confirmation = confirmation))
                }
            }

            is Result.Failure -> {
                mutableState.update {
                    it.copy(bidding = it.bidding.copy(validationError = result.error))
                }
            }
        }
    }

    private fun placeBid(bid: String?) {
        // A confirm without a pending confirmation is ignored.
        val confirmation = mutableState.value.bidding.confirmation ?: return

        // The typed amount has to match the amount being confirmed
        if (confirmation.requiresAmountInput &&
            (bid.isNullOrEmpty() || bid.toBidAmount() != confirmation.amount.value)
        ) {
            mutableState.update {
                it.copy(bidding = it.bidding.copy(confirmation = confirmation.copy(hasAmountError = true)))
            }
            return
        }

        viewModelScope.launch {
            mutableState.update {
                it.copy(
                    bidding = it.bidding.copy(
                        confirmation = confirmation.copy(hasAmountError = false, isSubmitting = true)
                    )
                )
            }

            val amount = confirmation.amount.value
            when (val result = bidRepository.placeBid(mutableState.value.itemId, amount, confirmation.isMaxBid)) {
                is Result.Failure -> {
                    val error = result.error
                    // An unauthorized failure is reported as needing verification, not as a
                    // generic bid failure.
                    if (error is ErrorModel.Unauthorized) {
                        events.emit(AuctionEvent.BidBlocked(BidBlockReason.MUST_VERIFY))
                    } else {
                        Logger.e("ItemDetailsViewModel: Place bid failed with error: $error")
                        events.emit(AuctionEvent.BidFailed(error))
                    }
                    mutableState.update {
                        it.copy(bidding = it.bidding.copy(confirmation = confirmation.copy(isSubmitting = false)))
                    }
                }

                is Result.Success -> {
                    val status = result.value
                    val eventName = if (confirmation.isMaxBid) "AutoBidConfirm" else "ManualBidConfirm"
                    analytics.track(
                        eventName,
                        analyticsParams + mapOf(
                            "BidAmount" to confirmation.amount.value,
                            "RSP" to mutableState.value.auction.isReservePriceMet,
                            "PageType" to "product"
                        )
                    )

                    when (status) {
                        is BidResult.Accepted -> {
                            mutableState.update {
                                val maxBid = status.maxBid?.let { maxAmount ->
                                    formatUseCases.priceFormatter.toPrice(maxAmount)
                                }
                                it.copy(auction = it.auction.copy(maxBid = maxBid, isLeading = status.isLeading))
                            }

                            // Price fields are replaced only when the server price is higher than
                            // the one shown. This keeps a newer live update from being overwritten
                            // by an older bid response.
                            if ((mutableState.value.auction.currentPrice?.value ?: 0L) < status.currentPrice) {
                                mutableState.update {
                                    val currentPrice = formatUseCases.priceFormatter.toPrice(status.currentPrice)
                                    val minimumBid = formatUseCases.priceFormatter.toPrice(status.minimumBid)
                                    val nextBid = formatUseCases.priceFormatter.toPrice(status.nextBid)
                                    it.copy(
                                        auction = it.auction.copy(
                                            bidCountText = formatUseCases.numberFormatter.format(status.bidCount),
                                            minimumBid = minimumBid,
                                            hasUserBid = status.hasUserBid,
                                            currentPrice = currentPrice,
                                            nextBid = nextBid
                                        )
                                    )
                                }
                            }

                            // Bid rows are re-marked with the bidder id from the response, so the
                            // user's own rows are highlighted right away.
                            pendingBidAmount = status.bidderId
                            mutableState.update {
                                it.copy(bids = it.bids.map { row -> row.copy(isCurrentUser = row.bidderId == pendingBidAmount) })
                            }

                            if (status.hasMessage) {
                                events.emit(AuctionEvent.BidPlacedWithInfo(status.message))
                            } else {
                                events.emit(AuctionEvent.BidSuccess)
                            }
                            // The below-reserve notice is emitted in addition to the success or
                            // info event, not instead of it.
                            if (status.isBelowReserve) {
                                events.emit(AuctionEvent.BidBelowReserve)
                            }
                        }

                        is BidResult.Unauthorized -> authRepository.logout()
                        is BidResult.Banned -> events.emit(AuctionEvent.BidBlocked(BidBlockReason.BANNED))
                        is BidResult.TermsNotAccepted -> events.emit(AuctionEvent.BidBlocked(BidBlockReason.TERMS))
                        is BidResult.Rejected -> events.emit(AuctionEvent.BidDeclined)
                        is BidResult.VatValidation -> events.emit(AuctionEvent.BidBlocked(BidBlockReason.VAT_VALIDATION))
                        is BidResult.UserIsSeller -> events.emit(AuctionEvent.BidBlocked(BidBlockReason.USER_IS_SELLER))
                    }

                    // When terms are not accepted, the confirmation stays open and becomes
                    // submittable again. Every other outcome closes it.
                    if (status is BidResult.TermsNotAccepted) {
                        mutableState.update {
                            it.copy(bidding = it.bidding.copy(confirmation = confirmation.copy(isSubmitting = false)))
                        }
                    } else {
                        mutableState.update {
                            it.copy(bidding = it.bidding.copy(confirmation = null))
                        }
                    }
                }
            }
        }

    }

    private fun dismissBidDialog() {
        mutableState.update {
            it.copy(bidding = it.bidding.copy(confirmation = null))
        }
    }

    private fun deleteMaxBid() {

        viewModelScope.launch {
            mutableState.update {
                it.copy(auction = it.auction.copy(isDeletingMaxBid = true))
            }

            when (val result = bidRepository.withdrawBid(mutableState.value.itemId)) {
                is Result.Success -> {
                    analytics.track(
                        "RemoveAutoBidConfirm",
                        analyticsParams + mapOf(
                            "BidAmount" to (mutableState.value.auction.maxBid?.value ?: 0L),
                            "RSP" to mutableState.value.auction.isReservePriceMet,
                            "PageType" to "product"
                        )
                    )
                    mutableState.update {
                        it.copy(auction = it.auction.copy(maxBid = null))
                    }
                    events.emit(AuctionEvent.MaxBidDeleted)
                }

                is Result.Failure -> {
                    val error = result.error
                    Logger.e { "ItemDetailsViewModel delete maxbid failed with error $error" }
                    events.emit(AuctionEvent.MaxBidDeleteFailed(error))
                }
            }

            // A short pause before clearing isDeletingMaxBid keeps the in-progress indicator from
            // just flickering.
            delay(100L)
            mutableState.update {
                it.copy(auction = it.auction.copy(isDeletingMaxBid = false))
            }
        }

    }

    private fun loadVendorItems(vendorId: Int) {
        viewModelScope.launch {
            when (val result = itemRepository.getVendorItems(vendorId)) {
                is Result.Success -> {
                    // The shown item is left out of the vendor's other items.
                    val items = result.value
                        .filterNot { it.id == mutableState.value.itemId }
                        .map { it.toItemCard(formatUseCases, syncedTimeRepository, pinnedItemIds.contains(it.id)) }
                    mutableState.update {
                        it.copy(vendorItems = items)
                    }
                }

                is Result.Failure -> {
                    Logger.e { "ItemDetailsViewModel getMoreFromVendor: failed with error ${result.error}" }
                }
            }
        }
    }

    private fun callGetNordeaUrl() {
        viewModelScope.launch {
            mutableState.update {
                it.copy(isNordeaUrlLoading = true)
            }

            when (val result = getSsoUrlUseCase.buildFinancingRedirectUrl(mutableState.value.itemId)) {
                is Result.Success -> {
                    events.emit(AuctionEvent.GetNordeaUrlSuccess(result.value))
                }

                is Result.Failure -> {
                    val error = result.error
                    Logger.e { "ItemDetailsViewModel: Get sso token for Nordea url failed with error: $error" }
                    // An unauthorized failure gets its own event so it can be handled apart from
                    // other failures.
                    if (error is ErrorModel.Unauthorized) {
                        events.emit(AuctionEvent.GetNordeaUrlUnauthorized)
                    } else {
                        events.emit(AuctionEvent.GetNordeaUrlFailed(error))
                    }
                }
            }

            mutableState.update {
                it.copy(isNordeaUrlLoading = false)
            }
        }
    }

    private fun refreshMaxBid() {
        if (currentUser == null) return

        viewModelScope.launch {
            bidRepository.fetchMaxBid(mutableState.value.itemId).map { maxBidInfo ->
                pendingBidAmount = maxBidInfo.bidderId
                // State is changed only when the server returns a bidder id. The user counts as
                // leading only when the first bid row carries that id.
                if (pendingBidAmount != null) {
                    val firstBid = mutableState.value.bids.firstOrNull()
                    val isLeading = firstBid != null && firstBid.bidderId == pendingBidAmount

                    mutableState.update {
                        val maxBid = maxBidInfo.amount?.let { amount ->
                            formatUseCases.priceFormatter.toPrice(amount)
                        }
                        it.copy(
                            auction = it.auction.copy(maxBid = maxBid, isLeading = isLeading),
                            bids = mutableState.value.bids.map { row ->
                                row.copy(isCurrentUser = row.bidderId == pendingBidAmount)
                            }
                        )
                    }
                }
            }
        }
    }

    private fun fetchFavorites() {
        viewModelScope.launch {
            // Only failures are handled here. The favorites themselves arrive through
            // favoriteChanges.
            favoriteRepository.fetchFavorites(mutableState.value.isLoggedIn).mapError { error ->
                Logger.e { "ItemDetailsViewModel: Failed to get users favorites with error: $error" }
                events.emit(AuctionEvent.GetFavoritesFailed(error))
            }
        }
    }

    private fun subscribeToUpdates(itemId: Int) {
        // Any earlier subscription is cancelled first, so only one live subscription exists per
        // screen.
        subscriptionJob?.cancel()

        subscriptionJob = viewModelScope.launch {
            bidRepository.subscribe(listOf(itemId), "item_$itemId").collect {
                refreshAuctionData(withCountdown = true)
            }
        }
    }

    private fun updateAuction(summary: AuctionSummary) {
        // A summary listing fewer bids than the rows already shown is treated as stale and
        // dropped. This keeps an out-of-order refresh from rolling the bid list back.
        if (mutableState.value.bids.size > summary.bids.size) return

        // Keep the max bid only while it is still above the current price
        val maxBid = mutableState.value.auction.maxBid
        val maxBidAmount: Long? = if (maxBid != null) {
            val amount = maxBid.value
            // The max bid is kept only while it is strictly above the current price. For example,
            // a max bid of 5000 stays at a current price of 4900 but is cleared at 5000, or when
            // the summary has no current price and the max bid is 0 or less.
            if ((summary.currentPrice ?: 0L) >= amount) null else amount
        } else {
            null
        }

        val isLeading = isLeadingBidder(summary.bids, pendingBidAmount)
        // If the user has bid but is no longer leading, the max bid is fetched again, since it may
        // have been used up.
        if (mutableState.value.auction.hasUserBid && !isLeading) {
            viewModelScope.launch {
                refreshMaxBid()
            }
        }

        mutableState.update {
            it.copy(
                auction = it.auction.updatedWith(
                    formatUseCases,
                    syncedTimeRepository,
                    summary,
                    maxBidAmount,
                    isLeading
                ),
                bids = summary.bids.map { bid -> bid.toBidRow(formatUseCases, pendingBidAmount) }
            )
        }
    }

    private fun updateBidInput(input: String) {

        val bidRules = mutableState.value.auction.bidRules
        val calculation = calculateBidUseCase.formatPrice(input, mutableState.value.auction.bidStep.value, bidRules)

        mutableState.update {
            it.copy(bidding = it.bidding.copy(calculation = calculation))
        }

    }

    private fun applyItemDetails(item: ItemDetails) {

        mutableState.update {
            val video = item.video
            // The video is shown right after the first image
            val media = if (video != null) {
                item.media.toMutableList().apply {
                    // The video goes right after the first image. For example, [a, b] becomes [a,
                    // video, b], and an empty list becomes [video].
                    if (size >= 1) add(1, video) else add(video)
                }
            } else {
                item.media
            }
            it.copy(
                itemId = item.id,
                isTranslationEnabled = translationManager.isEnabled,
                details = ItemDetailsData(
                    item.isVatIncluded,
                    item.subtitle,
                    item.title,
                    item.thumbnailUrl,
                    item.imageUrl,
                    media,
                    item.video,
                    item.sellerName,
                    item.reference,
                    item.manufacturer,
                    item.model,
                    item.modelYear,
                    item.location,
                    item.specifications,
                    item.specificationGroups,
                    item.highlights,
                    item.featureGroups,
                    item.inspectionNotes,
                    item.additionalInfo,
                    item.documents,
                    item.externalUrl
                ),
                description = item.description,
                note = item.note,
                terms = item.terms
            )
        }

    }

    // Translates all user visible texts of the item in one batch
    private suspend fun translateItem(item: ItemDetails): ItemDetails {
        val translator = translationManager.createTranslator()

        val texts = buildList {
            add(item.title)
            item.manufacturer?.let { add(it) }
            item.model?.let { add(it) }
            item.subtitle?.let { add(it) }
            item.location?.let { location ->
                location.name?.let { add(it) }
                location.address?.let { add(it) }
                location.city?.let { add(it) }
                location.country?.let { add(it) }
            }
            for (specification in item.specifications) {
                add(specification.label)
                add(specification.value)
            }
            for (group in item.specificationGroups) {
                add(group.title)
                for (specification in group.specifications) {
                    add(specification.label)
                    add(specification.value)
                }
            }
            for (highlight in item.highlights) {
                add(highlight.title)
                highlight.description?.let { add(it) }
            }
            for (group in item.featureGroups) {
                add(group.title)
                for (feature in group.features) {
                    add(feature.title)
                    feature.description?.let { add(it) }
                }
            }
            for (inspectionNote in item.inspectionNotes) {
                add(inspectionNote.title)
                add(inspectionNote.text)
            }
            for (info in item.additionalInfo) {
                add(info.title)
                add(info.text)
            }
            add(item.note.text)
        }

        // Translations are looked up by their original text. Identical strings share one
        // translation, and any text missing from the result keeps its original value.
        val translations = translator.translateAll(texts)
        val title = translations[item.title] ?: item.title
        // The description is translated on its own rather than in the batch above.
        val description = item.description?.let { translator.translate(it) }

        val manufacturer = translations[item.manufacturer] ?: item.manufacturer
        val model = translations[item.model] ?: item.model
        val subtitle = translations[item.subtitle] ?: item.subtitle
        val location = item.location?.let { location ->
            location.copy(
                name = translations[location.name] ?: location.name,
                address = translations[location.address] ?: location.address,
                city = translations[location.city] ?: location.city,
                country = translations[location.country] ?: location.country
            )
        }
        val specifications = item.specifications.map { specification ->
            specification.copy(
                translations[specification.label] ?: specification.label,
                translations[specification.value] ?: specification.value
            )
        }
        val specificationGroups = item.specificationGroups.map { group ->
            group.copy(
                translations[group.title] ?: group.title,
                group.specifications.map { specification ->
                    specification.copy(
                        translations[specification.label] ?: specification.label,
                        translations[specification.value] ?: specification.value
                    )
                }
            )
        }
        val highlights = item.highlights.map { highlight ->
            highlight.copy(
                translations[highlight.title] ?: highlight.title,
                translations[highlight.description] ?: highlight.description
            )
        }
        val featureGroups = item.featureGroups.map { group ->
            group.copy(
                translations[group.title] ?: group.title,
                group.features.map { feature ->
                    feature.copy(
                        translations[feature.title] ?: feature.title,
                        translations[feature.description] ?: feature.description
                    )
                }
            )
        }
        val inspectionNotes = item.inspectionNotes.map { inspectionNote ->
            inspectionNote.copy(
                title = translations[inspectionNote.title] ?: inspectionNote.title,
                text = translations[inspectionNote.text] ?: inspectionNote.text
            )
        }
        val additionalInfo = item.additionalInfo.map { info ->
            info.copy(
                title = translations[info.title] ?: info.title,
                text = translations[info.text] ?: info.text
            )
        }
        val note = item.note
        // The note object is changed in place, so the untranslated item passed in also ends up
        // with the translated note text.
        note.text = translations[note.text] ?: note.text

        val translatedItem = item.copy(
            title = title,
            manufacturer = manufacturer,
            model = model,
            subtitle = subtitle,
            location = location,
            note = note,
            description = description,
            specifications = specifications,
            specificationGroups = specificationGroups,
            highlights = highlights,
            featureGroups = featureGroups,
            inspectionNotes = inspectionNotes,
            additionalInfo = additionalInfo
        )
        // The translator is closed only after the translated copy has been built.
        translator.close()
        return translatedItem
    }

    /**
     * Stopping the screen cancels the live updates, the countdown and any load in progress. State
     * and favorites are left as they are.
     */
    private fun cancelJobs() {
        subscriptionJob?.cancel()
        timerJob?.cancel()
        itemLoadJob?.cancel()
    }

    private fun reloadItem() {
        // The id is read before resetState, because the reset replaces the state with a fresh
        // default.
        val currentItemId = mutableState.value.itemId
        resetState(clearFavorites = true)
        loadItem(currentItemId)
    }
}
