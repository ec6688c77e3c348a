/*
 * Holds one link string per help or info topic; every field defaults to an empty string, so the
 * state can be built before any link is known.
 */
package account

data class AccountUrlsUiState(
    val faq: String = "",
    val finance: String = "",
    val freight: String = "",
    val buying: String = "",
    val buyingYoutubeEmbed: String = "",
    val terms: String = "",
    val complaint: String = "",
    val sustainability: String = "",
    val selling: String = "",
    val about: String = "",
    val privacyPolicy: String = "",
    val supportChat: String = ""
)
