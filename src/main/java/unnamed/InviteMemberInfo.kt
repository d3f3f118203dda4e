package unnamed

/**
 * 邀请成员信息实体
 */
data class InviteMemberInfo(
    //账本icon图片
    var bookIconUrl: String = "",
    //账本名字
    var bookName: String = "",
    // 账本的模版名称
    var bookTemplateName: String = "",
    // 账本所有者名字
    var bookOwnerName: String = "",
    // 账本成员数量
    var bookMemberSize: Int = 0
)
