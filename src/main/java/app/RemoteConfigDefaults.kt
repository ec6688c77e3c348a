/*
 * Holds one complete set of link, mail and phone strings as an immutable data class.
 */
package app

/**
 * All twenty-four properties are non-null Strings without defaults, so each construction must
 * supply every one, and the generated equals and copy cover all of them.
 */
data class RemoteConfigDefaults(
    val webUrl: String,
    val financeUrl: String,
    val financeMail: String,
    val faqUrl: String,
    val createAccountUrl: String,
    val forgotPasswordUrl: String,
    val sustainabilityUrl: String,
    val privacyPolicyUrl: String,
    val termsOfServiceUrl: String,
    val aboutUrl: String,
    val complaintUrl: String,
    val deleteAccountUrl: String,
    val accountInfoUrl: String,
    val purchaseHistoryUrl: String,
    val freightInfoUrl: String,
    val buyingUrl: String,
    val buyingYoutubeUrl: String,
    val sellingUrl: String,
    val chatUrl: String,
    val supportPhone: String,
    val supportPhoneInternational: String,
    val supportMail: String,
    val loginUrl: String,
    val anthesisUrl: String,
)
