/*
 * Screen state for feedback, holding only whether a submit is running.
 */
package feedback

data class FeedbackViewState(
    val isLoadingSubmit: Boolean = false
)
