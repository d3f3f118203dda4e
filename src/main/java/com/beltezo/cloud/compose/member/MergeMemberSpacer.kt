/*
 * Adds a gap between the two member lists only when both lists have entries. When either section
 * is missing, no blank space is left.
 */
package com.beltezo.cloud.compose.member

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import unnamed.MemberState

/**
 * 作为分隔 无关联 成员列表 和成员列表的建構器
 *
 * @param noRelationMemberState 无关联 成员列表
 * @param memberState 成员列表
 */
internal class MergeMemberSpacer(
    private val noRelationMemberState: State<List<MemberState>>,
    private val memberState: State<List<MemberState>>
) {

    @Composable
    operator fun LazyItemScope.invoke() {
        // Both .value reads happen during composition, so a change to either list adds or removes
        // the gap. For example, an empty no-relation list draws nothing.
        if (noRelationMemberState.value.isNotEmpty()) {
            if (memberState.value.isNotEmpty()) {
                // The 8dp height is the only size. The width just spans the item.
                Spacer(
                    modifier = Modifier
                        .height(8.dp)
                        .fillMaxWidth()
                )
            }
        }
    }
}
