package unnamed

/**
 * 批量编辑界面的item模型
 */
data class TransTemplateMultiEditBean(
    var id: String = "",
    var name: String = "",
    var isSelected: Boolean = false,
    val rawData: Any? = null
)
