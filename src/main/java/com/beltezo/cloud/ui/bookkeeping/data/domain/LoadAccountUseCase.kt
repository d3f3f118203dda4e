/*
 * Builds a cache key from the picker type, trade type and operation codes, then returns the result
 * flow of a LoadAccountBoundResource that reads and writes under that key.
 */
package com.beltezo.cloud.ui.bookkeeping.data.domain

import com.google.gson.reflect.TypeToken
import com.beltezo.cloud.data.AccountGroup
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.domain.CacheRepositoryHelper
import unnamed.UiState2
import com.beltezo.domain.FlowUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow

class LoadAccountUseCase(
    var curTradeType: String,
    var shouldLoadCache: Boolean,
    var operationCodes: List<String>,
) : FlowUseCase<TagTypeForPicker, List<AccountGroup>>(Dispatchers.IO) {

    override fun createFlow(parameters: TagTypeForPicker): Flow<UiState2<List<AccountGroup>>> {
        // The trade type is joined with the list's hashCode, so "out" with hash 42 gives "out42",
        // and different codes give a different key.
        val key =
            CacheRepositoryHelper.buildKey(parameters.value, curTradeType + operationCodes.hashCode())
        return LoadAccountBoundResource(
            loader = {
                getCache().getByType(key, object : TypeToken<UiState2.Success<List<AccountGroup>>>() {}.type)
            },
            key = key,
            useCase = this,
            dispatchers = Dispatchers.IO
        ).result
    }

}
