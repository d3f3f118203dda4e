package unnamed

/** The message list the message center shows when one kind (a book's, activity or system messages) is opened. */
data class MessageListState(
    val messages: List<MessageDetail> = emptyList()
)
