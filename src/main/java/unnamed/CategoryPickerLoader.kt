/*
 * Runs LoadCategoryUseCase for a trade type and collects its states through a CategoryCollector
 * into the callback, suspending until the flow completes.
 */
package unnamed

import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.ui.bookkeeping.data.domain.LoadCategoryUseCase

object CategoryPickerLoader : TagPickerStateFactory() {

    suspend fun loadCategories(
        tradeType: String?,
        shouldLoadCache: Boolean,
        operationCodes: List<String>,
        transOption: TagTypeForPicker,
        collectResultHandle: (ItemDataWrapper) -> Unit
    ) {
        // With a null trade type, nothing is loaded and the callback is never invoked.
        tradeType?.let {
            LoadCategoryUseCase(it, shouldLoadCache, operationCodes).invoke(
                transOption
            ).collect(CategoryCollector(transOption, collectResultHandle))
        }
    }
}
