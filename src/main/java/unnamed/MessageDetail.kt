package unnamed

/**
 * 定义基础数据bean
 */
data class MessageDetail(
    /**
     * 账本ID
     */
    val bookId: String = "",
    /**
     *  组件消息id
     */
    val messageId: Long = -1,
    /**
     * 账本名称
     */
    val bookName: String = "",
    /**
     * 账本头像
     */
    val bookIcon: Any? = null,
    /**
     * 消息时间
     */
    val time: String = "",
    /**
     * 消息标题
     */
    val messageTitle: String = "",
    /**
     * 用户头像
     */
    val userIcon: Any? = null,
    /**
     * 用户昵称
     */
    val userName: String = "",
    /**
     * 消息内容
     */
    val messageContent: String = "",
    /**
     * 是否未读
     */
    val isUnRead: Boolean = false,
    /**
     * 跳转链接
     */
    val gotoUrl: String = "",
    /**
     * 按钮文案
     */
    val btnText: String? = null,
    /**
     *  范围
     */
    val scope: Int = 0,
)
