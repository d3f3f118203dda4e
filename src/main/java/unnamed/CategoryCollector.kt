/*
 * Turns each category load state emitted by a flow into an ItemDataWrapper tagged with the picker
 * type and hands it to a callback.
 */
package unnamed

import com.beltezo.cloud.data.Category
import com.beltezo.cloud.data.TagTypeForPicker
import kotlinx.coroutines.flow.FlowCollector

class CategoryCollector(
    private val picker: TagTypeForPicker,
    private val collectResultHandle: (ItemDataWrapper) -> Unit
) :
    FlowCollector<UiState2<List<Category>>> {
    override suspend fun emit(value: UiState2<List<Category>>) {
        handleResult(value)
    }

    suspend fun handleResult(uiState2: UiState2<List<Category>>) {
        val data: List<Category>? = uiState2.getSuccessData()
        // When there is no success data, the wrapper is built from an empty list, so the callback
        // still runs.
        val transData: ItemDataWrapper = ItemDataWrapper((data ?: emptyList()).categoriesToItems(), tagType = picker)
        // All three branches pass the same wrapper, so every emission produces exactly one
        // callback call.
        data?.let {
            if (it.isEmpty()) {
                collectResultHandle(transData)
            } else {
                collectResultHandle(transData)
            }
        } ?: let {
            collectResultHandle(transData)
        }
    }

}
