package app.ui

/**
 * Whether the app may post notifications, as [PermissionManager.getNotificationStatus] reports it:
 * GRANTED, CAN_ASK (the runtime permission can still be requested) or CANT_ASK (only the app's
 * system settings can turn notifications on).
 */
enum class NotificationStatus {
    GRANTED,
    /**
     * Only from this state can the app request the permission itself.
     */
    CAN_ASK,
    CANT_ASK,
}
