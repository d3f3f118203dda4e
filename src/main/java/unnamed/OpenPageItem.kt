package unnamed

/**
 * 默认打开页面的选项数据
 */
data class OpenPageItem(
    val id: Int,
    val pageTitle: String = "",
    var checked: Boolean = false,
    val itemType: Int = 0
) {
    /**
     * An empty companion lets extensions be declared on OpenPageItem.Companion.
     */
    companion object
}
