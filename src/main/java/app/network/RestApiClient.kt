package app.network

import app.auth.dto.BankIdCollectDto
import app.auth.dto.BankIdStartDto
import app.auth.dto.UserDataDto
import app.auth.request.BankIdCancelRequest
import app.auth.request.BankIdCollectRequest
import app.bid.AppConfigDto
import app.bid.CurrentUserBidDto
import app.bid.FavoriteItemDto
import app.bid.PaginatedResponse
import app.bid.PlaceBidDto
import app.bid.SavedSearchDto
import app.bid.ServerDateTimeDto
import app.bid.SsoTokenDto
import app.bid.TermsDto
import app.bid.UserBidDto
import app.bid.UserSettingsDto
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import model.request.ClearMaxBidRequest
import model.request.DeleteSavedSearchesRequest
import model.request.FeedbackRequest
import model.request.OmitEndNotificationRequest
import model.request.PlaceBidRequestDto
import model.request.SaveSearchDto
import model.request.SavedSearchNotifyRequest
import model.request.SavedSearchUpdateRequest
import model.request.SetFavoriteDto
import model.request.SubscribeNewsletterDto
import model.request.UpdateFirebaseTokenDto

/**
 * REST API client implementation.
 *
 * All calls are wrapped in [RequestHelper.runWithTokenRefresh].
 */
