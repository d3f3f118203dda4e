/*
 * Loads member tags for the picker and settles which member is selected. With no id passed, the
 * current member's id is used instead. In the loader's callback, memberList is refilled, the id is
 * re-resolved, CascadeSelection picks the selection, and both the chosen member and the picker
 * data are posted.
 */
package com.beltezo.cloud.ui.bookkeeping.viewmodel

import com.beltezo.cloud.data.MergeMember
import com.beltezo.cloud.data.TagTypeForPicker
import unnamed.CascadeSelection
import unnamed.MemberLoader

internal suspend fun CloudBookkeepingGlobalVM.loadMemberTagData(// 触发加载标签数据
    selectedId: String?,
    isNeedSelectDataByDefault: Boolean
) {
    var actualSelectedId = selectedId
    if (actualSelectedId.isNullOrEmpty()) {
        actualSelectedId = state.member.value?.id
    }
    MemberLoader.loadMembers(
        null,
        actualSelectedId.isNullOrEmpty(),
        debtTransIds,
        TagTypeForPicker.Member
    ) {
        val dataWrapper = it
        memberList.clear()
        memberList.addAll(dataWrapper.mainData)

        actualSelectedId = resolveSelectedId(actualSelectedId)
        //成员标签列表不为空
        if (memberList.isNotEmpty()) {
            val selection = CascadeSelection(actualSelectedId, memberList)
                .resolveSelection(isNeedSelectDataByDefault)
            // When no selection resolves, state.member keeps its old value and the wrapper's
            // select ids stay as the loader set them.
            if (selection != null) {
                dataWrapper.firstSelectId = selection.first
                dataWrapper.secondSelectId = selection.second.id
                state.member.postValue(selection.second.raw as MergeMember)
            }
        } else {
            state.member.postValue(null)
        }
        memberLiveData.postValue(dataWrapper)
    }
}
