package unnamed

/**
 * 角色成员点击事件
 */
data class RoleMemberClick(
    val id: Int = -1,
    val data: Any? = null
)
