/*
 * Backs a screen where transaction templates can be selected, reordered, sorted and deleted in
 * bulk, loading them through a cache-and-network resource that also attaches robot job status.
 * templateItems is the observable list of rows, and derivedDataList is a copied snapshot of it
 * that the UI and every id lookup read. selectedIds tracks selection alongside the isSelected flag
 * on each row, and the two are updated together. dataList keeps the last loaded or successfully
 * sorted order so that a failed sort request can restore it. Deleting triggers a fresh load, and
 * sorting sends the on-screen order to the server.
 */
package com.beltezo.cloud.ui.bookkeeping.viewmodel

import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import com.google.gson.reflect.TypeToken
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.api.RobotApi
import com.beltezo.cloud.api.RobotApi.RobotJobInfoList
import com.beltezo.cloud.api.RobotApi.RobotJobInfoList.RobotJobInfo
import com.beltezo.cloud.api.YunTransApi
import com.beltezo.cloud.api.YunTransApi.TransTemplatePageData
import com.beltezo.cloud.data.NotifyType
import com.beltezo.cloud.data.Template
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.domain.CacheRepositoryHelper
import com.beltezo.cloud.domain.RxNetworkBoundResource
import com.beltezo.cloud.ui.bookkeeping.data.CloudTransTemplateItem
import com.beltezo.cloud.ui.bookkeeping.data.transformToUiList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import unnamed.BaseApplication
import unnamed.BaseModel
import unnamed.CalendarEventHelper
import unnamed.EventBus as EventNotifier
import unnamed.NetworkUtils
import unnamed.YunTransApiDefaults

class CloudTransTemplateMultiOperateVM : BaseViewModel() {

    private val yunRobotApi by lazy { RobotApi.getRobotApi() }

    val api = YunTransApi.getApi()
    var sorted = false
        private set

    private val templateItems = mutableStateListOf<BaseModel>()
    val derivedDataList by derivedStateOf { templateItems.toList() }
    /**
     * Snapshot of the last list known to match the server; sortTransTemplates restores it when the
     * sort request fails.
     */
    private var dataList = listOf<BaseModel>()
    private val selectedIds = mutableSetOf<String>()

    val selectedCount: Int get() = selectedIds.size
    val templateItemCount: Int
        get() = derivedDataList.count { it is CloudTransTemplateItem }
    val loading = MutableStateFlow(false)

    fun clearSelection() {
        setAllSelected(false)
    }

    /**
     * Each template whose notifyType is not NO_REPEAT also has its calendar event removed, matched
     * by the template's name, before the list is reloaded and a "template_delete" event is posted.
     */
    fun deleteTransTemplates(templates: List<Template>) {
        vmLaunchWithFinally(block = {
            messageLiveData.value = "正在删除.."
            val ids = templates.map { it.id }
            val input = mapOf("ids" to ids)
            api.deleteTransTemplate(input)

            templates.forEach {
                if (it.notifyType != NotifyType.NO_REPEAT.value) {
                    CalendarEventHelper.deleteEventByKey(BaseApplication.context, it.name)
                }
            }
            loadData()

            EventNotifier.post("template_delete")
        }, onError = {
            errorLiveData.value = it.message ?: "删除失败"
        }, onFinally = {
            messageLiveData.value = ""
        })
    }

