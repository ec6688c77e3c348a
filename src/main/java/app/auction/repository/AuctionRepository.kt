/*
 * Wraps a REST service, a GraphQL source and a socket factory, and turns each of their outcomes
 * into the app's Result type. Each suspend function makes one request. It maps the success payload
 * through an extension converter and maps errors to an error model. submitBid is the exception: it
 * turns several known server error codes into successful BidResult variants. subscribeToUpdates
 * turns socket callbacks into a cold Flow of ConnectionState, so each collection opens its own
 * socket handle and closes it on cancellation.
 */
package app.auction.repository

import app.data.remote.GraphQlSource
import app.data.remote.GraphQlResult
import app.data.remote.toCriteria
import app.data.remote.toResult
import app.data.remote.toSessionModel
import app.data.remote.toTokenModel
import app.model.auction.CurrentUserBid
import app.model2.AuctionDetails
import app.model2.BidResult
import app.model2.UserBid
import app.model2.ApiResult as ErrorModel
import app.net.socket.SocketCallbacks
import app.net.socket.SocketFactory
import app.net.socket.toRoomModel
import app.network.ApiResult
import app.network.ApiService
import app.network.toErrorModel
import app.outcome.Result
import app.outcome.failure
import app.outcome.success
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import socket.model.NotifierDto

/**
 * Holds only the three injected sources and keeps no mutable state, so calls do not depend on each
 * other or on their order.
 */
class AuctionRepository(
    private val rest: ApiService,
    private val graphQL: GraphQlSource,
    private val notifierDataSource: SocketFactory
) {
    // ─────────────────────────────────────────────────────────────
    // REST
    // ─────────────────────────────────────────────────────────────

    suspend fun fetchAllAuctions(): Result<List<UserBid>> {
        // An empty items list yields a success holding an empty list, not a failure.
        return when (val result = rest.getUserBids()) {
            is ApiResult.Success -> success(result.value.items.map { it.toSessionModel() })
            is ApiResult.ApiError -> failure(result.toErrorModel())
        }
    }

    suspend fun placeBid(auctionId: Int): Result<Unit> {
        // A plain success and an error carrying status 409 (HTTP Conflict) both reach the caller
        // as the same Unit success, so the caller cannot tell them apart.
        return when (val result = rest.omitProductEndNotification(auctionId)) {
            is ApiResult.Success -> success(Unit)
            is ApiResult.ApiError -> {
                // 409 is treated as success
                if (result.hasStatus(409)) success(Unit)
                else failure(result.toErrorModel())
            }
        }
    }

    suspend fun submitBid(
        auctionId: Int,
        amount: Long,
        isAuto: Boolean
    ): Result<BidResult> {
        // The auto flag decides which argument carries the amount. For example, submitBid(7, 500,
        // true) calls placeBid(7, null, maxBid = 500), while submitBid(7, 500, false) calls
        // placeBid(7, 500, null).
        return when (val result = if (isAuto) rest.placeBid(auctionId, null, maxBid = amount) else rest.placeBid(auctionId, amount, null)) {
            is ApiResult.Success -> {
                // The response fields are copied one to one into BidResult.Success without any
                // conversion.
                val response = result.value.response
                success(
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
                // errorType is null for any error that is not an HttpError, so such errors fall to
                // the else branch and become a failure. The mapping is many-to-one:
                // bidder_is_banned and unpaid_auctions both become Banned, and account_inactive
                // and bankid_required both become BadAccount. These cases are wrapped in success,
                // so callers must inspect the BidResult, not just the Result, to know whether the
                // bid was accepted.
                when (errorType) {
                    "bidder_is_banned" -> success(BidResult.Banned)
                    "account_inactive" -> success(BidResult.BadAccount)
                    "bidder_has_not_approved_agreement" -> success(BidResult.TermsNotAccepted)
                    "bankid_required" -> success(BidResult.BadAccount)
                    "no_vat_validated" -> success(BidResult.VatNotValidated)
                    "same_client_number_as_vendor" -> success(BidResult.UserIsSeller)
                    "bid_too_small" -> success(BidResult.TooLow)
                    "unpaid_auctions" -> success(BidResult.Banned)
                    else -> failure(result.toErrorModel())
                }
            }
        }
    }

    /**
     * Unlike placeBid, no status code is special-cased here, so every error becomes a failure.
     */
    suspend fun withdrawBid(auctionId: Int): Result<Unit> {
        return when (val result = rest.clearMaxBid(auctionId)) {
            is ApiResult.Success -> success(Unit)
            is ApiResult.ApiError -> failure(result.toErrorModel())
        }
    }

    suspend fun fetchBidderStatus(auctionId: Int): Result<CurrentUserBid> {
        return when (val result = rest.getCurrentBid(auctionId)) {
            is ApiResult.Success -> success(result.value.toTokenModel())
            is ApiResult.ApiError -> failure(result.toErrorModel())
        }
    }

    // ─────────────────────────────────────────────────────────────
    // GraphQL
    // ─────────────────────────────────────────────────────────────

    suspend fun fetchAuctionSummary(id: Int): Result<AuctionDetails> {
        // A Success with null data still becomes failure(ErrorModel.Other), where ErrorModel is
        // the alias for app.model2.ApiResult. A GraphQL Error is converted through toResult
        // instead.
        return when (val result = graphQL.fetchAuctionSummary(id)) {
            is GraphQlResult.Success -> result.data?.let {
                success(it.toCriteria())
            } ?: failure(ErrorModel.Other)
            is GraphQlResult.Error -> failure(result.toResult())
        }
    }

    // ─────────────────────────────────────────────────────────────
    // Notifier
    // ─────────────────────────────────────────────────────────────

    /**
     * Subscribes to real-time auction updates through NotifierDataSource.
     * The subscription is released when the flow is cancelled.
     */
    fun subscribeToUpdates(channels: List<Int>, tag: String): Flow<ConnectionState> =
        callbackFlow {
            // create runs once per collection, and the returned handle is owned by that collection
            // alone. The callbacks use trySend, which never suspends, so they can be called from
            // outside a coroutine. Its result is not checked.
            val handle = notifierDataSource.create(
                channels,
                tag,
                object : SocketCallbacks {
                    // Connect is emitted each time the socket reports it is open.
                    override fun onOpen() { trySend(ConnectionState.Connect) }
                    override fun onMessage(data: NotifierDto) {
                        // The id is the text after the last underscore. For example, "auction_42"
                        // gives 42. A string with no underscore is parsed whole, and a non-numeric
                        // tail such as "auction_x" drops the message without emitting anything.
                        val id = data.id.substringAfterLast("_").toIntOrNull() ?: return
                        // The update carries the parsed id, the room model converted from the same
                        // message, and the message's newBidder value.
                        trySend(ConnectionState.Update(id, data.toRoomModel(), data.newBidder))
                    }
                    // Called when the socket connects again after it was lost.
                    override fun onClosed() { trySend(ConnectionState.Reconnect) }
                    // Called on the first reconnect attempt after the connection was lost.
                    override fun onFailure() { trySend(ConnectionState.Disconnect) }
                }
            )
            // Keeps the flow open until the collector cancels, then closes the socket so the
            // listener stops receiving events.
            awaitClose { handle.close() }
        }
}
