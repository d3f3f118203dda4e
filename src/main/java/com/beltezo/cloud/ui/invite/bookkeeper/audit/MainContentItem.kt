/*
 * Draws one lazy-list row from roleInfo[index]; only a RoleSection draws anything, and every other
 * item kind draws nothing.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.audit

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.beltezo.cloud.compose.widget.NormalRoleContent
import unnamed.FeatureUiState
import unnamed.RoleListItem

@Composable
fun LazyItemScope.MainContentItem(roleInfo: List<RoleListItem>, index: Int) {
    // The index must be within roleInfo's bounds, or the lookup throws.
    val item = roleInfo[index]
    when (item) {
        is RoleListItem.RoleSection -> {
            // A section with no roles shows the empty-section entry instead of NormalRoleContent.
            if(item.roles.isEmpty()) {
                nonRoleContentEntry(item)
            }else {
               NormalRoleContent(FeatureUiState.Role(item.title, item.desc, roles = item.roles))
            }
        }
        else -> {

        }
    }
}
