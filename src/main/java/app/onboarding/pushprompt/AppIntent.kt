package app.onboarding.pushprompt

/**
 * The pages of the onboarding pager, in the order PushPermissionScreen shows them.
 */
enum class AppIntent {
    /**
     * Keep this order in step with the pages PushPermissionScreen shows.
     */
    WELCOME,
    BIDDING,
    SAVED,
    PUSH,
}
