/*
 * Runs the buyer's bids screen. It loads the signed-in user's auctions into one state flow, keeps
 * them current with a live update subscription, a one-second countdown loop and a five-second
 * refresh check, and handles bidding, max-bid removal and favorites. Commands arrive through
 * handleIntent, which records each one in analytics and passes it to a private handler. Results
 * reach the UI either as copies of BidsViewState or as one-off AuctionEvents on the shared flow.
 * The cached user and currentItemId are shared between calls: startBid sets currentItemId, and the
 * later calculate, validate and confirm steps read it. A change of user id in the auth flow resets
 * everything through restart.
 */
package app.auction.messages

import app.AppConfig
import app.analytics.Analytics
import app.analytics.trackIntent
import app.auction.repository.AuctionRepository
import app.auction.repository.ConnectionState
import app.auction.repository.ClockSync
import app.auction.repository.ConfigRepository
import app.auction.repository.FavoriteRepository
import app.auth.AuthRepository
import app.base.BaseViewModel
import app.util.joinWithArrows
import app.util.firstNonNull
import auction.ui.BidError
import auction.ui.BidPanelState
import app.format2.BidPriceFormatter
import app.format2.BidStatusFactory
import app.format2.RedirectUrlBuilder
import app.format2.TimedItemsUpdater
import app.model2.ApiResult
import app.model2.AuctionDetails
import app.model2.BidBlockReason
import app.model2.BidResult
import app.model2.FormatUseCases
import app.model2.User
import app.model2.buildAuctionView
import app.model2.buildSummaryView
import app.model2.isLeadingBidder
import app.model2.rebuildAuctionView
import app.model2.rebuildSummaryView
import app.outcome.Result
import app.parseDigitsToLong
import androidx.lifecycle.viewModelScope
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

