/*
 * Loads operation logs page by page from a remote API and publishes them through LiveData. Each
 * loadOperationLog call fetches up to MAX_ITEMS entries on the IO dispatcher, using the count of
 * entries already loaded as the offset, and then updates the shared paging state. An empty first
 * page sets emptyState, and a page that reports no more data sets noMoreData. Call reset before
 * querying with new filters, or the offset carries over from the previous query.
 */
package com.beltezo.cloud.ui.operationlog

import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import unnamed.OperationLogApi as YunOperationLogApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.ErrorMessage
import unnamed.Logger2

class CloudOperationLogVM : BaseViewModel() {

    companion object {

        private const val MAX_ITEMS = 20
    }

    /** 是否已加载第一页 */
    private var initialLoaded = false

    /** 下一页的起始index */
    private var pageCursor: String = ""

    /** 已加载的数据个数 */
    private var loadedCount = 0

    /** 是否有下一页 */
    private var hasMore: Boolean = true

    /** 是否展示空视图 */
    val emptyState = MutableLiveData<Boolean>()

    /** 是否展示没数据了 */
    val noMoreData = MutableLiveData<Boolean>()

    /** 日志列表数据 */
    val operationGroups = MutableLiveData<List<YunOperationLogApi.LogGroup>>()

    private val api: YunOperationLogApi by lazy { YunOperationLogApi.createApi() }

    fun loadOperationLog(
        operationId: String = "",
        startTime: String = "",
        endTime: String = "",
    ) {
        // Once a page reports no more data, later calls return without a request until reset runs.
        if (!hasMore) {
            return
        }
        vmLaunchOnError(
            {
                val rsp = withContext(Dispatchers.IO) {
                    // The offset counts log entries rather than groups, because loadedCount is
                    // summed from each group's logs.
                    api.getOperationLogV3(
                        MAX_ITEMS,
                        loadedCount,
                        operatorId = operationId,
                        startTime = startTime,
                        endTime = endTime,
                    )
                }

                pageCursor = rsp.pageInfo.rowKey
                hasMore = rsp.pageInfo.hasMore
                // Example: a page with two groups holding 3 and 5 logs adds 8, so the next request
                // starts at offset 8.
                rsp.groups.forEach {
                    loadedCount += it.logs.size
                }

                // 加载第一页
                if (!initialLoaded) {
                    initialLoaded = true
                    // An empty first page only sets emptyState, and noMoreData is not posted.
                    if (rsp.groups.isEmpty()) {
                        emptyState.postValue(true)
                    } else {
                        operationGroups.postValue(rsp.groups)
                        if (!hasMore) {
                            noMoreData.postValue(true)
                        }
                    }
                } else { // 加载非第一页
                    // Only this page's groups are posted, not the whole list, so the observer must
                    // append them.
                    operationGroups.postValue(rsp.groups)
                    if (!hasMore) {
                        noMoreData.postValue(true)
                    }
                }
            },
            {
                // The fixed message is used when ErrorMessage.from returns null.
                errorLiveData.value = ErrorMessage.from(it) ?: "获取操作日志异常"
                Logger2.logCaught("", "suicloud", "CloudOperationLogVM", it)
            }
        )
    }

    /**
     * The LiveData values are not cleared here.
     */
    fun reset() {
        initialLoaded = false
        pageCursor = ""
        loadedCount = 0
        hasMore = true
    }
}
