/*
 * Runs LoadMemberUseCase and collects its flow with MemberListCollector, so collectResultHandle
 * runs once per emitted state.
 */
package unnamed

import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.ui.bookkeeping.data.domain.LoadMemberUseCase

object MemberLoader : TagPickerStateFactory() {

    suspend fun loadMembers(
        tradeType: String?,
        shouldLoadCache: Boolean,
        operationCodes: List<String>?,
        transOption: TagTypeForPicker,
        collectResultHandle: (wrapper: ItemDataWrapper) -> Unit
    ) {
        // Null operationCodes become an empty list, and the call suspends until the use case's
        // flow completes.
        LoadMemberUseCase(shouldLoadCache, operationCodes.orEmpty())
            .invoke(transOption)
            .collect(
                MemberListCollector(
                    transOption,
                    collectResultHandle,
                )
            )
    }
}
