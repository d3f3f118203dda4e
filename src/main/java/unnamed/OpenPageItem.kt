package unnamed

/**
 * 默认打开页面的选项数据
 */
data class DefaultOpenPageItem(
    val id: Int,
    val pageTitle: String = "",
    var isChecked: Boolean = false,
    val itemType: Int = 0
) {
    /**
     * An empty companion lets extensions be declared on DefaultOpenPageItem.Companion.
     */
    companion object
}
