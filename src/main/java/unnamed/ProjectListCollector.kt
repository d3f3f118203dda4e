/*
 * Collects a flow of UI states holding project lists. Each emission's success data, or an empty
 * list, is turned into items, wrapped with the picker tag type and passed to resultHandler.
 */
package unnamed

import com.beltezo.cloud.data.Project
import com.beltezo.cloud.data.TagTypeForPicker
import kotlinx.coroutines.flow.FlowCollector

/**
 * 项目列表收集器 - 负责收集并处理项目列表数据的状态流
 *
 * @property picker 标签类型
 * @property resultHandler 处理结果的回调函数
 */
class ProjectListCollector(
    private val picker: TagTypeForPicker,
    private val resultHandler: (ItemDataWrapper) -> Unit
) : FlowCollector<UiState2<List<Project>>> {

    override suspend fun emit(value: UiState2<List<Project>>) {
        val data = value.getSuccessData()
        val result = ItemDataWrapper(
            mainData = data.orEmpty().projectsToItems(),
            tagType = picker,
        )

        // Both branches call the handler, so null or empty data still delivers an empty list.
        when {
            data != null && data.isNotEmpty() -> resultHandler.invoke(result)
            else -> resultHandler.invoke(result)
        }
    }
}
