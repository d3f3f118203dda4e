/*
 * Immutable UI state for the message center: activity and system messages, book messages and a
 * red-point flag.
 */
package unnamed

data class MsgCenterScreenUiState(
    val activityMsg: MessageInfo? = null,
    val systemMsg: MessageInfo? = null,
    val bookMessageList: List<BookMessage> = CollectionUtils.emptyList(),
    val isHideAllCleanRedPoint: Boolean = true
)
