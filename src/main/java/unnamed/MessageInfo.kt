package unnamed

/**
 * The message center's summary row of one kind of message (activity or system notices): the latest message's text
 * and time, and how many of that kind are unread. The defaults are an empty row with nothing unread.
 */
data class MessageInfo(
    val content: String = "",
    val time: String = "",
    val unReadMsgCount: Int = 0
)
