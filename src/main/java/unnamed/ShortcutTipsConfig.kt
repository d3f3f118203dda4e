package unnamed

/**
 * 快捷方式提示配置。
 * @param triedCreate 是否已经尝试过创建快捷方式。
 * @param bookName 账本名称。
 */
data class ShortcutTipsConfig(
    val triedCreate: Boolean = false,
    val bookName: String = ""
)
