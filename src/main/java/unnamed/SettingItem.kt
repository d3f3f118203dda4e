package unnamed

/**
 * 设置页面list item
 */
class SettingItem(
    // 每个item的唯一id
    val settingId: Int = -1,

    // 每个item设置名称
    val settingName: String = "",

    // 每个item设置label
    val settingLabel: String = "",

    // 每个item设置内容
    val settingContent: String = "",

    // 每个item小尾巴上的文本（不一定有）
    var settingRightText: String = "",

    // 每个item右边视图类型
    val rightViewType: String = "",

    // 是否打开
    val isOpenSwitch: Boolean = false
)
