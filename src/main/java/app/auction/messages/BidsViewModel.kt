package app.auction.messages

import app.AppConfig
import app.analytics.Analytics
import app.analytics.trackIntent
import app.auction.repository.AuctionRepository
import app.auction.repository.BidUpdate
import app.auction.repository.ClockSync
import app.auction.repository.ConfigRepository
import app.auction.repository.FavoriteRepository
import app.auth.AuthRepository
import app.base.BaseViewModel
import app.categories.category
import app.categories.categoryId
import app.display.BidPanelState
import app.format2.BidPriceFormatter
import app.format2.BidStatusFactory
import app.format2.RedirectUrlBuilder
import app.format2.TimedItemsUpdater
import app.format2.formatPrice
import app.model2.ApiResult
import app.model2.BidBlockReason
import app.model2.BidResult
import app.model2.BidState
import app.model2.FormatUseCases
import app.model2.User
import app.model2.buildAuctionView
import app.model2.buildSummaryView
import app.model2.isLeadingBidder
import app.model2.rebuildAuctionView
import app.model2.rebuildSummaryView
import app.result.Result
import app.toLongDigits
import co.touchlab.kermit.Logger
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class BidsViewModel(
    private val bidRepository: AuctionRepository,
    private val authRepository: AuthRepository,
    private val favoriteRepository: FavoriteRepository,
    private val syncedTimeRepository: ClockSync,
    private val formatUseCases: FormatUseCases,
    private val getSsoUrlUseCase: RedirectUrlBuilder,
    private val appConfig: AppConfig,
    private val configRepository: ConfigRepository,
    private val validateBidUseCase: BidStatusFactory,
    private val calculateBidUseCase: BidPriceFormatter,
    private val updateTimeUseCase: TimedItemsUpdater,
    private val analytics: Analytics,
) : BaseViewModel<BidsViewState, AuctionCommand, AuctionEvent>() {

    private val _uiState = MutableStateFlow(BidsViewState())
    override val uiState: StateFlow<BidsViewState> = _uiState

    private val _eventFlow = MutableSharedFlow<AuctionEvent>()
    override val eventFlow: SharedFlow<AuctionEvent> = _eventFlow

    private var refreshing = false
    private var startJob: Job? = null
    private var refreshJob: Job? = null
    private var pollJob: Job? = null
    private var bidsJob: Job? = null

    private var user: User? = null
    private var currentItemId: Int = 0

    init {
        user = authRepository.getCurrentUser()

        vmScope.launch {
            authRepository.userFlow().collect(BidStateCollector())
        }
    }

    override fun onIntent(intent: AuctionCommand) {
        analytics.trackIntent("Bids", intent.label)
        when (intent) {
            is AuctionCommand.Start -> start()
            is AuctionCommand.Stop -> cancelAllJobs()
            is AuctionCommand.StartBid -> startBid(intent.bidId)
            is AuctionCommand.ToggleFavorite -> toggleFavorite(intent.bidId)
            is AuctionCommand.GetPurchaseHistoryUrl -> openAccountUrl()
            is AuctionCommand.ValidateBid -> validateBid(intent.bid, intent.maxBid)
            is AuctionCommand.CancelBid -> dismissPendingBid()
            is AuctionCommand.ConfirmBid -> confirmBid(intent.input)
            is AuctionCommand.DeleteMaxBid -> deleteMaxBid(intent.bidId)
            is AuctionCommand.UpdateBidCalculation -> updateBidCalculation(intent.bid)
            is AuctionCommand.Tracking.DeleteMaxBidStart -> {
                findItem(intent.bidId)?.let { item ->
                    val params = item.analyticsParams() + mapOf(
                        "BidAmount" to (item.auction.maxBid?.value ?: 0L),
                        "RSP" to item.auction.responseCode,
                        "PageType" to "buyer_bids",
                    )
                    analytics.track("RemoveAutoBid", params)
                }
            }
        }
    }

    private fun start() {
        _uiState.update {
            it.copy(
                isLoggedIn = user != null,
                userEmail = user?.email,
                hasMultipleAccounts = (user?.accounts?.size ?: 0) > 1,
                userName = user?.name,
            )
        }

        if (!_uiState.value.isLoggedIn) {
            _uiState.update { it.copy(isLoading = false, loadingError = null, items = emptyList()) }
            return
        }

        if (!refreshing || _uiState.value.loadingError != null) {
            _uiState.update { it.copy(isLoading = true, loadingError = null) }
        }

        startJob?.cancel()

        startJob = vmScope.launch {
            _uiState.update {
                it.copy(
                    termsUrl = configRepository.getUrl(ConfigRepository.AppIntent.TERMS_URL),
                    baseUrl = appConfig.baseUrl,
                )
            }

            when (val result = bidRepository.subscribeToUpdates()) {
                is Result.Success -> {
                    val bids = result.value
                    _uiState.update { state ->
                        state.copy(
                            items = bids.distinctBy { it.id }.map { bid ->
                                UserBidItem(
                                    bid.auction.id,
                                    bid.bidderId,
                                    bid.categoryLevels,
                                    buildSummaryView(
                                        bid.auction,
                                        formatUseCases,
                                        syncedTimeRepository,
                                        bid.images,
                                        bid.isLeadingBidder
                                    ),
                                    buildAuctionView(
                                        formatUseCases,
                                        syncedTimeRepository,
                                        bid.bidState,
                                        bid.maxBid,
                                        bid.bidAmount,
                                        bid.bidStep,
                                        bid.endDate,
                                        bid.isLeadingBidder
                                    ),
                                )
                            }
                        )
                    }
                    refreshing = true
                    subscribeToBids(_uiState.value.items.map { it.id })
                    startPolling()
                }

                is Result.Failure -> {
                    Logger.e { "BidsViewModel start: get user bids failed with error: ${result.error}" }
                    _uiState.update { it.copy(loadingError = result.error) }
                    refreshing = false
                }
            }

            _uiState.update { it.copy(isLoading = false) }
        }
    }

    private fun restart() {
        cancelAllJobs()
        refreshing = false
        currentItemId = 0
        _uiState.value = BidsViewState()
        start()
    }

    private fun cancelAllJobs() {
        pollJob?.cancel()
        refreshJob?.cancel()
        bidsJob?.cancel()
        startJob?.cancel()
    }

    private fun startBid(id: Int) {
        if (_uiState.value.bidding.isLoading) {
            Logger.w { "BidsViewModel startBid: already loading, ignoring intent" }
            return
        }

        currentItemId = id

        vmScope.launch {
            _uiState.update {
                it.copy(
                    bidding = BidPanelState(isLoading = true)
                )
            }

            when (val userResult = authRepository.fetchUser()) {
                is Result.Success -> {
                    val fetchedUser = userResult.value
                    if (fetchedUser.isBanned) {
                        _eventFlow.emit(AuctionEvent.StartBidRejected(id, BidBlockReason.BANNED))
                    } else if (!fetchedUser.termsAccepted) {
                        _eventFlow.emit(AuctionEvent.StartBidRejected(id, BidBlockReason.TERMS))
                    } else if (!fetchedUser.isVerified) {
                        _eventFlow.emit(AuctionEvent.StartBidRejected(id, BidBlockReason.MUST_VERIFY))
                    } else {
                        _eventFlow.emit(AuctionEvent.StartBidSuccess(id))
                    }
                }

                is Result.Failure -> {
                    Logger.e {
                        "BidsViewModel: Start bid item $id, request to get user failed with error: ${userResult.error}"
                    }
                    _eventFlow.emit(AuctionEvent.StartBidFailed(id, userResult.error))
                }
            }

            _uiState.update {
                it.copy(bidding = it.bidding.copy(isLoading = false))
            }
        }
    }

    private fun dismissPendingBid() {
        _uiState.update {
            it.copy(
                bidding = it.bidding.copy(bidDialog = null)
            )
        }
    }

    private fun confirmBid(input: String?) {
        val id = currentItemId

        findItem(id) ?: run {
            Logger.e { "BidsViewModel confirmBid: Item with id $id not found in list" }
            return
        }

        val dialog = uiState.value.bidding.bidDialog ?: run {
            Logger.e { "BidsViewModel confirmBid: No pending bid confirmation found" }
            return
        }

        if (dialog.isConfirmationRequired && (input == null || input.isEmpty() || input.toLongDigits() != dialog.bid.value)) {
            _uiState.update {
                it.copy(bidding = it.bidding.copy(bidDialog = dialog.copy(showError = true)))
            }
            return
        }

        vmScope.launch {
            _uiState.update {
                it.copy(bidding = it.bidding.copy(bidDialog = dialog.copy(showError = false, loading = true)))
            }

            when (val result = bidRepository.placeBid(currentItemId, dialog.bid.value, dialog.auto)) {
                is Result.Success -> {
                    val status = result.value
                    findItem(currentItemId)?.let { item ->
                        val eventName = if (dialog.auto) {
                            "AutoBidConfirm"
                        } else {
                            "ManualBidConfirm"
                        }
                        analytics.track(
                            eventName,
                            item.analyticsParams() + mapOf(
                                "BidAmount" to dialog.bid.value,
                                "RSP" to item.auction.responseCode,
                                "PageType" to "buyer_bids",
                            )
                        )
                    }

                    when (status) {
                        is BidResult.Success -> {
                            findItem(currentItemId)?.let { item ->
                                val maxBid = status.maxBid?.let { formatPrice(formatUseCases.priceFormat, it) }
                                val updatedItem = item.copy(
                                    auction = item.auction.copy(
                                        maxBid = maxBid,
                                        highlight = status.isLeading,
                                    )
                                )
                                replaceItem(updatedItem)

                                // A higher bid than the one shown means the remaining auction values are outdated too.
                                if ((item.auction.currentBid?.value ?: 0L) < status.bidSum) {
                                    val currentBid = formatPrice(formatUseCases.priceFormat, status.bidSum)
                                    val startingBid = formatPrice(formatUseCases.priceFormat, status.startingBid)
                                    val nextBid = formatPrice(formatUseCases.priceFormat, status.nextBid)
                                    replaceItem(
                                        updatedItem.copy(
                                            auction = updatedItem.auction.copy(
                                                endDate = formatUseCases.dateFormat.format(status.endDate),
                                                startingBid = startingBid,
                                                bidCount = status.bidCount,
                                                currentBid = currentBid,
                                                nextBid = nextBid,
                                            )
                                        )
                                    )
                                }
                            }

                            if (status.isOverbid) {
                                _eventFlow.emit(AuctionEvent.BidSuccessOverbid(status.overbidAmount))
                            } else {
                                _eventFlow.emit(AuctionEvent.BidSuccess)
                            }

                            if (status.prolonged) {
                                _eventFlow.emit(AuctionEvent.AuctionExtended)
                            }
                        }

                        is BidResult.BadAccount -> {
                            authRepository.logout()
                        }

                        is BidResult.Banned -> {
                            _eventFlow.emit(AuctionEvent.BidRejected(BidBlockReason.BANNED))
                        }

                        is BidResult.TermsNotAccepted -> {
                            _eventFlow.emit(AuctionEvent.BidRejected(BidBlockReason.TERMS))
                        }

                        is BidResult.TooLow -> {
                            _eventFlow.emit(AuctionEvent.BidTooLow)
                        }

                        is BidResult.VatNotValidated -> {
                            _eventFlow.emit(AuctionEvent.BidRejected(BidBlockReason.VAT_VALIDATION))
                        }

                        is BidResult.UserIsSeller -> {
                            _eventFlow.emit(AuctionEvent.BidRejected(BidBlockReason.USER_IS_SELLER))
                        }
                    }

                    if (status is BidResult.TermsNotAccepted) {
                        _uiState.update {
                            it.copy(bidding = it.bidding.copy(bidDialog = dialog.copy(loading = false)))
                        }
                    } else {
                        _uiState.update {
                            it.copy(bidding = it.bidding.copy(bidDialog = null))
                        }
                    }
                }

                is Result.Failure -> {
                    val error = result.error
                    if (error is ApiResult.MustVerify) {
                        _eventFlow.emit(AuctionEvent.BidRejected(BidBlockReason.MUST_VERIFY))
                    } else {
                        Logger.e("BidsViewModel: Place bid failed with error: $error")
                        _eventFlow.emit(AuctionEvent.BidFailed(error))
                    }
                    _uiState.update {
                        it.copy(bidding = it.bidding.copy(bidDialog = dialog.copy(loading = false)))
                    }
                }
            }
        }
    }

    private fun deleteMaxBid(id: Int) {
        vmScope.launch {
            findItem(id)?.let { item ->
                replaceItem(item.copy(auction = item.auction.copy(isDeletingMaxBid = true)))
            }

            when (val result = bidRepository.deleteMaxBid(id)) {
                is Result.Success -> {
                    findItem(id)?.let { item ->
                        replaceItem(item.copy(auction = item.auction.copy(maxBid = null)))
                        analytics.track(
                            "RemoveAutoBidConfirm",
                            item.analyticsParams() + mapOf(
                                "BidAmount" to (item.auction.maxBid?.value ?: 0L),
                                "RSP" to item.auction.responseCode,
                                "PageType" to "buyer_bids",
                            )
                        )
                    }
                    _eventFlow.emit(AuctionEvent.DeleteMaxBidSuccess)
                }

                is Result.Failure -> {
                    Logger.e { "BidsViewModel delete maxbid failed with error ${result.error}" }
                    _eventFlow.emit(AuctionEvent.DeleteMaxBidFailed(result.error))
                }
            }

            delay(100)

            findItem(id)?.let { item ->
                replaceItem(item.copy(auction = item.auction.copy(isDeletingMaxBid = false)))
            }
        }
    }

    private fun updateBidCalculation(bid: String) {
        val item = findItem(currentItemId)?.auction ?: run {
            Logger.e { "BidsViewModel updateBidCalculation: invalid id $currentItemId" }
            return
        }

        val vatPercent = item.percentage

        val calculatedBid = calculateBidUseCase.formatPrice(
            bid,
            item.bidStep.value,
            vatPercent
        )

        _uiState.update {
            it.copy(
                bidding = it.bidding.copy(
                    bidCalculation = calculatedBid,
                )
            )
        }
    }

    private fun validateBid(bid: String, auto: Boolean) {
        val item = findItem(currentItemId) ?: run {
            Logger.e { "BidsViewModel validateBid: invalid id $currentItemId" }
            return
        }

        when (val biddingDialogResult =
            validateBidUseCase.buildBidStatus(
                bid,
                auto,
                item.auction.minBid.value,
                item.auction.bidLimit.value,
                item.auction.currentBid?.value ?: 0L,
                item.auction.maxBid?.value != null,
                item.auction.vatSetting
            )
        ) {
            is Result.Success -> {
                val bidDialog = biddingDialogResult.value
                val eventName =
                    if (auto) {
                        "AutoBid"
                    } else {
                        "ManualBid"
                    }

                analytics.track(
                    eventName,
                    item.analyticsParams() + mapOf(
                        "BidAmount" to bidDialog.bid.value,
                        "RSP" to item.auction.responseCode,
                        "PageType" to "buyer_bids"
                    )
                )

                _uiState.update {
                    it.copy(
                        bidding = it.bidding.copy(error = null, bidDialog = bidDialog)
                    )
                }
            }
            is Result.Failure -> {
                _uiState.update {
                    it.copy(
                        bidding = it.bidding.copy(error = biddingDialogResult.error)
                    )
                }
            }
        }
    }

    private fun replaceItem(updatedItem: UserBidItem) {
        _uiState.update { s ->
            s.copy(
                items = s.items.map {
                    if (it.id == updatedItem.id) {
                        updatedItem
                    } else {
                        it
                    }
                }
            )
        }
    }

    private fun findItem(id: Int): UserBidItem? = uiState.value.items.find { it.id == id }

    private fun applyBidUpdate(id: Int, isLeading: Boolean, state: BidState) {
        val item = findItem(id) ?: return

        val currentBid = item.auction.currentBid?.value ?: 0L
        if (currentBid > (state.highestBid ?: 0L)) {
            return
        }

        val maxBidValue = item.auction.maxBid?.value
        val maxBid = if (maxBidValue != null && (state.highestBid ?: 0L) < maxBidValue) maxBidValue else null

        replaceItem(
            item.copy(
                summary = rebuildSummaryView(item.summary, formatUseCases, syncedTimeRepository, state, isLeading),
                auction = rebuildAuctionView(item.auction, formatUseCases, syncedTimeRepository, state, maxBid, isLeading),
            )
        )
    }

    private fun toggleFavorite(id: Int) {
        val item = findItem(id) ?: return

        if (item.summary.favoriteLoading) {
            Logger.d { "BidsViewModel: Toggle favorites is loading, ignoring intent for item $id" }
            return
        }

        val updatedItem = item.copy(
            summary = item.summary.copy(favorite = !item.summary.favorite, favoriteLoading = true)
        )

        replaceItem(updatedItem)

        val newState = !item.summary.favorite
        vmScope.launch {
            when (val toggleResult = favoriteRepository.setFavorite(id, newState)) {
                is Result.Success -> {
                    if (newState) {
                        analytics.track(
                            "AddFavorite",
                            item.analyticsParams() + mapOf(
                                "RSP" to item.auction.responseCode,
                                "PageType" to "buyer_bids",
                            )
                        )
                    } else {
                        analytics.track(
                            "RemoveFavorite",
                            mapOf("PageType" to "buyer_bids")
                        )
                    }
                    replaceItem(updatedItem.copy(summary = updatedItem.summary.copy(favoriteLoading = false)))
                }

                is Result.Failure -> {
                    Logger.e { "BidsViewModel toggleFavorite failed with error ${toggleResult.error}" }
                    replaceItem(item)
                    _eventFlow.emit(AuctionEvent.ToggleFavoriteFailed(toggleResult.error))
                }
            }
        }
    }

    private fun UserBidItem.analyticsParams(): Map<String, Any> = mapOf(
        "Object" to summary.name,
        "ObjectID" to id.toString(),
        "CategoryID" to categoryId(
            categoryLevels.mainCategId,
            categoryLevels.subCategId,
            categoryLevels.subSubCategId
        ),
        "Category" to category(
            categoryLevels.mainCategName,
            categoryLevels.subCategName,
            categoryLevels.subSubCategName
        ),
    )

    private fun refreshAuctionData(isSsoRefresh: Boolean = false) {
        vmScope.launch {
            when (val refreshResult = bidRepository.subscribeToUpdates()) {
                is Result.Success -> {
                    refreshResult.value.forEach { bid ->
                        val item = findItem(bid.id)

                        if (item != null && !item.auction.closed && bid.bidState.isAllowed()) {
                            val title = bid.auction.name
                            if (bid.isLeadingBidder) {
                                if (bid.bidState.highlight) {
                                    _eventFlow.emit(AuctionEvent.AuctionEndHighestBid(title))
                                } else {
                                    _eventFlow.emit(AuctionEvent.AuctionEndWon(title))
                                }
                            } else {
                                _eventFlow.emit(AuctionEvent.AuctionEndLost(title))
                            }
                            bidRepository.fetchBidderStatus(bid.id)
                        }

                        applyBidUpdate(bid.id, bid.isLeadingBidder, bid.bidState)
                    }
                }

                is Result.Failure -> {
                    Logger.e { "BidsViewModel refreshAuctionData: get user bids failed with error: ${refreshResult.error}" }
                    _eventFlow.emit(AuctionEvent.RefreshAuctionDataFailed(refreshResult.error))

                    if (!isSsoRefresh) {
                        _uiState.update { it.copy(loadingError = refreshResult.error) }
                        refreshing = false
                        cancelAllJobs()
                    }
                }
            }
        }
    }

    private fun startPolling() {
        pollJob?.cancel()
        pollJob = vmScope.launch {
            while (true) {
                val updated = updateTimeUseCase.updateItems(_uiState.value.items.map { it.summary })
                val updatedItems = _uiState.value.items.zip(updated.items).map { (item, summary) ->
                    item.copy(
                        summary = summary,
                        auction = item.auction.copy(
                            isClosingSoon = summary.isClosingSoon,
                            remainingTime = summary.remainingTime,
                        ),
                    )
                }
                _uiState.update { it.copy(items = updatedItems) }
                delay(1000)
            }
        }

        refreshJob?.cancel()
        refreshJob = vmScope.launch {
            delay(500)
            while (true) {
                delay(5000)
                // Items whose time has run out but that are not closed yet need fresh data.
                if (_uiState.value.items.any { it.auction.isExpired && !it.auction.closed }) {
                    refreshAuctionData(true)
                }
            }
        }
    }

    private fun subscribeToBids(ids: List<Int>) {
        bidsJob?.cancel()
        bidsJob = vmScope.launch {
            bidRepository.observeBids(ids, "bidding").collect { bidUpdate ->
                when (bidUpdate) {
                    is BidUpdate.Refresh -> {
                        delay(500)
                        refreshAuctionData()
                    }

                    is BidUpdate.ConnectionLost -> {
                        if (isActive) {
                            _eventFlow.emit(AuctionEvent.ConnectionLost)
                        }
                    }

                    is BidUpdate.Reconnected -> {
                        delay(500)
                        refreshAuctionData()
                        _eventFlow.emit(AuctionEvent.Reconnected)
                    }

                    is BidUpdate.BidChanged -> {
                        val item = findItem(bidUpdate.id)
                        applyBidUpdate(
                            bidUpdate.id,
                            isLeadingBidder(bidUpdate.state.leaderId, item?.bidderId),
                            bidUpdate.state
                        )
                    }
                }
            }
        }
    }

    private fun openAccountUrl() {
        vmScope.launch {
            _uiState.update {
                it.copy(isLoadingPurchaseHistoryUrl = true)
            }

            when (val ssoRes = getSsoUrlUseCase.getSsoUrl(ConfigRepository.AppIntent.PURCHASE_HISTORY_URL)) {
                is Result.Success -> {
                    _eventFlow.emit(AuctionEvent.GetPurchaseHistoryUrlSuccess(path = ssoRes.value))
                }

                is Result.Failure -> {
                    Logger.e { "AccountViewModel: Get sso token for account url failed with error: ${ssoRes.error}" }
                    if (ssoRes.error is ApiResult.MustVerify) {
                        _eventFlow.emit(AuctionEvent.GetPurchaseHistoryMustVerify)
                    } else {
                        _eventFlow.emit(AuctionEvent.GetPurchaseHistoryUrlFailed(error = ssoRes.error))
                    }
                }
            }

            _uiState.update {
                it.copy(isLoadingPurchaseHistoryUrl = false)
            }
        }
    }

    private inner class BidStateCollector : FlowCollector<User?> {
        override suspend fun emit(value: User?) {
            val notSameUser = user?.id != value?.id

            user = value

            if (notSameUser) {
                restart()
            }
        }
    }

    companion object
}
