package unnamed

/**
 * Hands the account ids of a tapped account group from the category/tag page to the page it
 * opens one level down, which merges them into its selection once and then clears them.
 */
object AccountIdCache {

    private val ids = mutableListOf<String>()

    fun setAccountIds(accountIds: List<String>) {
        ids.clear()
        ids.addAll(accountIds)
    }

    fun getIds(): List<String> = ids.toList()

    fun clear() {
        ids.clear()
    }
}
