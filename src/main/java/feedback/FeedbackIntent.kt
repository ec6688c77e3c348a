/*
 * Feedback intents, each carrying an action name for analytics tracking.
 */
package feedback

sealed class FeedbackIntent(val action: String) {
    data class Submit(val rating: Int, val comment: String?): FeedbackIntent("Submit")
}
