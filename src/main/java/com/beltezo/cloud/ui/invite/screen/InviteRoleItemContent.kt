/*
 * Draws one selectable role card for each lazy-list index, sharing a MutableState that holds the
 * chosen role. Tapping a card writes its role into that state, which recomposes the cards, and
 * each card marks itself selected when its id matches.
 */
package com.beltezo.cloud.ui.invite.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import com.beltezo.cloud.api.MemberInvite
import unnamed.SCThemeHolder

class InviteRoleItemContent(
    private val items: List<MemberInvite.SimpleRoleInfo>,
    private val currentSelectedRole: MutableState<MemberInvite.SimpleRoleInfo?>,
    private val bookRoleList: List<MemberInvite.SimpleRoleInfo>,
) {

    /**
     * index must lie within items, or items[index] throws; the click lambda is remembered and
     * rebuilt only when the state or the role changes.
     */
    val invoke: @Composable (LazyItemScope, index: Int) -> Unit = { lazyItemScope, index ->
        val info = items[index]
        val roleName = info.name
        val roleDesc = info.desc ?: ""
        val rolePrice = info.rolePrice
        val formattedRolePrice = info.formattedRolePrice
        val isSelected = currentSelectedRole.value?.id == info.id
        val onClick = remember(currentSelectedRole, info) {
            { currentSelectedRole.value = info }
        }
        InviteRoleSelectCard(
            roleName = roleName,
            roleDesc = roleDesc,
            rolePrice = rolePrice,
            rolePriceText = formattedRolePrice,
            isSelected = isSelected,
            onClick = onClick
        )
        if (bookRoleList.last() != info) {
            // A divider follows every card except the one equal to bookRoleList.last(), which
            // throws when bookRoleList is empty; for items [A, B, C], dividers follow A and B
            // only.
            Divider(
                color = SCThemeHolder.colors.divider.default,
                thickness = 0.5.dp,
                startIndent = 24.dp
            )
        }
    }
}
