/*
 * A selectable option whose condition name defaults to its display name.
 */
package unnamed

data class SelectItem(
    val itemName: String, // 展示的名字
    val selectName: String = itemName, // 选中条件名
    var isSelect: Boolean = false,
    val key: String = "",
    var isShowRedDot: Boolean = false
)
