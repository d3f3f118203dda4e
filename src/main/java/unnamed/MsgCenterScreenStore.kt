package unnamed

/**
 * The messages the message center loaded last, by kind, and whether its clear-all red point shows; the list screen
 * filters them when a kind is opened.
 */
object MsgCenterScreenStore {
    var activityMessages: List<MessageDetail> = emptyList()
    var systemMessages: List<MessageDetail> = emptyList()
    var bookMessages: List<MessageDetail> = emptyList()
    var hideAllCleanRedPoint: Boolean = false
}