    fun loadData(useCache: Boolean = true) {
        vmLaunchWithFinally(block = {
            val key = CacheRepositoryHelper.buildKey(TradeType.TEMPLATE.value)
            val loadCache: CacheRepositoryHelper.() -> List<TransTemplatePageData>? = {
                getCache().getByType(key, object : TypeToken<List<TransTemplatePageData>>() {}.type)
            }
            object : RxNetworkBoundResource<List<TransTemplatePageData>>(Dispatchers.IO) {
                override fun emptyValue(): List<TransTemplatePageData> = emptyList()

                /**
                 * Fetches every page of templates, then makes one robot status query covering only
                 * the templates whose trigger has both a jobId and a robotUserId.
                 */
                override suspend fun fetchFromNetwork(): List<TransTemplatePageData> {
                    val list = with(YunTransApiDefaults) { api.queryAllTransTemplate() }.data
                    // Only templates bound to a robot job need their job status queried
                    val jobs = list.flatMap { it.templates }
                        .filter { it.jobTrigger != null && it.jobTrigger?.jobId != null && it.jobTrigger?.robotUserId != null }
                        .map { RobotJobInfo(it.jobTrigger!!.robotUserId!!, it.jobTrigger!!.jobId!!) }
                    // With no bound jobs, the pages are returned as fetched and the robot API is
                    // not called.
                    if (jobs.isEmpty()) {
                        return list
                    }
                    val statusList = yunRobotApi.queryBookJobStatus(RobotJobInfoList(jobs))
                    // Each template's jobStatusInfo is replaced by the first status whose jobId
                    // equals its trigger's jobId, or null when nothing matches.
                    list.forEach { page ->
                        page.templates.forEach { template ->
                            template.jobStatusInfo = statusList.firstOrNull { it.jobId == template.jobTrigger?.jobId }
                        }
                    }
                    return list
                }

                override suspend fun loadFromDb(): List<TransTemplatePageData>? = CacheRepositoryHelper.loadCache()

                override suspend fun saveCallResult(result: List<TransTemplatePageData>) {
                    CacheRepositoryHelper.put(key, result)
                }

                override fun isNetworkAvailable(data: List<TransTemplatePageData>?): Boolean =
                    NetworkUtils.isNetworkAvailable(BaseApplication.context)

                // Cache is read when requested or when there is no network
                override fun shouldLoadFromDb(): Boolean =
                    useCache || !NetworkUtils.isNetworkAvailable(BaseApplication.context)
            }
                .asFlow()
                .collect {
                if (it.isEmpty()) {
                    loading.update { true }
                }

                // Clearing and then adding rebuilds the rows from the emitted pages, so no row
                // from an earlier emission remains.
                templateItems.clear()
                templateItems += it.transformToUiList()
                // The new list becomes the rollback point for a later failed sort.
                dataList = derivedDataList
                val ids = derivedDataList.filterIsInstance<CloudTransTemplateItem>().map { it.id }
                // Selections whose template no longer exists are dropped, which keeps
                // selectedCount limited to templates still in the list.
                selectedIds.removeAll { !ids.contains(it) }
            }

        }, onError = {
            errorLiveData.value = it.message ?: "数据获取失败"
        }, onFinally = {
            messageLiveData.value = ""
        })
    }

    /**
     * toIndex refers to the list after the removal. For example, moving index 0 to 2 in [A, B, C]
     * gives [B, C] and then [B, C, A]. The new order only exists locally until sortTransTemplates
     * sends it.
     */
    fun moveItem(fromIndex: Int, toIndex: Int) {
        templateItems.add(toIndex, templateItems.removeAt(fromIndex))
    }

    fun setAllSelected(selected: Boolean = true) {
        if (selected) {
            val ids = derivedDataList.filterIsInstance<CloudTransTemplateItem>().map { it.id }
            selectedIds += ids
        } else {
            selectedIds.clear()
        }

        // Rows are replaced with copies rather than changed in place, so the state list records a
        // change and derivedDataList picks up the new flags.
        val list = templateItems.map { if (it is CloudTransTemplateItem) it.copy(isSelected = selected) else it }
        templateItems.clear()
        templateItems.addAll(list)
    }

    fun toggleSelection(item: CloudTransTemplateItem) {
        // item must equal a row that is currently in templateItems, because the index found here
        // is written back below.
        val index = templateItems.indexOf(item)
        if (item.isSelected) {
            selectedIds.remove(item.id)
        } else {
            selectedIds.add(item.id)
        }
        // Writing a new copy through the index replaces the row, which lets observers see the
        // flipped flag.
        templateItems[index] = item.copy(isSelected = !item.isSelected)
    }

    fun sortTransTemplates() {
        // Kotlin's toSet keeps first-seen order, so the ids reach the server in on-screen order.
        // After the request succeeds, the current list becomes the new rollback point.
        vmLaunchWithFinally(block = {
            val ids = derivedDataList.filterIsInstance<CloudTransTemplateItem>().map { it.id }
            val input = hashMapOf("ids" to ids.toSet())
            api.sortTransTemplate(input)
            sorted = true
            dataList = derivedDataList
        }, onError = {
            errorLiveData.value = it.message ?: "排序失败"
            templateItems.clear()
            templateItems.addAll(dataList.map {
                // When restoring the snapshot, each row's isSelected is taken from selectedIds, so
                // selections made after the snapshot are kept.
                if (it is CloudTransTemplateItem) it.copy(isSelected = selectedIds.contains(it.id))
                else it
            })
        }, onFinally = {
            messageLiveData.value = ""
        })
    }
}
