/*
 * Builds a flow of project tag groups for a picker by wrapping a network-bound resource whose
 * hooks either read a cached list or fetch fresh data. The network path loads all project tags and
 * recently used ones in parallel. It then puts a recent group first when that list is non-empty,
 * followed by a fixed no-project group and then the fetched projects. Hidden entries and groups
 * without sub-projects are dropped. Results are cached under a key built from the picker type, the
 * operation codes' hash and a version string.
 */
package com.beltezo.cloud.ui.bookkeeping.data.domain

import com.google.gson.reflect.TypeToken
import com.beltezo.cloud.api.YunMetaDataApi
import com.beltezo.cloud.data.Project
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.domain.CacheRepositoryHelper
import com.beltezo.cloud.domain.RxNetworkBoundResource
import com.beltezo.domain.FlowUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import unnamed.BaseApplication
import unnamed.NetworkUtils2
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import unnamed.UiState2
import unnamed.getProjectTags
import unnamed.getRecentProjectTags

/**
 * 加载项目标签列表
 * */
class LoadProjectUseCase(
    var shouldLoadCache: Boolean,
    var operationCodes: List<String>,
) : FlowUseCase<TagTypeForPicker, List<Project>>(Dispatchers.IO) {

    /**
     * Part of the cache key, so changing it makes entries cached under the old value unreachable.
     */
    private val version = "1.0"

    override fun createFlow(parameters: TagTypeForPicker): Flow<UiState2<List<Project>>> {
        // Because the key includes the hash of operationCodes, the same picker type with a
        // different code list usually gets its own cache entry.
        val key = CacheRepositoryHelper
            .buildKey(parameters.value, "${operationCodes.hashCode()}$version")
        return object : RxNetworkBoundResource<UiState2<List<Project>>>(Dispatchers.IO) {
            override fun emptyValue(): UiState2<List<Project>> {
                return UiState2.Success(emptyList())
            }

            override suspend fun fetchFromNetwork(): UiState2<List<Project>> {
                val allList = ArrayList<Project>()
                coroutineScope {
                    // Both requests start before either is awaited, so the two calls run
                    // concurrently.
                    val fetch = async(SupervisorJob()) {
                        YunMetaDataApi.getApi().getProjectTags(operationCodes = operationCodes).data
                    }
                    val fetchRecent = async(SupervisorJob()) {
                        YunMetaDataApi.getApi().getRecentProjectTags(operationCodes = operationCodes)
                    }
                    val resultList = ArrayList<Project>()

                    // Awaiting the recent list first only fixes the order of the result: recent
                    // group, then the no-project group, then the fetched projects.
                    val mostRecentlyUsed = fetchRecent.await()
                    if (mostRecentlyUsed.isNotEmpty()) {
                        val mruProject = Project().apply {
                            id = "-100000"
                            name = "最近使用"
                            subProjects = mostRecentlyUsed
                        }
                        resultList.add(mruProject)
                    }
                    // This group holds one sub-project with the same id and name, so the
                    // empty-sub-project filter below keeps it.
                    val noProject = Project().apply {
                        id = "0"
                        name = "无项目"
                        // 添加一个子项目
                        subProjects = listOf(
                            Project().apply {
                                id = "0"
                                name = "无项目"
                            }
                        )
                    }
                    resultList.add(noProject)

                    // Hidden top-level projects are removed here, and the loop then removes hidden
                    // sub-projects from each remaining project.
                    val result = fetch.await().filterNot { it.hidden }
                    result.forEach {
                        it.subProjects = it.subProjects.filterNot { sub -> sub.hidden }
                    }
                    resultList += result
                    allList.addAll(resultList)
                }
                // Example: a fetched project whose only sub-project is hidden ends up with an
                // empty list and is dropped here.
                val result = allList.filterNot { it.subProjects.isEmpty() }
                return UiState2.Success(result)
            }

            override suspend fun loadFromDb(): UiState2<List<Project>>? {
                return CacheRepositoryHelper
                    .getCache()
                    .getByType(key, object : TypeToken<UiState2.Success<List<Project>>?>() {}.type)
            }

            override suspend fun saveCallResult(result: UiState2<List<Project>>) {
                CacheRepositoryHelper.put(key, result)
            }

            override fun shouldLoadFromDb(): Boolean {
                // The cache is read when the caller asks for it or when no network is available.
                return shouldLoadCache || !NetworkUtils2.isNetworkAvailable(BaseApplication.context)
            }

            // The data argument is ignored, so only current connectivity decides the result.
            override fun isNetworkAvailable(data: UiState2<List<Project>>?): Boolean {
                return NetworkUtils2.isNetworkAvailable(BaseApplication.context)
            }

        }.asFlow()
    }
}
