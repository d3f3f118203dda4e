package unnamed

/**
 * <pre>
 *     desc   : 成员vo
 * </pre>
 */
data class MemberVo(
    // 成员名称
    var name: String = "",
    // 成员头像在本地的资源id
    var iconRes: Int = 0,
    // 头像的url
    var iconUrl: String = "",
    // 成员头像不显示时的占位图
    var iconPlaceholderRes: Int = 0,
    // 角标
    var tagRes: Int = 0,
    // 角标的Url
    var tagUrl: String = "",
    // 是否可以编辑
    var editable: Boolean = true,
    // 是否是添加
    var isAddBtn: Boolean = false,
    // 是否是删除
    var isDelBtn: Boolean = false,
    // 附带的额外信息
    var extra: Any? = null
)
