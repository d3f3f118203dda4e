package unnamed

/**
 * Action回调事件
 * @property actionId   事件标识
 * @property any     事件携带的额外数据
 */
data class ActionEvent(
    var actionId: String,
    var any: Any? = null
) {
    /**
     * Same shape as the generated data class text, and any prints through its own toString.
     */
    override fun toString(): String {
        return "ActionEvent(actionId=$actionId, any=$any)"
    }
}