/**
 * BidsViewState, AuctionCommand and AuctionEvent are the state, command and event types handed to
 * BaseViewModel, and they are exposed through state and events below.
 */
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

    /**
     * Every change goes through update or a whole-value assignment, so readers of state always see
     * a complete snapshot and never a half-built one.
     */
    private val _uiState = MutableStateFlow(BidsViewState())
    override val state: StateFlow<BidsViewState> = _uiState

    /**
     * Created with no replay and no extra buffer. If nothing is collecting, an emitted event is
     * dropped. If collectors exist, emit suspends until each one has taken the event.
     */
    private val _eventFlow = MutableSharedFlow<AuctionEvent>()
    override val events: SharedFlow<AuctionEvent> = _eventFlow

    /**
     * Set to true after a successful load. While it is true and there is no loadingError, start
     * skips the loading spinner, so a repeated Start refreshes the list quietly. It is reset on a
     * load failure, on a refresh failure outside the periodic check, and in restart.
     */
    private var refreshing = false
    /**
     * The four job fields are the only coroutines cancelAllJobs can stop. Coroutines launched by
     * the bid, favorite, delete and URL handlers are not tracked and keep running after Stop.
     */
    private var startJob: Job? = null
    private var refreshJob: Job? = null
    private var pollJob: Job? = null
    private var bidsJob: Job? = null

    /**
     * Filled synchronously in init so the first start can see it. Replaced only by
     * BidStateCollector, and read by start to fill the login fields of the state.
     */
    private var user: User? = null
    /**
     * 0 until startBid picks an item. The calculate, validate and confirm handlers look up this id
     * and log and return if no row matches it.
     */
    private var currentItemId: Int = 0

    init {
        user = authRepository.getCurrentUser()

        // Collecting here ties the auth subscription to viewModelScope, so it lasts as long as the
        // view model.
        viewModelScope.launch {
            authRepository.userFlow().collect(BidStateCollector())
        }
    }

    override fun handleIntent(intent: AuctionCommand) {
        // Every command is tracked before dispatch, including Stop and the analytics-only command.
        analytics.trackIntent("Bids", intent.label)
        when (intent) {
            is AuctionCommand.Start -> start()
            is AuctionCommand.Stop -> cancelAllJobs()
            is AuctionCommand.StartBid -> startBid(intent.id)
            is AuctionCommand.ToggleFavorite -> toggleFavorite(intent.id)
            is AuctionCommand.GetPurchaseHistoryUrl -> openAccountUrl()
            is AuctionCommand.ValidateBid -> validateBid(intent.bid, intent.maxBid)
            is AuctionCommand.CancelBid -> dismissPendingBid()
            is AuctionCommand.ConfirmBid -> confirmBid(intent.input)
            is AuctionCommand.DeleteMaxBid -> deleteMaxBid(intent.id)
            is AuctionCommand.UpdateBidCalculation -> updateBidCalculation(intent.bid)
            is AuctionCommand.AnalyticsCommand.DeleteMaxBidStart -> {
                // Only sends an analytics event and changes no state. BidAmount is sent as 0 when
                // the item has no max bid.
                findItem(intent.id)?.let { item ->
                    val params = item.analyticsParams() + mapOf(
                        "BidAmount" to (item.auction.userMaxBidAmount?.value ?: 0L),
                        "RSP" to item.auction.resPriceReached,
                        "PageType" to "buyer_bids",
                    )
                    analytics.track("RemoveAutoBid", params)
                }
            }
        }
    }

    private fun start() {
        // The login fields are refreshed from the cached user on every start, so a user swap made
        // by the collector shows up before any network call.
        _uiState.update {
            it.copy(
                userIsLoggedIn = user != null,
                userType = user?.type,
                userMultiAccount = (user?.allAccounts?.size ?: 0) > 1,
                username = user?.name,
            )
        }

        // A logged-out user gets an empty, non-loading list with no error. No jobs are started, so
        // polling and the subscription stay off.
        if (!_uiState.value.userIsLoggedIn) {
            _uiState.update { it.copy(isLoading = false, loadingError = null, items = emptyList()) }
            return
        }

        // The spinner appears only on the first load or after an error. For example, with
        // refreshing true and loadingError null the old list stays visible while it reloads.
        if (!refreshing || _uiState.value.loadingError != null) {
            _uiState.update { it.copy(isLoading = true, loadingError = null) }
        }

        // Cancelling the previous load first keeps two fetches from racing to write items.
        startJob?.cancel()

        startJob = viewModelScope.launch {
            _uiState.update {
                it.copy(
                    termsUrl = configRepository.get(ConfigRepository.ConfigKey.TERMS_URL).orEmpty(),
                    currency = appConfig.currencyCode,
                )
            }

            when (val result = bidRepository.fetchAllAuctions()) {
                is Result.Success -> {
                    val bids = result.value
                    _uiState.update { state ->
                        state.copy(
                            items = bids.distinctBy { it.id }.map { bid ->
                                UserBidItem(
                                    bid.id,
                                    bid.bidderNumber,
                                    bid.categoryLevels,
                                    bid.summary.buildSummaryView(
                                        formatUseCases,
                                        syncedTimeRepository,
                                        bid.favorite,
                                        bid.highestBidder
                                    ),
                                    buildAuctionView(
                                        formatUseCases,
                                        syncedTimeRepository,
                                        bid.auction,
                                        bid.vatSetting,
                                        bid.auctionFee,
                                        bid.auctionFeeInclVat,
                                        bid.maxBid,
                                        bid.highestBidder
                                    ),
                                )
                            }
                        )
                    }
                    // Order matters here: the subscription and the polling loops are started only
                    // from the freshly written list, so they track the ids that were actually
                    // loaded.
                    refreshing = true
                    subscribeToBids(_uiState.value.items.map { it.id })
                    startPolling()
                }

                is Result.Failure -> {
                    Logger.e { "BidsViewModel start: get user bids failed with error: ${result.error}" }
                    // The error is kept in state and refreshing is cleared, so the next start
                    // shows the spinner again.
                    _uiState.update { it.copy(loadingError = result.error as ApiResult) }
                    refreshing = false
                }
            }

            // Runs after both branches, so the spinner is cleared on success and on failure.
            _uiState.update { it.copy(isLoading = false) }
        }
    }

    private fun restart() {
        // Jobs are cancelled and the selection and state are cleared before start. This way the
        // new user's list never mixes with rows, subscriptions or a selected item from the old
        // one.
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
        // Ignores a second Start Bid while the user check from the first is still in flight.
        if (_uiState.value.bidding.isLoading) {
            Logger.w { "BidsViewModel startBid: already loading, ignoring intent" }
            return
        }

        // Set before the check and kept even if the bid is rejected, so the later dialog steps
        // work on this item.
        currentItemId = id

        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    bidding = BidPanelState(isLoading = true)
                )
            }

            // The user is fetched fresh rather than taken from the cache. The checks run in order,
            // banned, then terms, then verification, and the first one that fails wins: a banned,
            // unverified user gets BANNED.
            when (val userResult = authRepository.refreshStoredUser()) {
                is Result.Success -> {
                    val fetchedUser = userResult.value
                    if (fetchedUser.isBanned) {
                        _eventFlow.emit(AuctionEvent.BidStartRejected(id, BidBlockReason.BANNED))
                    } else if (!fetchedUser.hasApprovedAgreement) {
                        _eventFlow.emit(AuctionEvent.BidStartRejected(id, BidBlockReason.TERMS))
                    } else if (!fetchedUser.isVerified) {
                        _eventFlow.emit(AuctionEvent.BidStartRejected(id, BidBlockReason.MUST_VERIFY))
                    } else {
                        _eventFlow.emit(AuctionEvent.BidStartSuccess(id))
                    }
                }

                is Result.Failure -> {
                    Logger.e {
                        "BidsViewModel: Start bid item $id, request to get user failed with error: ${userResult.error}"
                    }
                    _eventFlow.emit(AuctionEvent.BidStartFailed(id, userResult.error as ApiResult))
                }
            }

            // Reached after every branch, so the panel's loading flag is always cleared.
            _uiState.update {
                it.copy(bidding = it.bidding.copy(isLoading = false))
            }
        }
    }

    private fun dismissPendingBid() {
        // Closes the confirmation dialog by clearing dialogState. The other panel fields are kept.
        _uiState.update {
            it.copy(
                bidding = it.bidding.copy(dialogState = null)
            )
        }
    }

    private fun confirmBid(input: String?) {
        val id = currentItemId

        // Without a matching row the confirmation is dropped, and only a log line is written.
        findItem(id) ?: run {
            Logger.e { "BidsViewModel confirmBid: Item with id $id not found in list" }
            return
        }

        val dialog = state.value.bidding.dialogState ?: run {
            Logger.e { "BidsViewModel confirmBid: No pending bid confirmation found" }
            return
        }

        // When the dialog asks for the amount to be typed, null, empty or differing input marks
        // inputMismatch and returns without sending the bid. The dialog stays open.
        if (dialog.requiresInput && (input == null || input.isEmpty() || input.parseDigitsToLong() != dialog.bidAmount.value)) {
            _uiState.update {
                it.copy(bidding = it.bidding.copy(dialogState = dialog.copy(inputMismatch = true)))
            }
            return
        }

        viewModelScope.launch {
            _uiState.update {
                // Clears any earlier mismatch and shows loading inside the dialog while the
                // request runs.
                it.copy(bidding = it.bidding.copy(dialogState = dialog.copy(inputMismatch = false, isLoading = true)))
            }

            when (val result = bidRepository.submitBid(currentItemId, dialog.bidAmount.value, dialog.isMaxBid)) {
                is Result.Success -> {
                    val status = result.value
                    // The confirm event is tracked for every BidResult the server returns,
                    // including rejections such as TooLow or Banned.
                    findItem(currentItemId)?.let { item ->
                        val eventName = if (dialog.isMaxBid) {
                            "AutoBidConfirm"
                        } else {
                            "ManualBidConfirm"
                        }
                        analytics.track(
                            eventName,
                            item.analyticsParams() + mapOf(
                                "BidAmount" to dialog.bidAmount.value,
                                "RSP" to item.auction.resPriceReached,
                                "PageType" to "buyer_bids",
                            )
                        )
                    }

                    when (status) {
                        is BidResult.Success -> {
                            findItem(currentItemId)?.let { item ->
                                val maxBid = status.umb?.let { formatUseCases.money.formatPrice(it) }
                                // The user's max bid and lead flag are taken from the server
                                // reply. When umb is null the shown max bid is cleared.
                                val updatedItem = item.copy(
                                    auction = item.auction.copy(
                                        userMaxBidAmount = maxBid,
                                        userLeads = status.leadingBid,
                                    )
                                )
                                replaceItem(updatedItem)

                                // A higher bid than the one shown means the remaining auction values are outdated too.
                                if ((item.auction.leadingBidAmount?.value ?: 0L) < status.leadingBidSum) {
                                    // For example, if the shown leading bid is 1000 and the server
                                    // reports 1200, the end date, step, reserve flag, leading bid
                                    // and next minimum are all rewritten. If it reports 1000 or
                                    // less, only the max bid and lead flag change.
                                    val currentBid = formatUseCases.money.formatPrice(status.leadingBidSum)
                                    val bidStep = formatUseCases.money.formatPrice(status.bidStep)
                                    val nextBid = formatUseCases.money.formatPrice(status.nextBidStep)
                                    replaceItem(
                                        updatedItem.copy(
                                            auction = updatedItem.auction.copy(
                                                endDate = formatUseCases.date.formatTimestamp(status.endDate),
                                                bidStepAmount = bidStep,
                                                resPriceReached = status.resPriceReached,
                                                leadingBidAmount = currentBid,
                                                nextBidMinAmount = nextBid,
                                            )
                                        )
                                    )
                                }
                            }

                            // An overbid success carries the current leader's bidder number in the
                            // event. Otherwise a plain success event is sent.
                            if (status.overbid) {
                                _eventFlow.emit(AuctionEvent.BidSuccessOverbid(status.leadingBidderNumber))
                            } else {
                                _eventFlow.emit(AuctionEvent.BidSuccess)
                            }

                            // Sent in addition to the success event when this bid pushed the
                            // auction end later.
                            if (status.bidProlongedAuctionEnd) {
                                _eventFlow.emit(AuctionEvent.AuctionExtended)
                            }
                        }

                        is BidResult.BadAccount -> {
                            // Logs out and sends no event of its own. The dialog is closed by the
                            // update below.
                            authRepository.logout()
                        }

                        is BidResult.Banned -> {
                            _eventFlow.emit(AuctionEvent.BidRejected(BidBlockReason.BANNED))
                        }

                        is BidResult.TermsNotAccepted -> {
                            _eventFlow.emit(AuctionEvent.BidRejected(BidBlockReason.TERMS))
                        }

                        is BidResult.TooLow -> {
                            _eventFlow.emit(AuctionEvent.BidFailedOverbid)
                        }

                        is BidResult.VatNotValidated -> {
                            _eventFlow.emit(AuctionEvent.BidRejected(BidBlockReason.VAT_VALIDATION))
                        }

                        is BidResult.UserIsSeller -> {
                            _eventFlow.emit(AuctionEvent.BidRejected(BidBlockReason.USER_IS_SELLER))
                        }
                    }

                    // Terms not accepted keeps the dialog open with loading cleared. Every other
                    // result closes it.
                    if (status is BidResult.TermsNotAccepted) {
                        _uiState.update {
                            it.copy(bidding = it.bidding.copy(dialogState = dialog.copy(isLoading = false)))
                        }
                    } else {
                        _uiState.update {
                            it.copy(bidding = it.bidding.copy(dialogState = null))
                        }
                    }
                }

                is Result.Failure -> {
                    val error = result.error as ApiResult
                    // MustVerify is reported as a block reason rather than as an error. In both
                    // cases the dialog stays open with loading cleared.
                    if (error is ApiResult.MustVerify) {
                        _eventFlow.emit(AuctionEvent.BidRejected(BidBlockReason.MUST_VERIFY))
                    } else {
                        Logger.e("BidsViewModel: Place bid failed with error: $error")
                        _eventFlow.emit(AuctionEvent.BidFailed(error))
                    }
                    _uiState.update {
                        it.copy(bidding = it.bidding.copy(dialogState = dialog.copy(isLoading = false)))
                    }
                }
            }
        }
    }

    private fun deleteMaxBid(id: Int) {
        viewModelScope.launch {
            // The row is marked loading before the request so the UI can show progress on that
            // item alone.
            findItem(id)?.let { item ->
                replaceItem(item.copy(auction = item.auction.copy(isLoadingDeleteMaxBid = true)))
            }

            when (val result = bidRepository.withdrawBid(id)) {
                is Result.Success -> {
                    // item is the snapshot taken before replaceItem, so the tracked BidAmount is
                    // the max bid that was just removed.
                    findItem(id)?.let { item ->
                        replaceItem(item.copy(auction = item.auction.copy(userMaxBidAmount = null)))
                        analytics.track(
                            "RemoveAutoBidConfirm",
                            item.analyticsParams() + mapOf(
                                "BidAmount" to (item.auction.userMaxBidAmount?.value ?: 0L),
                                "RSP" to item.auction.resPriceReached,
                                "PageType" to "buyer_bids",
                            )
                        )
                    }
                    _eventFlow.emit(AuctionEvent.MaxBidDeleteSuccess)
                }

                is Result.Failure -> {
                    Logger.e { "BidsViewModel delete maxbid failed with error ${result.error}" }
                    _eventFlow.emit(AuctionEvent.MaxBidDeleteFailed(result.error as ApiResult))
                }
            }

            // The loading flag is cleared after a short pause on both outcomes. It is cleared
            // through a fresh lookup, so other changes made to the row in the meantime are kept.
            delay(100)

            findItem(id)?.let { item ->
                replaceItem(item.copy(auction = item.auction.copy(isLoadingDeleteMaxBid = false)))
            }
        }
    }

    private fun updateBidCalculation(bid: String) {
        // Works on the selected item only, and does nothing but log if currentItemId has no row.
        val item = findItem(currentItemId)?.auction ?: run {
            Logger.e { "BidsViewModel updateBidCalculation: invalid id $currentItemId" }
            return
        }

        val vatPercent = item.vat

        // The suggestion is built from the raw input text, the item's fee including VAT and its
        // VAT percent. The result is stored as-is in the panel.
        val calculatedBid = calculateBidUseCase.buildBidSuggestion(
            bid,
            item.feeInclVatAmount.value,
            vatPercent
        )

        _uiState.update {
            it.copy(
                bidding = it.bidding.copy(
                    calculation = calculatedBid,
                )
            )
        }
    }

    private fun validateBid(bid: String, auto: Boolean) {
        val item = findItem(currentItemId) ?: run {
            Logger.e { "BidsViewModel validateBid: invalid id $currentItemId" }
            return
        }

        // The use case gets the next minimum bid, the step, the leading bid (0 when there is
        // none), whether a max bid exists, and whether the user leads. It returns either a dialog
        // or a BidError.
        when (val biddingDialogResult =
            validateBidUseCase.buildBidStatus(
                bid,
                auto,
                item.auction.nextBidMinAmount.value,
                item.auction.bidStepAmount.value,
                item.auction.leadingBidAmount?.value ?: 0L,
                item.auction.userMaxBidAmount?.value != null,
                item.auction.userLeads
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
                        "BidAmount" to bidDialog.bidAmount.value,
                        "RSP" to item.auction.resPriceReached,
                        "PageType" to "buyer_bids"
                    )
                )

                // On success the old error is cleared and the confirmation dialog opens.
                _uiState.update {
                    it.copy(
                        bidding = it.bidding.copy(error = null, dialogState = bidDialog)
                    )
                }
            }
            is Result.Failure -> {
                // On failure only the error is set. Any open dialog is left as it was.
                _uiState.update {
                    it.copy(
                        bidding = it.bidding.copy(error = biddingDialogResult.error as BidError)
                    )
                }
            }
        }
    }

    private fun replaceItem(updatedItem: UserBidItem) {
        // Replacing by id inside update means an id that is not in the list leaves it unchanged,
        // and rows are never added.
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

    /**
     * Reads the latest state snapshot, so it returns null once a restart has cleared the list.
     */
    private fun findItem(id: Int): UserBidItem? = state.value.items.find { it.id == id }

    private fun applyBidUpdate(id: Int, isLeading: Boolean, state: AuctionDetails) {
        // Updates for ids not in the list are dropped.
        val item = findItem(id) ?: return

        val currentBid = item.auction.leadingBidAmount?.value ?: 0L
        // Stale updates are ignored: with 1200 shown, an update with a leading bid of 1100 is
        // skipped, while 1200 or more is applied. A missing leading bid counts as 0.
        if (currentBid > (state.leadingBid ?: 0L)) {
            return
        }

        val maxBidValue = item.auction.userMaxBidAmount?.value
        // A max bid survives only while it is above the new leading bid. With a max of 1500, a
        // leading bid of 1400 keeps it, but 1500 clears it.
        val maxBid = if (maxBidValue != null && (state.leadingBid ?: 0L) < maxBidValue) maxBidValue else null

        replaceItem(
            item.copy(
                summary = item.summary.rebuildSummaryView(formatUseCases, syncedTimeRepository, state, isLeading),
                auction = item.auction.rebuildAuctionView(formatUseCases, syncedTimeRepository, state, maxBid, isLeading),
            )
        )
    }

    private fun toggleFavorite(id: Int) {
        val item = findItem(id) ?: return

        // While a favorite request is pending, further toggles for the same item are ignored.
        if (item.summary.favoriteLoading) {
            Logger.d { "BidsViewModel: Toggle favorites is loading, ignoring intent for item $id" }
            return
        }

        // The change is optimistic: the flipped favorite shows at once, with a loading flag,
        // before the server answers.
        val updatedItem = item.copy(
            summary = item.summary.copy(isFavorite = !item.summary.isFavorite, favoriteLoading = true)
        )

        replaceItem(updatedItem)

        // Computed from the original item, so it equals the flipped value written just above.
        val newState = !item.summary.isFavorite
        viewModelScope.launch {
            when (val toggleResult = favoriteRepository.setFavorite(id, newState)) {
                is Result.Success -> {
                    if (newState) {
                        analytics.track(
                            "AddFavorite",
                            item.analyticsParams() + mapOf(
                                "RSP" to item.auction.resPriceReached,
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
                    // On failure the untouched original row is put back, which undoes the
                    // optimistic change.
                    replaceItem(item)
                    _eventFlow.emit(AuctionEvent.ToggleFavoriteFailed(toggleResult.error as ApiResult))
                }
            }
        }
    }

    private fun UserBidItem.analyticsParams(): Map<String, Any> = mapOf(
        "Object" to summary.name,
        "ObjectID" to id.toString(),
        "CategoryID" to firstNonNull(
            categoryLevels.mainCategId,
            categoryLevels.subCategId,
            categoryLevels.subSubCategId
        ),
        "Category" to joinWithArrows(
            categoryLevels.mainCategName,
            categoryLevels.subCategName,
            categoryLevels.subSubCategName
        ),
    )

    private fun refreshAuctionData(isSsoRefresh: Boolean = false) {
        viewModelScope.launch {
            when (val refreshResult = bidRepository.fetchAllAuctions()) {
                is Result.Success -> {
                    // For each fetched auction, the state change is detected against the row
                    // currently shown, and then the usual stale-checked update is applied.
                    refreshResult.value.forEach { bid ->
                        val item = findItem(bid.id)

                        // An end event fires only when a row still shown as open comes back
                        // closed, so each auction announces its end once. Top bidder with the
                        // reserve reached means won, top bidder without it means highest bid, and
                        // anyone else lost.
                        if (item != null && !item.auction.closed && bid.auction.closed) {
                            val title = bid.summary.name
                            if (bid.highestBidder) {
                                if (bid.auction.resPriceReached) {
                                    _eventFlow.emit(AuctionEvent.AuctionEndWon(title))
                                } else {
                                    _eventFlow.emit(AuctionEvent.AuctionEndHighestBid(title))
                                }
                            } else {
                                _eventFlow.emit(AuctionEvent.AuctionEndLost(title))
                            }
                            bidRepository.placeBid(bid.id)
                        }

                        applyBidUpdate(bid.id, bid.highestBidder, bid.auction)
                    }
                }

                is Result.Failure -> {
                    Logger.e { "BidsViewModel refreshAuctionData: get user bids failed with error: ${refreshResult.error}" }
                    _eventFlow.emit(AuctionEvent.RefreshAuctionDataFailed(refreshResult.error as ApiResult))

                    // When called with true, as the periodic check does, a failure only sends the
                    // event. Otherwise the error is shown, refreshing is reset and all jobs stop
                    // until the next start.
                    if (!isSsoRefresh) {
                        _uiState.update { it.copy(loadingError = refreshResult.error as ApiResult) }
                        refreshing = false
                        cancelAllJobs()
                    }
                }
            }
        }
    }

    private fun startPolling() {
        pollJob?.cancel()
        pollJob = viewModelScope.launch {
            while (true) {
                // Recomputes the countdowns from the current summaries every second. zip pairs
                // rows with summaries by position and keeps only as many as the shorter list.
                val updated = updateTimeUseCase.updateItems(_uiState.value.items.map { it.summary })
                val updatedItems = _uiState.value.items.zip(updated.items).map { (item, summary) ->
                    item.copy(
                        summary = summary,
                        auction = item.auction.copy(
                            closing = summary.isClosing,
                            timeLeft = summary.remainingFormatted,
                        ),
                    )
                }
                _uiState.update { it.copy(items = updatedItems) }
                delay(1000)
            }
        }

        refreshJob?.cancel()
        refreshJob = viewModelScope.launch {
            // The first check runs after 5.5 seconds, and later ones every 5 seconds.
            delay(500)
            while (true) {
                delay(5000)
                // Items whose time has run out but that are not closed yet need fresh data.
                if (_uiState.value.items.any { it.auction.closing && !it.auction.closed }) {
                    refreshAuctionData(true)
                }
            }
        }
    }

    private fun subscribeToBids(ids: List<Int>) {
        // Only one subscription runs at a time. Subscribing again replaces the earlier id list.
        bidsJob?.cancel()
        bidsJob = viewModelScope.launch {
            bidRepository.subscribeToUpdates(ids, "bidding").collect { bidUpdate ->
                when (bidUpdate) {
                    is ConnectionState.Connect -> {
                        // refreshAuctionData launches its own coroutine, so collection goes on
                        // without waiting for the fetch.
                        delay(500)
                        refreshAuctionData()
                    }

                    is ConnectionState.Disconnect -> {
                        // Skips the event if this collecting coroutine has already been cancelled.
                        if (isActive) {
                            _eventFlow.emit(AuctionEvent.NotifierDisconnected)
                        }
                    }

                    is ConnectionState.Reconnect -> {
                        delay(500)
                        refreshAuctionData()
                        // Sent right after the refresh is launched, not after it finishes.
                        _eventFlow.emit(AuctionEvent.NotifierReconnected)
                    }

                    is ConnectionState.Update -> {
                        // If the row is missing, a null bidder number is passed, and
                        // applyBidUpdate then returns without any change.
                        val item = findItem(bidUpdate.id)
                        applyBidUpdate(
                            bidUpdate.id,
                            isLeadingBidder(bidUpdate.data.bids, item?.bidderNumber),
                            bidUpdate.data
                        )
                    }
                }
            }
        }
    }

    private fun openAccountUrl() {
        viewModelScope.launch {
            // The flag is set before the request and cleared after both outcomes.
            _uiState.update {
                it.copy(isLoadingPurchaseHistoryUrl = true)
            }

            when (val ssoRes = getSsoUrlUseCase.buildPageRedirectUrl(ConfigRepository.ConfigKey.PURCHASE_HISTORY_URL)) {
                is Result.Success -> {
                    _eventFlow.emit(AuctionEvent.GetPurchaseHistoryUrlSuccess(url = ssoRes.value))
                }

                is Result.Failure -> {
                    Logger.e { "AccountViewModel: Get sso token for account url failed with error: ${ssoRes.error}" }
                    // MustVerify gets its own event so it can be handled apart from other
                    // failures.
                    if (ssoRes.error is ApiResult.MustVerify) {
                        _eventFlow.emit(AuctionEvent.GetPurchaseHistoryMustVerify)
                    } else {
                        _eventFlow.emit(AuctionEvent.GetPurchaseHistoryUrlFailed(error = ssoRes.error as ApiResult))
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
            // Compares ids only. Null to user, user to null, or a different id triggers restart.
            // The same id just refreshes the cached user without reloading.
            val notSameUser = user?.id != value?.id

            user = value

            if (notSameUser) {
                restart()
            }
        }
    }

    companion object
}
