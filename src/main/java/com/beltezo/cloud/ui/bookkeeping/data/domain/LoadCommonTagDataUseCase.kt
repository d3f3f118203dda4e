/*
 * Builds the tag groups shown in a picker, read through a cache keyed by the picker type and the
 * operation codes. The anonymous RxNetworkBoundResource supplies the hooks for reading the cache,
 * deciding whether to read it, saving results under that key and fetching. A fetch loads merchant
 * tags and recent tags at the same time and turns them into at most two groups.
 */
package com.beltezo.cloud.ui.bookkeeping.data.domain

import com.google.gson.reflect.TypeToken
import com.beltezo.cloud.api.YunMetaDataApi
import com.beltezo.cloud.data.Tag
import com.beltezo.cloud.data.TagGroup
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.domain.CacheRepositoryHelper
import com.beltezo.cloud.domain.RxNetworkBoundResource
import com.beltezo.domain.FlowUseCase
import com.beltezo.trans.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import unnamed.BaseApplication
import unnamed.NetworkUtils2
import unnamed.UiState2
import unnamed.getMerchantTags
import unnamed.getRecentCorpTags

class LoadCommonTagDataUseCase(val shouldLoadCache: Boolean, val operationCodes: List<String>): FlowUseCase<TagTypeForPicker, List<TagGroup>>(Dispatchers.IO) {

    override fun createFlow(parameters: TagTypeForPicker): Flow<UiState2<List<TagGroup>>> {

        // Lists with equal codes in the same order hash alike, so they share one cache entry.
        val key = CacheRepositoryHelper.buildKey(parameters.value, operationCodes.hashCode().toString())

        return object : RxNetworkBoundResource<UiState2<List<TagGroup>>>(Dispatchers.IO) {

            override suspend fun saveCallResult(result: UiState2<List<TagGroup>>) {
                CacheRepositoryHelper.put(key, result)
            }

            override suspend fun loadFromDb(): UiState2<List<TagGroup>>? {
                // Only a stored Success is read back; the TypeToken keeps the generic list type
                // for Gson.
                return CacheRepositoryHelper.getCache().getByType<UiState2.Success<List<TagGroup>>>(key, object : TypeToken<UiState2.Success<List<TagGroup>>>() {}.type)
            }

            override fun isNetworkAvailable(data: UiState2<List<TagGroup>>?): Boolean {
                return NetworkUtils2.isNetworkAvailable(BaseApplication.context)
            }

            override fun shouldLoadFromDb(): Boolean {
                // The cache is skipped only when shouldLoadCache is false and the network is up;
                // with shouldLoadCache false and no network, it is still read.
                return !((!shouldLoadCache) && NetworkUtils2.isNetworkAvailable(BaseApplication.context))
            }

            override fun emptyValue(): UiState2<List<TagGroup>>? {
                return UiState2.Success(arrayListOf<TagGroup>())
            }

            override suspend fun fetchFromNetwork(): UiState2<List<TagGroup>> {
                val groups = arrayListOf<TagGroup>()

                coroutineScope {
                    val nearUseTags = arrayListOf<Tag>()
                    val tags = arrayListOf<Tag>()
                    // With a SupervisorJob as parent, a failing request does not cancel its
                    // sibling; its error is thrown at await instead.
                    val response = async(SupervisorJob()) { YunMetaDataApi.getApi().getMerchantTags(operationCodes = operationCodes) }
                    val nearUseRequest = async(SupervisorJob()) {
                        YunMetaDataApi.getApi().getRecentCorpTags(operationCodes = operationCodes)
                    }
                    // Hidden tags are dropped from both lists.
                    nearUseTags.addAll(nearUseRequest.await().filterNot { it.hidden })
                    // A fixed tag with id "0" always comes first in the full list.
                    val unknownTag = Tag(id = "0", name = BaseApplication.context.getString(R.string.trans_common_res_id_409))
                    tags.add(unknownTag)
                    tags.addAll(response.await().data.filterNot { it.hidden })
                    // The recent group appears only if visible recent tags remain, so the result
                    // holds one or two groups.
                    if (nearUseTags.isNotEmpty()) {
                        groups.add(TagGroup(id = "-100000", name = BaseApplication.context.getString(R.string.trans_common_res_id_157), subTagList = nearUseTags))
                    }
                    groups.add(TagGroup(id = "-100001", name = BaseApplication.context.getString(R.string.trans_common_res_id_158), subTagList = tags))
                }
                return UiState2.Success(groups)
            }
        }.asFlow()
    }
}
