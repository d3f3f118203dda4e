package unnamed

import com.beltezo.cloud.api.YunRoleApi

/**
 * Stand-in written from its callers: rows of a member's role list. A RoleSection holds a title,
 * an optional description and the roles listed under it (empty when none is chosen).
 */
sealed class RoleListItem {
    data class RoleSection(
        val title: String,
        val desc: String?,
        val roles: List<YunRoleApi.RoleInfo>
    ) : RoleListItem()
}
