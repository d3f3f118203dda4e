/*
 * Base for a list with an optional selected id, where subclasses decide the default and matched
 * entries.
 */
package unnamed

/**
 * 可选数据
 */
abstract class SelectableData(
    val selectedId: String?,
    val dataList: List<ItemData>
) {

    /**
     * A non-empty selectedId prefers matchedSelection; if that finds nothing, the result falls
     * back to the default, and only when one was requested.
     */
    fun resolveSelection(isNeedSelectDataByDefault: Boolean): Pair<String, ItemData>? {
        var result: Pair<String, ItemData>? = if (isNeedSelectDataByDefault) defaultSelection() else null
        if (!selectedId.isNullOrEmpty()) {
            result = matchedSelection() ?: result
        }
        return result
    }

    abstract fun defaultSelection(): Pair<String, ItemData>?
    abstract fun matchedSelection(): Pair<String, ItemData>?
}
