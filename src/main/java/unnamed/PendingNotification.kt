package unnamed

/**
 * The next book-home notice to show (NewNotificationHelper.pollPending), as the notice bar reads it.
 */
class PendingNotification(val message: BookMessageService.Message) {
    val id: String get() = message.id
    val priority: Int get() = message.priority
    val content: String get() = message.content
    val actionUrl: String? get() = message.actionUrl
    val actionText: String? get() = message.actionText
    val isClosable: Boolean get() = message.closable
}
