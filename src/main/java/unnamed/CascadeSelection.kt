/*
 * Resolves a two-level selection into a (group id, sub item) pair: either the first sub item whose
 * id equals selectedId, or by default the first group's first sub item. The default throws if
 * either list is empty.
 */
package unnamed

class CascadeSelection(currentId: String?, dataList: List<ItemData>) :
    SelectableData(currentId, dataList) {

    override fun defaultSelection(): Pair<String, ItemData>? {
        // 默认选中第一个分组的第一个子项
        return dataList.first().id to dataList.first().subItems.first()
    }

    override fun matchedSelection(): Pair<String, ItemData>? {
        dataList.forEach {
            val matchedItem = it.subItems.find { subId -> subId.id == selectedId }
            if (matchedItem != null) {
                return (it.id to matchedItem)
            }
        }
        return null
    }
}
