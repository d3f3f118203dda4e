/*
 * Picks a selected pair from a default choice and an id lookup that subclasses supply.
 */
package unnamed

import kotlin.Pair

abstract class SelectableList<T, V>(val selectedId: String?, val dataList: List<T>) {

    /**
     * A non-empty id whose lookup fails keeps the default, or null when defaults are off.
     */
    fun resolveSelection(isNeedSelectDataByDefault: Boolean): Pair<T, V>? {
        var ret: Pair<T, V>? = if (isNeedSelectDataByDefault) defaultSelection() else null
        if (!selectedId.isNullOrEmpty()) {
            ret = getSelectedItemById() ?: ret
        }

        return ret
    }

    abstract fun defaultSelection(): Pair<T, V>?
    abstract fun getSelectedItemById(): Pair<T, V>?

}
