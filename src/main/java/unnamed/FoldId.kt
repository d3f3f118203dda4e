package unnamed

/**
 * 折叠 id。
 *
 * @param foldIds 存放折叠的 id。
 */
data class FoldId(val foldIds:ArrayList<String> = ArrayList())
