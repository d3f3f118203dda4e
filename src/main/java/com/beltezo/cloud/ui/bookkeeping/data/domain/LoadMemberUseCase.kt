/*
 * Loads a picker's member tags as a flow of UI state holding a recent list and a full list.
 * createFlow wraps an anonymous network-bound resource that chooses between cache and network. A
 * network load fetches both lists concurrently, drops hidden members and caches the result under a
 * key built from the picker value and the operation codes. Work runs on the IO dispatcher.
 */
package com.beltezo.cloud.ui.bookkeeping.data.domain

import com.google.gson.reflect.TypeToken
import com.beltezo.cloud.api.YunMetaDataApi
import com.beltezo.cloud.data.MergeMember
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.domain.CacheRepositoryHelper
import com.beltezo.cloud.domain.RxNetworkBoundResource
import com.beltezo.domain.FlowUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import unnamed.BaseApplication
import unnamed.MemberGroup
import unnamed.NetworkUtils2
import unnamed.UiState2
import unnamed.getMemberTags
import unnamed.getRecentMemberTags

class LoadMemberUseCase(val shouldLoadCache: Boolean, val operationCodes: List<String>) :
    FlowUseCase<TagTypeForPicker, MemberGroup>(Dispatchers.IO) {

    override fun createFlow(parameters: TagTypeForPicker): Flow<UiState2<MemberGroup>> =
        object : RxNetworkBoundResource<UiState2<MemberGroup>>(Dispatchers.IO) {

        // List hashCode depends on element order, so the same codes in a different order give a
        // different key and a separate cache entry.
        private val cacheKey = CacheRepositoryHelper.buildKey(parameters.value, operationCodes.hashCode().toString())

        // Read from the cache when requested, or whenever the network is unavailable
        override fun shouldLoadFromDb() =
            if (shouldLoadCache) true else !NetworkUtils2.isNetworkAvailable(
                BaseApplication.context
            )

        override fun isNetworkAvailable(dbData: UiState2<MemberGroup>?) =
            NetworkUtils2.isNetworkAvailable(BaseApplication.context)

        override fun emptyValue(): UiState2<MemberGroup> = UiState2.Success(MemberGroup(emptyList(), emptyList()))

        override suspend fun loadFromDb(): UiState2<MemberGroup>? {
            // The token names the Success subclass, so the cached JSON is rebuilt as a Success
            // holding a MemberGroup.
            return CacheRepositoryHelper.getCache().getByType(cacheKey, object : TypeToken<UiState2.Success<MemberGroup>>() {}.type)
        }

        override suspend fun saveCallResult(result: UiState2<MemberGroup>) {
            CacheRepositoryHelper.put(cacheKey, result)
        }

        override suspend fun fetchFromNetwork(): UiState2<MemberGroup> {
            val activeRecentTags = mutableListOf<MergeMember>()
            val activeTags = mutableListOf<MergeMember>()
            coroutineScope {
                // Passing a fresh SupervisorJob makes it the parent instead of this scope, so one
                // failing request does not cancel the other; its exception is rethrown by await.
                val serverDef = async(SupervisorJob()) {
                    YunMetaDataApi.getApi().getMemberTags(operationCodes = operationCodes)
                }
                val localRecentDef = async(SupervisorJob()) {
                    YunMetaDataApi.getApi().getRecentMemberTags(operationCodes)
                }
                // Hidden members are dropped from both lists before they reach the UI or the
                // cache.
                activeRecentTags.addAll(localRecentDef.await().asSequence().filter { !it.hidden })
                activeTags.addAll(serverDef.await().data.filterNot { it.hidden })
            }
            // Recent tags go first in MemberGroup and the full list second.
            return UiState2.Success(MemberGroup(activeRecentTags, activeTags))
        }
    }.asFlow()
}
