package unnamed

import com.beltezo.cloud.api.YunRoleApi

/**
 * Stand-in written from its callers: the role page of the role-pay bottom sheet (its title, the
 * confirm text shown as desc, an optional bottom note, whether roles may be picked, and the roles).
 */
data class RoleContent(
    val title: String,
    val desc: String,
    val dialogBottomText: String? = null,
    val selectable: Boolean = false,
    val roles: List<YunRoleApi.RoleInfo> = emptyList()
)
