package unnamed

/**
 * The last check of HomePageFlowConfig.validateFlows, for the flow item types its own branches do not name: an item is
 * kept when the home flow builds a card for it (HomeBoardRepository.buildCards): a super transaction board (already
 * filtered by filterSuperTransactions), the habit clock-in card "习惯打卡", or a to-do card.
 */
object FlowItemValidator {
    fun isValid(item: TypedName?): Boolean {
        if (item == null) return false
        return when (item.type) {
            "super_transaction", "todo_card" -> true
            "clockin_card" -> "习惯打卡" == item.name
            else -> false
        }
    }
}
