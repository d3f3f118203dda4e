/*
 * Shows the candidate members as one titled card inside a lazy list item, and nothing at all when
 * the list is empty. Reading memberState.value during composition means the card is redrawn
 * whenever that list state changes. Each row's click goes to the view model under the target key.
 */
package com.beltezo.cloud.compose.member

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import androidx.compose.material.ExperimentalMaterialApi
import com.ixterio.compose.components.FunctionItemCardWithTitle

import unnamed.MemberState
import unnamed.SCThemeHolder

@OptIn(ExperimentalMaterialApi::class)
internal class MemberSection(
    private val memberState: State<List<MemberState>>,
    private val vm: MergeMemberVM
) {

    @Composable
    operator fun LazyItemScope.invoke() {
        // With an empty list the card's title is not drawn either, so the item takes up no space.
        if (memberState.value.isNotEmpty()) {
            FunctionItemCardWithTitle(
                items = memberState.value,
                title = "请选择1个好友",
                textStyle = TextStyle(
                    fontSize = 12.sp,
                    color = SCThemeHolder.colors.text.hint()
                ),
                shape = RectangleShape
            ) { _, item ->
                MemberItem(
                    id = item.id,
                    title = item.title,
                    subTitle = item.subTitle,
                    avatarUrl = item.iconUrl,
                    isOwner = item.isOwner,
                    isSelect = item.select
                ) {
                    // "key_target_id" keeps this pick apart from the "key_source_id" pick made in
                    // MergeMemberSourceItem.
                    vm.selectMember(
                        "key_target_id",
                        it
                    )
                }
            }
        }
    }
}
