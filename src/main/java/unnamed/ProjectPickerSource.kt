/*
 * Supplies project picker data in two ways. createPickerState builds a fixed one-entry list whose
 * project and single sub-project both use id "0". loadProjects runs LoadProjectUseCase for the
 * given tag type and collects its flow with a ProjectListCollector, which forwards each wrapped
 * result to the caller.
 */
package unnamed

import com.beltezo.cloud.data.Project
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.ui.bookkeeping.data.domain.LoadProjectUseCase

object ProjectPickerSource : TagPickerStateFactory() {
    override fun createPickerState(tagType: TagTypeForPicker): ItemDataWrapper {
        // 创建用于 UI 显示的项目列表
        val projects = listOf(Project().apply {
            id = "0"
            name = "无项目"
            subProjects = CollectionUtils.mutableListOf(Project().apply {
                id = "0"
                name = "无项目"
            })
        }).map { it.projectToItem() }

        return ItemDataWrapper(
            mainData = projects.toMutableList(),
            tagType = tagType,
        )
    }

    /**
     * Suspends until the use case's flow completes, calling collectResultHandle once for each
     * emission.
     */
    suspend fun loadProjects(
        tradeType: String?,
        shouldLoadCache: Boolean,
        operationCodes: List<String>,
        transOption: TagTypeForPicker,
        collectResultHandle: (ItemDataWrapper) -> Unit
    ) {
        LoadProjectUseCase(shouldLoadCache, operationCodes)
            .invoke(transOption)
            .collect(
                ProjectListCollector(
                    picker = transOption,
                    resultHandler = collectResultHandle
                )
            )
    }
}
