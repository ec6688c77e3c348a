/*
 * Serves remote config values by key from a settings cache, fetching the whole config from the
 * server when the cached value is missing or older than an hour. get delegates to fetchConfig and
 * adds tracking parameters to sensitive keys. fetchConfig reads the cache, shares one in-flight
 * request among concurrent callers through activeJob, writes every returned entry back with a
 * fresh timestamp, and falls back to defaultFor when no value is available.
 */
package app.auction.repository

import app.RemoteConfigDefaults
import app.bid.AppConfigDto
import app.network.ApiResult
import app.network.ApiService
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.datetime.Clock
import com.russhwolf.settings.Settings
import app.util.addUtmParams

/**
 * Repository to retrieve the config, cached in the settings.
 */
class ConfigRepository(
    private val cache: Settings,
    private val rest: ApiService,
    private val defaults: RemoteConfigDefaults
) {

    /**
     * key is the remote config name and the cache suffix; sensitive values (links to the web site)
     * get the app's tracking parameters before get returns them.
     */
    enum class ConfigKey(val key: String, val sensitive: Boolean) {
        MIN_VERSION_ANDROID("appMinVersionAndroid", false),
        MIN_VERSION_IOS("appMinVersionIos", false),
        WEB_URL("webUrl", true),
        FINANCE_URL("financeUrl", true),
        FINANCE_MAIL("financeMail", false),
        FAQ_URL("faqUrl", true),
        CREATE_ACCOUNT_URL("createBuyerAccountUrl", true),
        FORGOT_PASSWORD_URL("forgotBuyerPasswordUrl", true),
        SUSTAINABILITY_URL("sustainabilityUrl", true),
        PRIVACY_POLICY_URL("privacyPolicyUrl", true),
        TERMS_URL("termsOfServiceUrl", true),
        ABOUT_URL("aboutUrl", true),
        COMPLAINT_URL("complaintUrl", true),
        DELETE_ACCOUNT_URL("deleteAccountUrl", true),
        ACCOUNT_INFO_URL("buyerInfoUrl", true),
        PURCHASE_HISTORY_URL("buyerWinUrl", true),
        FREIGHT_INFO_URL("freightInfoUrl", true),
        BUYING_URL("buyingUrl", true),
        BUYING_YOUTUBE_URL("buyingYoutubeUrl", false),
        SELLING_URL("sellingUrl", true),
        CHAT_URL("chatUrl", true),
        SUPPORT_PHONE("supportPhone", false),
        SUPPORT_PHONE_INTERNATIONAL("supportPhoneInt", false),
        SUPPORT_MAIL("supportMail", false),
        LOGIN_URL("loginUrl", true),
        ANTHESIS_URL("anthesisInfoUrl", false),
    }

    /**
     * A single timestamp, in epoch seconds, covers every cached entry, so one refresh renews all
     * keys at once.
     */
    private val updatedTimeKey = "config_updated_time"
    private val keyPrefix = "config_"
    // in seconds
    private val cacheTtl = 3600L

    /**
     * Every path through fetchConfig ends in a cached, fetched or default value, so the result is
     * not null in practice despite the nullable type.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun get(key: ConfigKey): String? {
        val result = fetchConfig(key)
        // The tracking parameters are added to cached, fetched and default values alike.
        return if (!key.sensitive) result else result?.let(::addUtmParams)
    }

    // shared request so that concurrent lookups fetch the config only once
    private var activeJob: Deferred<ApiResult<List<AppConfigDto>>>? = null

    @Suppress("UNCHECKED_CAST")
    private suspend fun fetchConfig(key: ConfigKey) = coroutineScope  {
        var result = cache.getStringOrNull(keyPrefix + key.key)
        val updatedTime = cache.getLongOrNull(updatedTimeKey)
        val now = Clock.System.now().epochSeconds
        // A hit needs both the value and the timestamp, and the window is exclusive: with an entry
        // stored at 1_000 s, a lookup at 4_599 s is served from cache while one at 4_600 s
        // refetches.
        if (updatedTime != null && result != null && updatedTime + cacheTtl > now) {
            return@coroutineScope result
        } else {
            // Only a caller that finds no shared job starts the request; later callers that find
            // activeJob set await the same Deferred instead of issuing their own.
            if (activeJob == null) {
                activeJob = async {
                    rest.getAppConfig()
                }
            }
            try {
                val response = activeJob!!.await()
                if (response is ApiResult.Success<List<AppConfigDto>>) {
                    // The stale cached value is dropped here, so a key absent from a successful
                    // response falls back to its default rather than keeping the old value.
                    result = null
                    response.value.forEach { dto ->
                        cache.putString(keyPrefix + dto.key, dto.value)
                        if (dto.key == key.key) result = dto.value
                    }
                    // The timestamp is written on success even when the requested key was missing,
                    // which restarts the one-hour window for all keys.
                    cache.putLong(updatedTimeKey, now)

                    if (result == null) {
                        result = defaultFor(key)
                    }
                } else {
                    // On a failed request a stale cached value is still preferred over the
                    // default.
                    if (result == null) {
                        result = defaultFor(key)
                    }
                }
                return@coroutineScope result
            } finally {
                // Clearing the shared job lets the next expired lookup start a fresh request
                // instead of reusing this finished result.
                activeJob = null
            }
        }
    }

    /**
     * The when is exhaustive over ConfigKey, so a new key will not compile until it gets a default
     * here. Minimum versions default to 0.0.0.
     */
    private fun defaultFor(key: ConfigKey): String {
        return when (key){
            ConfigKey.MIN_VERSION_ANDROID -> "0.0.0"
            ConfigKey.MIN_VERSION_IOS -> "0.0.0"
            ConfigKey.WEB_URL -> defaults.webUrl
            ConfigKey.FINANCE_URL -> defaults.financeUrl
            ConfigKey.FINANCE_MAIL -> defaults.financeMail
            ConfigKey.FAQ_URL -> defaults.faqUrl
            ConfigKey.CREATE_ACCOUNT_URL -> defaults.createAccountUrl
            ConfigKey.FORGOT_PASSWORD_URL -> defaults.forgotPasswordUrl
            ConfigKey.SUSTAINABILITY_URL -> defaults.sustainabilityUrl
            ConfigKey.PRIVACY_POLICY_URL -> defaults.privacyPolicyUrl
            ConfigKey.TERMS_URL -> defaults.termsOfServiceUrl
            ConfigKey.ABOUT_URL -> defaults.aboutUrl
            ConfigKey.COMPLAINT_URL -> defaults.complaintUrl
            ConfigKey.DELETE_ACCOUNT_URL -> defaults.deleteAccountUrl
            ConfigKey.ACCOUNT_INFO_URL -> defaults.accountInfoUrl
            ConfigKey.PURCHASE_HISTORY_URL -> defaults.purchaseHistoryUrl
            ConfigKey.FREIGHT_INFO_URL -> defaults.freightInfoUrl
            ConfigKey.BUYING_URL -> defaults.buyingUrl
            ConfigKey.BUYING_YOUTUBE_URL -> defaults.buyingYoutubeUrl
            ConfigKey.SELLING_URL -> defaults.sellingUrl
            ConfigKey.CHAT_URL -> defaults.chatUrl
            ConfigKey.SUPPORT_PHONE -> defaults.supportPhone
            ConfigKey.SUPPORT_PHONE_INTERNATIONAL -> defaults.supportPhoneInternational
            ConfigKey.SUPPORT_MAIL -> defaults.supportMail
            ConfigKey.LOGIN_URL -> defaults.loginUrl
            ConfigKey.ANTHESIS_URL -> defaults.anthesisUrl
        }
    }
}
