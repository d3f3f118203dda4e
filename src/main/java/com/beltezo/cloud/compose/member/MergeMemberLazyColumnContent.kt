/*
 * Builds the rows of the merge-member lazy column in a fixed order: caption, member section,
 * spacer, then a card of non-related members. The class implements Function1 on LazyListScope, so
 * an instance can be passed directly as a LazyColumn content block. It reads both State lists
 * inside item content, so those rows recompose when the lists change.
 */
package com.beltezo.cloud.compose.member

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.pritaro.ui.controls.caption1
import com.ixterio.compose.components.FunctionItemCardWithTitle
import unnamed.MemberState
import unnamed.SCThemeHolder

@OptIn(ExperimentalMaterialApi::class)
internal class MergeMemberLazyColumnContent(
    private val memberState: State<List<MemberState>>,
    private val vm: MergeMemberVM,
    private val noRelationMemberState: State<List<MemberState>>,
) : Function1<LazyListScope, Unit> {
    /**
     * Always adds exactly four items. The last one may draw nothing, but the item count stays the
     * same.
     */
    override fun invoke(lazyColumn: LazyListScope) {
        // The caption row (the screen's title singleton lambda, moved here): a fixed 42dp full-width
        // row with the caption centred.
        lazyColumn.item {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(42.dp),
                contentAlignment = Alignment.Center
            ) {
                caption1(
                    text = "将好友与账本内非好友角色合并，合并后，流水将记入好友名下",
                    textStyle = TextStyle(
                        color = SCThemeHolder.colors.text.secondary
                    ),
                    modifier = Modifier.background(Color.Transparent)
                )
            }
        }
        // A new MemberSection is built on each composition from the current state holder and the
        // view model, then invoked.
        lazyColumn.item { with(MemberSection(memberState, vm)) { invoke() } }
        lazyColumn.item { with(MergeMemberSpacer(noRelationMemberState, memberState)) { invoke() } }
        // When the non-related list is empty, this item stays in the list but draws no card.
        lazyColumn.item { ->
            if (noRelationMemberState.value.isNotEmpty()) {
                // The list is read once, so the emptiness check and the card items see the same
                // list.
                val list = noRelationMemberState.value
                // Each row gets a fresh MergeMemberSourceItem bound to the view model, called with
                // the row index and member.
                FunctionItemCardWithTitle(
                    items = list,
                    title = "请选择被合并的成员",
                    textStyle = TextStyle(
                        color = SCThemeHolder.colors.text.secondary,
                        fontSize = 12.sp,
                    ),
                    shape = RectangleShape,
                    itemContent = { index, item -> MergeMemberSourceItem(vm)(index, item) },
                )
            }
        }
    }
}
