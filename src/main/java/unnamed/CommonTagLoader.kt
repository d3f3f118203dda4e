/*
 * Runs LoadCommonTagDataUseCase with the cache flag and operation codes, invokes it for the picker
 * type and collects the flow with a TagCollector. Each emission is cast to
 * UiState2<List<TagGroup>>, its success data is mapped to items, and the result is wrapped with
 * the picker type in an ItemDataWrapper passed to the callback.
 */
package unnamed

import com.beltezo.cloud.data.TagGroup
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.ui.bookkeeping.data.domain.LoadCommonTagDataUseCase
import kotlinx.coroutines.flow.FlowCollector

object CommonTagLoader: TagPickerStateFactory() {
    suspend fun loadCommonTags(
        tradeType: String?,
        shouldLoadCache: Boolean,
        operationCodes: List<String>,
        transOption: TagTypeForPicker,
        collectResultHandle: (ItemDataWrapper) -> Unit
    ) {
        LoadCommonTagDataUseCase(
            shouldLoadCache,
            operationCodes
        ).invoke(transOption).collect(TagCollector(transOption, collectResultHandle))
    }

    class TagCollector<T>(private val picker: TagTypeForPicker, private val handler: (ItemDataWrapper) -> Unit) :
        FlowCollector<T> {
        override suspend fun emit(value: T) {
            handleTagGroups(value as UiState2<List<TagGroup>>)
        }

        suspend fun handleTagGroups(fs: UiState2<List<TagGroup>>) {
            // A state without success data gives an empty list, so the callback still receives a
            // wrapper.
            val data = fs.getSuccessData() ?: ArrayList()
            val list = data.map {
                it.tagGroupToItem()
            }
            val ps = ItemDataWrapper(
                mainData = list,
                tagType = picker,
            )
            if (data.isEmpty()) {
                handler(ps)
                return
            }
            handler(ps)
        }
    }
}
