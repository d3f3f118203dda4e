/*
 * Renders the role at index in items as a selectable card with its price label, followed by a
 * divider except after the last row; taps pass a click event carrying the role to onSelectClick.
 */
package com.beltezo.cloud.compose.widget

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.beltezo.cloud.api.YunRoleApi
import com.ixterio.compose.ext.noRippleClickable
import unnamed.RoleMemberClick
import unnamed.SCThemeHolder

@Composable
fun LazyItemScope.RoleSelectItemContent(index: Int, items: List<YunRoleApi.RoleInfo>, selectedRoleId: String, roles: List<YunRoleApi.RoleInfo>, onSelectClick: (RoleMemberClick) -> Unit) {
    // apply makes the role the receiver, so roleName, roleDesc and this refer to items[index].
    items[index].apply {
        // Tapping the card sends id 6 with this role; the row is selected when roleId equals
        // selectedRoleId.
        RoleSelectItemCard(
            modifier = Modifier.noRippleClickable(enabled = true, onClick = {
                onSelectClick(RoleMemberClick(id = 6, data = this))
            }),
            roleName,
            roleDesc,
            isSelect = roleId == selectedRoleId
        ) {
            RoleSelectLabel(this@apply)
        }
        // The last-row check uses roles.size: with three roles, index 2 gets no divider.
        if (index != roles.size - 1) {
            Divider(
                startIndent = 16.dp,
                thickness = 0.5.dp,
                color = SCThemeHolder.colors.line().divider()
            )
        }
    }
}
