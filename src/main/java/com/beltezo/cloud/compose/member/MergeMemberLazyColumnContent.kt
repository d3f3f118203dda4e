package com.beltezo.cloud.compose.member

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixterio.compose.components.SettingItemCard
import unnamed.MemberState
import unnamed.SCThemeHolder

/**
 * Adds four items in a fixed order: title, member list, unrelated-member header, then the
 * selectable card. The items have no keys, so this order is also their position.
 */
private class MergeMemberLazyColumnContent(
    private val memberState: State<List<MemberState>>,
    private val vm: MergeMemberVM,
    private val noRelationMemberState: State<List<MemberState>>,
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item(content = ComposableSingletonsCloudMergeMemberScreenKt.titleLambda)
        lazyColumn.item(content = memberListItem(memberState, vm))
        lazyColumn.item(content = noRelationHeaderItem(noRelationMemberState, memberState))
        // The state is read inside the item, so an empty list still adds the item but draws
        // nothing.
        lazyColumn.item { ->
            if (noRelationMemberState.value.isNotEmpty()) {
                val list = noRelationMemberState.value
                SettingItemCard(
                    list = list,
                    title = "请选择被合并的成员",
                    titleStyle = TextStyle(
                        color = SCThemeHolder.colors.text.secondary,
                        fontSize = 12.sp,
                    ),
                    shape = RectangleShape,
                    itemHeight = 60.dp,
                    itemClick = noRelationTipContent(vm),
                )
            }
        }
    }
}
