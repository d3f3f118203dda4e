package unnamed

class TodoCard(
    cardName: String?,
    cardId: String?
) {
    var type = "todo_card"
    val cardName = cardName
    val cardId = cardId

    companion object {
        fun generateListId(): String {
            val timestamp: String = (System.currentTimeMillis() / 1000).toString()
            val randomNumber: Int = (0..99).random()
            return if (randomNumber < 10) {
                "todoCardList_${timestamp}0${randomNumber}"
            } else {
                "todoCardList_${timestamp}${randomNumber}"
            }
        }
    }
}
