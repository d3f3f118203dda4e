package unnamed

/**
 * Title: ActionEvent<br></br>
 * Description: 事件记录<br></br>
 */
data class MessageItemEvent(val id: Int, val data: Any? = null) {
    /**
     * Prints the name ActionEvent, not the class name MessageItemEvent.
     */
    override fun toString(): String = "ActionEvent(id=$id, data=$data)"
}