class RestApiClient(
    private val httpClient: HttpClient,
) : ApiService {

        /**
         * Collects the BankID authentication status.
         *
         * @param orderRef The unique identifier for the BankID order.
         * @param autoStart Whether to automatically start the BankID authentication process.
         * @return A [BankIdCollectDto] containing the collected BankID data.
         */
        override suspend fun collectBankId(
            orderRef: String,
            autoStart: Boolean
        ): ApiResult<BankIdCollectDto> {
            // The whole request is built inside the lambda, so if runWithTokenRefresh runs the
            // block again after a token refresh, a fresh request with the same body is sent. The
            // returned type is taken from the function's declared return type.
            return RequestHelper.runWithTokenRefresh {
                val response = httpClient.post {
                    // This path is relative and has no "rest/" prefix, unlike the user endpoints,
                    // so it resolves against whatever base URL the HttpClient was configured with.
                    url("bankid/collect")
                    setBody(BankIdCollectRequest(orderRef, autoStart))
                }

                // body() deserializes into BankIdCollectDto, inferred from the return type. The
                // status code is not checked here, so an error body that does not match this type
                // fails during deserialization.
                response.body()
            }
         }

        /**
         * Starts the BankID authentication process.
         *
         * Sends a request to the authentication service to initiate BankID login.
         *
         * @return A [BankIdStartDto] containing the response data for the BankID start request.
         */
        override suspend fun startBankId(): ApiResult<BankIdStartDto> {
            return RequestHelper.runWithTokenRefresh {
                // Starting BankID is a GET with no body. Any state it needs comes from the
                // client's defaults.
                val response = httpClient.get {
                    url("bankid/auth")
                }

                response.body()
            }
        }

        /**
         * Updates the user settings with the provided data.
         *
         * @param settings The [UserSettingsDto] object containing the updated settings (nullable).
         */
        override suspend fun updateUserSettings(settings: UserSettingsDto?): ApiResult<Unit> {
            // Returns ApiResult<Unit> from runWithTokenRefresh so the override matches the
            // interface's return type.
            return RequestHelper.runWithTokenRefresh {
                httpClient.put {
                    url("rest/user/settings")
                    // settings may be null and is passed to setBody unchanged. This method adds no
                    // null check.
                    setBody(settings)
                }
                // Ends the lambda with Unit so the block does not yield the HttpResponse from put.
                // The response is discarded without reading its body.
                Unit
            }
        }

        /**
         * Logs out the user by making a POST request to the logout endpoint.
         */
        override suspend fun logout(): ApiResult<Unit> {
            return RequestHelper.runWithTokenRefresh {
                httpClient.post {
                    url("rest/user/logout")
                }
                Unit
            }
        }

        /**
         * Omits the end notification for a specific product.
         *
         * @param productId The ID of the product for which the end notification should be omitted.
         */
        override suspend fun omitProductEndNotification(productId: Int): ApiResult<Unit> {
            return RequestHelper.runWithTokenRefresh {
                httpClient.post {
                    url("rest/product/omit-end-notification")
                    setBody(OmitEndNotificationRequest(productId))
                }
                Unit
            }
        }

        /**
         * Updates a saved search.
         *
         * @param id The ID of the saved search to update.
         * @param title The new title for the saved search.
         * @param active Whether the saved search is active or not (nullable).
         */
        override suspend fun updateSavedSearch(
            id: Int,
            title: String,
            active: Boolean?
        ): ApiResult<Unit> {
            // The status of the PUT is not inspected here, so callers only see failures that
            // surface as exceptions from the client or the wrapper.
            return RequestHelper.runWithTokenRefresh {
                httpClient.put {
                    // id is written straight into the path, so the server identifies the search by
                    // URL and the body carries only the changed fields.
                    url("rest/saved-searches/$id")
                    // active is nullable and goes into the request as given, so null is sent
                    // rather than omitted by this code.
                    setBody(SavedSearchUpdateRequest(title, active))

                }
                Unit
            }
        }

        /**
         * Retrieves user data.
         *
         * @return A [UserDataDto] object containing the user data.
         */
        override suspend fun getUserData(): ApiResult<UserDataDto> {
            return RequestHelper.runWithTokenRefresh {
                val response = httpClient.get {
                    url("rest/user/data")
                }

                response.body()
            }
        }

        /**
         * Accepts the terms and conditions.
         */
        override suspend fun acceptTerms(): ApiResult<Unit> {
            return RequestHelper.runWithTokenRefresh {
                httpClient.post {
                    url("rest/user/accept-terms")
                }
                Unit
            }
        }

        /**
         * Clears the maximum bid for a specific product.
         *
         * @param productId The ID of the product
         */

        override suspend fun clearMaxBid(productId: Int): ApiResult<Unit> {
            return RequestHelper.runWithTokenRefresh {
                httpClient.post {
                    url("rest/bid/clear-max-bid")
                    setBody(ClearMaxBidRequest(productId))
                }
                Unit
            }
        }

        /**
         * Creates a new saved search.
         *
         * @param search The [SaveSearchDto] object representing the saved search to create (nullable).
         */
        override suspend fun createSavedSearch(search: SaveSearchDto?): ApiResult<Unit> {
            return RequestHelper.runWithTokenRefresh {
                httpClient.post {
                    url("rest/saved-searches")
                    // search is nullable and passed through as-is, the same as updateUserSettings.
                    setBody(search)
                }
                Unit
            }
        }

        /**
         * Sets the notification status for saved searches.
         *
         * @param notify Boolean indicating whether notifications should be enabled.
         */
        override suspend fun setSavedSearchesNotify(notify: Boolean): ApiResult<Unit> {
            return RequestHelper.runWithTokenRefresh {
                httpClient.put {
                    // This is the same path as createSavedSearch and getSavedSearches. Only the
                    // HTTP method (PUT here) and the body type distinguish the operations.
                    url("rest/saved-searches")
                    setBody(SavedSearchNotifyRequest(notify))
                }
                Unit
            }
        }

        /**
         * Subscribes to the newsletter with the provided email address.
         *
         * @param email The email address to subscribe.
         * @return Unit
         */
        override suspend fun subscribeNewsletter(email: String): ApiResult<Unit> {
            return RequestHelper.runWithTokenRefresh {
                httpClient.post {
                    url("rest/newsletter/subscribe")
                        setBody(SubscribeNewsletterDto(email))
                }
                Unit
            }
        }

        /**
         * Retrieves the current user's bid for a specific product.
         *
         * @param productId The ID of the product for which to retrieve the bid info.
         * @return A [CurrentUserBidDto] containing the user's current bid information.
         */
        override suspend fun getCurrentBid(productId: Int): ApiResult<CurrentUserBidDto> {
            return RequestHelper.runWithTokenRefresh {
                val response = httpClient.get {
                    // productId is placed in the path rather than sent as a query parameter or
                    // body.
                    url("rest/user/current-bid/product/${productId}")
                }

                response.body()
            }
        }

        /**
         * Places a bid on a product.
         *
         * @param productId The ID of the product.
         * @param bid The bid amount (nullable).
         * @param maxBid The maximum bid amount (nullable).
         * @return A [PlaceBidDto] object containing the bid response.
         */
        override suspend fun placeBid(productId: Int, bid: Long?, maxBid: Long?): ApiResult<PlaceBidDto> {
            return RequestHelper.runWithTokenRefresh {
                val response = httpClient.post {
                    url("rest/bid")
                    // bid and maxBid are both nullable and forwarded unchanged, so the combination
                    // of values sent is decided by the caller.
                    setBody(PlaceBidRequestDto(productId, bid, maxBid))
                }

                response.body()
            }
         }

        /**
         * Deletes saved searches by their IDs.
         *
         * @param ids List of saved search IDs to delete.
         */
        override suspend fun deleteSavedSearches(ids: List<Int>): ApiResult<Unit> {
            return RequestHelper.runWithTokenRefresh {
                // DELETE carries its ids in a JSON body rather than the URL. An empty list is
                // still sent as a request.
                httpClient.delete {
                    url("rest/saved-searches")
                    setBody(DeleteSavedSearchesRequest(ids))
                }
                Unit
            }
        }

        /**
         * Retrieves the terms and conditions data.
         *
         * @return A [TermsDto] object containing the terms and conditions data.
         */

        override suspend fun getTerms(): ApiResult<TermsDto> {
            return RequestHelper.runWithTokenRefresh {
                val response = httpClient.get {
                    url("rest/terms")
                }

                response.body()
            }
        }

        /**
         * Fetches the Single Sign-On (SSO) token from the API.
         *
         * @return A [SsoTokenDto] object containing the SSO token data.
         */
        override suspend fun getSsoToken(): ApiResult<SsoTokenDto> {
            return RequestHelper.runWithTokenRefresh {
                val response = httpClient.get {
                    url("rest/user/sso")
                }

                response.body()
            }
        }

        /**
         * Fetches the list of app configurations from the API.
         *
         * @return A list of [AppConfigDto] objects containing the configuration data.
         */

        override suspend fun getAppConfig(): ApiResult<List<AppConfigDto>> {
            return RequestHelper.runWithTokenRefresh {
                val response = httpClient.get {
                    url("rest/app-config")
                }

                response.body()
            }
        }

        /**
         * Updates the Firebase token for the user.
         *
         * Sends the old and new Firebase tokens to the server to register the new token.
         *
         * @param oldFirebaseToken The previous Firebase token to be replaced.
         * @param newFirebaseToken The new Firebase token to register.
         */

        override suspend fun registerFirebaseToken(oldFirebaseToken: String, newFirebaseToken: String): ApiResult<Unit> {
            return RequestHelper.runWithTokenRefresh {
                httpClient.post {
                    url("rest/user/firebase")
                    // Both tokens are sent together so the server can swap the old registration
                    // for the new one in one call.
                    setBody(UpdateFirebaseTokenDto(oldFirebaseToken, newFirebaseToken))
                }
            }
        }

        /**
         * Fetches the current server date and time.
         *
         * @return A [ServerDateTimeDto] containing the server's datetime information.
         */
        override suspend fun getServerDate(): ApiResult<ServerDateTimeDto> {
            return RequestHelper.runWithTokenRefresh {
                val response = httpClient.get {
                    url("rest/server-date")
                }

                response.body()
            }
        }

        /**
         * Retrieves user settings from the API.
         *
         * @return A [UserSettingsDto] containing the user's settings.
         */

        override suspend fun getUserSettings(): ApiResult<UserSettingsDto> {
            return RequestHelper.runWithTokenRefresh {
                val response = httpClient.get {
                    url("rest/user/settings")
                }

                response.body()
            }
        }

        /**
         * Cancels an ongoing BankID authentication process.
         *
         * @param orderRef A unique reference identifying the BankID order to cancel.
         */
        override suspend fun cancelBankId(orderRef: String): ApiResult<Unit> {
            return RequestHelper.runWithTokenRefresh {
                httpClient.post {
                    url("bankid/cancel")
                    setBody(BankIdCancelRequest(orderRef))
                }
                Unit
            }
        }

        /**
         * Returns the list of the users favorite product IDs.
         *
         * @return List of integers.
         */
        override suspend fun getFavoriteIds(): ApiResult<List<Int>> {
            // The response is expected to be a bare JSON array of product IDs, deserialized to
            // List<Int>.
            return RequestHelper.runWithTokenRefresh {
                val response = httpClient.get {
                    url("rest/user/favorite-ids")
                }

                response.body()
            }
        }

        /**
         * Returns the list of the users saved searches.
         *
         * @return List of SavedSearchDto.
         */

        override suspend fun getSavedSearches(): ApiResult<List<SavedSearchDto>> {
            return RequestHelper.runWithTokenRefresh {
                val response = httpClient.get {
                    url("rest/saved-searches")
                }

                response.body()
            }
        }

        /**
         * Sets the user's favourite status for the product with the specific product id.
         *
         * @return Unit.
         */

        override suspend fun setFavorite(productId: Int, favorite: Boolean): ApiResult<Unit> {
            return RequestHelper.runWithTokenRefresh {
                httpClient.post {
                    url("rest/user/favorites")
                    // One call sets either state. The favorite flag says whether the product is
                    // added to or removed from favorites.
                    setBody(SetFavoriteDto(productId, favorite))

                }
                Unit
            }
        }

        /**
         * Returns the Users favorite list.
         *
         * @return PaginatedResponse<FavoriteItemDto>
         */
        override suspend fun getFavorites(): ApiResult<PaginatedResponse<FavoriteItemDto>> {
            return RequestHelper.runWithTokenRefresh {
                val response = httpClient.get {
                    url("rest/user/favorites")
                    // Int.MAX_VALUE asks for every favorite in a single page. No further pages are
                    // requested, so the result is whatever the server returns for that limit.
                    parameter("limit", Int.MAX_VALUE)
                }

                response.body()
            }
        }

        /**
         * Sends feedback for a specific product.
         *
         * @param productId The ID of the product for which feedback is being sent.
         * @param message The feedback message to be sent.
         * @return Unit
         */

        override suspend fun sendFeedback(
            productId: Int,
            message: String
        ): ApiResult<Unit> {
            return RequestHelper.runWithTokenRefresh {
                httpClient.post {
                    url("rest/feedback")
                    setBody(FeedbackRequest(productId, message))
                }
                Unit
            }
        }

        /**
         * Returns a paginated list of the users bids.
         *
         * @return PaginatedResponse of UserBidDto.
         */
    override suspend fun getUserBids(): ApiResult<PaginatedResponse<UserBidDto>> {
        return RequestHelper.runWithTokenRefresh {
            val response = httpClient.get {
                url("rest/user/bids")
                // Same single-page approach as getFavorites: the limit is set to Int.MAX_VALUE and
                // only the first page is read.
                parameter("limit", Int.MAX_VALUE)
            }

            response.body()
        }
    }
}
