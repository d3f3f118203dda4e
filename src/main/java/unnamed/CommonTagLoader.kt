package unnamed

import com.beltezo.cloud.data.TagGroup
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.ui.bookkeeping.data.domain.LoadCommonTagDataUseCase
import kotlinx.coroutines.flow.FlowCollector

object CommonTagLoader: TagPickerStateFactory() {
    suspend fun loadCommonTags(
        tradeType: String,
        shouldLoadCache: Boolean,
        operationCodes: List<String>,
        transOption: TagTypeForPicker,
        collectResultHandle: (ItemDataWrapper) -> Unit
    ) {
        // Collecting suspends until the cached flow completes, and every emitted state reaches the
        // handler.
        LoadCommonTagDataUseCase(
            shouldLoadCache,
            operationCodes
        ).loadCache(transOption).collect(TagCollector(transOption, collectResultHandle))
    }

    class TagCollector<T>(private val picker: TagTypeForPicker, private val handler: (ItemDataWrapper) -> Unit) :
        FlowCollector<T> {
        override suspend fun emit(value: T) {
            // Each emitted value is cast to a UiState of tag groups; a value of any other type
            // throws ClassCastException.
            handleTagGroups(value as UiState<List<TagGroup>>)
        }

        suspend fun handleTagGroups(fs: UiState<List<TagGroup>>) {
            // A state without success data still reaches the handler, with an empty item list and
            // the picker.
            val data = fs.getSuccessData() ?: ArrayList()
            val list = data.map {
                tagGroupToItem(it)
            }
            val ps = ItemDataWrapper(
                items = list,
                selectTag = picker,
            )
            if (data.isEmpty()) {
                handler(ps)
                return
            }
            handler(ps)
        }
    }
}
