/*
 * Loads account groups for a trade type through LoadAccountUseCase and hands them to a caller
 * callback as picker items. loadAccounts builds the use case, invokes it with the picker option
 * and collects its flow with a private collector. Each emitted UiState2 becomes one
 * ItemDataWrapper that carries the mapped items and the picker tag.
 */
package unnamed

import com.beltezo.cloud.data.AccountGroup
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.ui.bookkeeping.data.domain.LoadAccountUseCase
import kotlinx.coroutines.flow.FlowCollector

object AccountListLoader : TagPickerStateFactory() {

    suspend fun loadAccounts(
        tradeType: String?,
        shouldLoadCache: Boolean,
        operationCodes: List<String>?,
        transOption: TagTypeForPicker,
        collectResultHandle: (item: ItemDataWrapper) -> Unit
    ) {
        // A null trade type returns before any loading, so the callback is never called.
        tradeType ?: return
        LoadAccountUseCase(
            curTradeType = tradeType,
            shouldLoadCache = shouldLoadCache,
            operationCodes = operationCodes.orEmpty(),
        ).invoke(transOption).collect(
            AccountGroupCollector<UiState2<List<AccountGroup>>>(
                picker = transOption,
                collectResultHandle = collectResultHandle
            )
        )
    }

    private class AccountGroupCollector<T>(
        private val picker: TagTypeForPicker,
        private val collectResultHandle: (item: ItemDataWrapper) -> Unit
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            // The unchecked cast relies on the flow emitting UiState2 of account-group lists, as
            // loadAccounts sets up.
            collectAccounts(value as UiState2<List<AccountGroup>>)
        }

        /**
         * 将账户分组转换为选择项并回调
         */
        private suspend fun collectAccounts(fs: UiState2<List<AccountGroup>>) {
            // A state without success data becomes an empty list, so the callback still receives a
            // wrapper with no items.
            val accounts = fs.getSuccessData() ?: arrayListOf()
            val items = accounts.map { it.accountGroupToItem() }
            val ps = ItemDataWrapper(
                mainData = items,
                tagType = picker
            )
            if (accounts.isEmpty()) {
                collectResultHandle(ps)
                return
            }
            collectResultHandle(ps)
        }
    }
}
