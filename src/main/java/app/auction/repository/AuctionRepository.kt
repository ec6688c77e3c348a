package app.auction.repository

import app.data.remote.GraphQlApi
import app.data.remote.GraphQlResult
import app.data.remote.toCriteria
import app.data.remote.toResult
import app.model2.BidResult
import app.model2.ErrorModel
import app.model2.SearchCriteria
import app.model2.SessionModel
import app.model2.TokenModel
import app.network.ApiResult
import app.network.ApiService
import app.network.toErrorModel
import app.network.toSessionModel
import app.network.toTokenModel
import app.notifier.NotifierDataSource
import app.notifier.NotifierListener
import app.notifier.NotifierMapper
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import socket.model.NotifierDto

class AuctionRepository(
    private val rest: ApiService,
    private val graphQL: GraphQlApi,
    private val notifierDataSource: NotifierDataSource
) {
    // ─────────────────────────────────────────────────────────────
    // REST
    // ─────────────────────────────────────────────────────────────

    suspend fun fetchAllAuctions(): Result<List<SessionModel>> {
        return when (val result = rest.fetchAllAuctions()) {
            is ApiResult.Success -> Result.success(result.value.items.map { it.toSessionModel() })
            is ApiResult.ApiError -> Result.failure(result.toErrorModel())
        }
    }

    /**
     * A 409 response counts as success, so a repeated call for the same auction does not surface
     * as an error.
     */
    suspend fun placeBid(auctionId: Int): Result<Unit> {
        return when (val result = rest.placeBid(auctionId)) {
            is ApiResult.Success -> Result.success(Unit)
            is ApiResult.ApiError -> {
                // 409 is treated as success
                if (result.hasStatus(409)) Result.success(Unit)
                else Result.failure(result.toErrorModel())
            }
        }
    }

    suspend fun submitBid(
        auctionId: Int,
        amount: Long,
        isAuto: Boolean
    ): Result<BidResult> {
        // Auto bids send the amount as autoBidAmount; manual bids pass it positionally, so the two
        // calls hit different parameters.
        return when (val result = if (isAuto) rest.submitBid(auctionId, autoBidAmount = amount) else rest.submitBid(auctionId, amount)) {
            is ApiResult.Success -> {
                val response = result.value.response
                Result.success(
                    BidResult.Success(
                        bidderNumber = response.bidderNumber,
                        bidProlongedAuctionEnd = response.bidProlongedAuctionEnd,
                        overbid = response.overbid,
                        leadingBid = response.leadingBid,
                        umb = response.umb,
                        leadingBidderNumber = response.leadingBidderNumber,
                        leadingBidSum = response.leadingBidSum,
                        bidStep = response.bidStep,
                        nextBidStep = response.nextBidStep,
                        endDate = response.endDate,
                        resPriceReached = response.resPriceReached
                    )
                )
            }
            is ApiResult.ApiError -> {
                // Known HTTP error codes are mapped to a BidResult
                val errorType = (result as? ApiResult.ApiError.HttpError)?.error
                // These error codes become a successful Result holding a BidResult, so callers can
                // show a specific outcome instead of a generic failure. Several codes share one
                // outcome: bankid_required and account_inactive both give BadAccount,
                // unpaid_auctions and bidder_is_banned both give Banned. Non-HTTP errors have a
                // null code and fall to the else branch.
                when (errorType) {
                    "bidder_is_banned" -> Result.success(BidResult.Banned)
                    "account_inactive" -> Result.success(BidResult.BadAccount)
                    "bidder_has_not_approved_agreement" -> Result.success(BidResult.TermsNotAccepted)
                    "bankid_required" -> Result.success(BidResult.BadAccount)
                    "no_vat_validated" -> Result.success(BidResult.VatNotValidated)
                    "same_client_number_as_vendor" -> Result.success(BidResult.UserIsSeller)
                    "bid_too_small" -> Result.success(BidResult.TooLow)
                    "unpaid_auctions" -> Result.success(BidResult.Banned)
                    else -> Result.failure(result.toErrorModel())
                }
            }
        }
    }

    suspend fun withdrawBid(auctionId: Int): Result<Unit> {
        return when (val result = rest.withdrawBid(auctionId)) {
            is ApiResult.Success -> Result.success(Unit)
            is ApiResult.ApiError -> Result.failure(result.toErrorModel())
        }
    }

    suspend fun fetchBidderStatus(auctionId: Int): Result<TokenModel> {
        return when (val result = rest.fetchBidderStatus(auctionId)) {
            is ApiResult.Success -> Result.success(result.value.toTokenModel())
            is ApiResult.ApiError -> Result.failure(result.toErrorModel())
        }
    }

    // ─────────────────────────────────────────────────────────────
    // GraphQL
    // ─────────────────────────────────────────────────────────────

    suspend fun fetchAuctionSummary(id: Int): Result<SearchCriteria> {
        // A successful GraphQL call with null data still fails, as ErrorModel.Other.
        return when (val result = graphQL.fetchAuctionSummary(id)) {
            is GraphQlResult.Success -> result.data?.let {
                Result.success(it.toCriteria())
            } ?: Result.failure(ErrorModel.Other)
            is GraphQlResult.Error -> Result.failure(result.toResult())
        }
    }

    // ─────────────────────────────────────────────────────────────
    // Notifier
    // ─────────────────────────────────────────────────────────────

    /**
     * Subscribes to real-time auction updates through NotifierDataSource.
     * The subscription is released when the flow is cancelled.
     */
    fun subscribeToUpdates(channels: List<NotifierDto>, userDecimalSeparator: String): Flow<ConnectionState> =
        callbackFlow {
            // Listener callbacks push into the flow with trySend, which never suspends; if the
            // buffer is full or the flow is closed, the event is dropped.
            val handle = notifierDataSource.subscribe(
                channels = channels,
                userDecimalSeparator = userDecimalSeparator,
                listener = object : NotifierListener {
                    override fun onConnect() { trySend(ConnectionState.Connect) }
                    override fun onUpdate(data: NotifierDto) {
                        // The auction id is the text after the last underscore of data.id, e.g.
                        // "auction_42" gives 42. Updates whose suffix is not an integer are
                        // dropped without being sent.
                        val id = data.id.substringAfterLast("_").toIntOrNull() ?: return
                        trySend(ConnectionState.Update(id, NotifierMapper.toAuction(data), data.newBidder))
                    }
                    override fun onReconnected() { trySend(ConnectionState.Reconnect) }
                    override fun onDisconnect() { trySend(ConnectionState.Disconnect) }
                }
            )
            // Keeps the flow open until the collector cancels, then unsubscribes the handle so the
            // listener stops receiving events.
            awaitClose { handle.unsubscribe() }
        }
}
