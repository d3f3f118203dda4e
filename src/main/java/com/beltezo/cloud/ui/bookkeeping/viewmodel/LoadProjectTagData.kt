/*
 * Loads project tags and settles which project is selected: the given id, or else the current
 * project's id, goes to CascadeSelection after projectList is refilled in the loader callback. A
 * resolved selection fills the wrapper's two select ids and updates state.project. Each callback
 * then posts the wrapper to projectLiveData.
 */
package com.beltezo.cloud.ui.bookkeeping.viewmodel

import com.beltezo.cloud.data.Project
import com.beltezo.cloud.data.TagTypeForPicker
import unnamed.CascadeSelection
import unnamed.ProjectPickerSource

internal suspend fun CloudBookkeepingGlobalVM.loadProjectTagData(// 触发加载标签数据
    selectedId: String?,
    isNeedSelectDataByDefault: Boolean
) {
    var actualSelectedId = selectedId
    if (actualSelectedId.isNullOrEmpty()) {
        actualSelectedId = state.project.value?.id
    }
    ProjectPickerSource.loadProjects(
        null,
        actualSelectedId.isNullOrEmpty(),
        debtTransIds,
        TagTypeForPicker.Project
    ) {
        val dataWrapper = it
        projectList.clear()
        projectList.addAll(dataWrapper.mainData)

        if (projectList.isNotEmpty()) {//项目标签不为空时
            val selection = CascadeSelection(actualSelectedId, projectList)
                .resolveSelection(isNeedSelectDataByDefault)
            if (selection != null) {
                dataWrapper.firstSelectId = selection.first
                dataWrapper.secondSelectId = selection.second.id
                state.project.postValue(selection.second.raw as Project)
            }
        } else {
            // With no project tags, no project can stay chosen, so it is cleared.
            state.project.postValue(null)
        }
        projectLiveData.postValue(dataWrapper)
    }
}
