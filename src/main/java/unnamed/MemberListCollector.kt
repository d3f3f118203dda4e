/*
 * Turns each member state from a flow into picker sections and hands them to resultHandle once per
 * emission. A non-Success state counts as an empty group, and the first member with id "0" is
 * dropped. The recent and all sections are added only when their lists are non-empty, so the
 * handler can receive a wrapper with no sections.
 */
package unnamed

import com.beltezo.cloud.data.TagTypeForPicker
import kotlinx.coroutines.flow.FlowCollector

class MemberListCollector(
    private val picker: TagTypeForPicker,
    private val resultHandle: (wrapper: ItemDataWrapper) -> Unit
) : FlowCollector<UiState2<MemberGroup>> {

    override suspend fun emit(value: UiState2<MemberGroup>) {
        buildPickerItems(value)
    }

    private suspend fun buildPickerItems(
        state: UiState2<MemberGroup>
    ) {
        val memberGroup = (state as? UiState2.Success)?.data ?: MemberGroup(mutableListOf(), mutableListOf())
        var allMembers = memberGroup.allList
        // 去掉 id 为 "0" 的成员
        val any = allMembers.firstOrNull { it.id == "0" }
        // Copying first leaves memberGroup.allList unchanged; when no member has id "0",
        // remove(null) finds nothing and the list stays as is.
        allMembers = allMembers.toMutableList()
        allMembers.remove(any)
        val memberItems = mutableListOf<ItemData>()
        if (memberGroup.recentList.isNotEmpty()) {
            val recentMembers = memberGroup.recentList.map { it.mergeMemberToItem() }
            memberItems.add(
                ItemData(
                    id = "-100000", name = "最近使用", subItems = recentMembers
                )
            )
        }
        val wrapper = if (allMembers.isNotEmpty()) {
            val otherMembers = allMembers.map { it.mergeMemberToItem() }
            memberItems.add(
                ItemData(
                    id = "-100001", name = "所有", subItems = otherMembers
                )
            )
            ItemDataWrapper(mainData = memberItems, tagType = picker)
        } else {
            ItemDataWrapper(mainData = memberItems, tagType = picker)
        }

        if (allMembers.isEmpty()) {
            resultHandle.invoke(wrapper)
        } else {
            resultHandle.invoke(wrapper)
        }
    }
}
