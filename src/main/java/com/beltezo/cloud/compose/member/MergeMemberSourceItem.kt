/*
 * Draws one member row for the source list. Its click is sent to vm.selectMember under
 * "key_source_id", which keeps it apart from the target pick made in MemberSection.
 */
package com.beltezo.cloud.compose.member

import androidx.compose.runtime.Composable

import unnamed.MemberState

internal class MergeMemberSourceItem(private val vm: MergeMemberVM) {
    @Composable
    operator fun invoke(
        index: Int,
        item: MemberState
    ) {
        MemberItem(
            id = item.id,
            title = item.title,
            subTitle = item.subTitle,
            avatarUrl = item.iconUrl,
            isOwner = item.isOwner,
            isSelect = item.select
        ) {
            vm.selectMember(
                "key_source_id",
                it
            )
        }
    }
}
