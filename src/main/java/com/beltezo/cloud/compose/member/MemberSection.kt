package com.beltezo.cloud.compose.member

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixterio.compose.components.SettingItemListCard

import unnamed.MemberState
import unnamed.SCThemeHolder

/**
 * memberState.value is read during composition, so this section recomposes whenever the list state
 * changes.
 */
private class MemberSection(
    private val memberState: State<List<MemberState>>,
    private val vm: MergeMemberVM
) {

    @Composable
    operator fun LazyItemScope.invoke() {
        // An empty list emits nothing, so the card and its header never show without any rows.
        if (memberState.value.isNotEmpty()) {
            SettingItemListCard(
                items = memberState.value,
                title = "请选择1个好友",
                textFontStyle = TextStyle(
                    fontSize = 12.sp,
                    color = SCThemeHolder.colors.text.hint()
                ),
                shape = RectangleShape,
                itemContentVerticalPadding = 60.dp
            ) { _, item ->
                MemberItem(
                    id = item.id,
                    title = item.title,
                    subTitle = item.subTitle,
                    iconUrl = item.iconUrl,
                    isMyFriend = item.isOwner,
                    isSelected = item.isSelected
                ) {
                    // Taps in this list select under "key_target_id". The source items use
                    // "key_source_id", so each list keeps its own key.
                    vm.selectMember(
                        "key_target_id",
                        it
                    )
                }
            }
        }
    }
}
