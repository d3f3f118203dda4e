/*
 * Loads, adds, edits and deletes transaction templates through YunTransApi and publishes the
 * results to the UI through Compose state and LiveData. queryAllTransTemplate builds an
 * RxNetworkBoundResource that reads template groups from the cache or fetches them from the
 * network. A network fetch adds robot job status to templates that have robot jobs and writes the
 * groups to the cache. Add, edit and delete post a named event on EventNotifier, set a result
 * LiveData and report failures through errorLiveData. Each operation clears messageLiveData in the
 * third block passed to vmLaunchWithFinally.
 */
package com.beltezo.cloud.ui.bookkeeping.viewmodel

import android.os.Bundle
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.api.RobotApi
import com.beltezo.cloud.api.YunTransApi
import com.beltezo.cloud.data.NotifyType
import com.beltezo.cloud.data.Template
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.domain.CacheRepositoryHelper
import com.beltezo.cloud.domain.RxNetworkBoundResource
import com.beltezo.cloud.ui.bookkeeping.data.transformToUiList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import unnamed.BaseApplication
import unnamed.BaseModel
import unnamed.CalendarEventHelper
import unnamed.ErrorMessage
import unnamed.EventBus as EventNotifier
import unnamed.NetworkUtils2
import unnamed.YunTransApiDefaults

class CloudTransTemplateVM : BaseViewModel() {
    val api = YunTransApi.getApi()
    private val yunRobotApi by lazy { RobotApi.getRobotApi() }

    /**
     * A flattened UI list built from the same emission that fills templateGroups, so the two are
     * always replaced together.
     */
    var templates by mutableStateOf(listOf<BaseModel>())
    val templateGroups = MutableLiveData<List<YunTransApi.TransTemplatePageData>>()

    /**
     * 添加模板成功后置为 true，失败时置为 false
     * */
    val loadingState = MutableLiveData(false)

    /**
     * Set to true after a successful edit and to false after a failed one; deleteDone behaves the
     * same way for deletion.
     */
    val editDone = MutableLiveData(false)
    val deleteDone = MutableLiveData(false)

    fun queryAllTransTemplate(useCache: Boolean) {
        vmLaunchWithFinally(
            {
                // The same key is used both to save and to load, so a cached network result is
                // what loadFromDb reads back.
                val key = CacheRepositoryHelper.buildKey(TradeType.TEMPLATE.value)
                val fromNetwork =
                    object :
                        RxNetworkBoundResource<List<YunTransApi.TransTemplatePageData>>(Dispatchers.IO) {

                        override fun emptyValue(): List<YunTransApi.TransTemplatePageData> = emptyList()

                        /**
                         * 为带机器人任务的模板补充任务状态
                         * */
                        override suspend fun fetchFromNetwork(): List<YunTransApi.TransTemplatePageData> {
                            val response = with(YunTransApiDefaults) { api.queryAllTransTemplate() }
                            val array = ArrayList<Template>()
                            // Collects the templates of every category into one list so that robot
                            // jobs can be queried in a single request.
                            response.data.forEach { array.addAll(it.templates) }
                            // Only templates whose trigger has both jobId and robotUserId pass
                            // this filter, which is why the non-null assertions below cannot
                            // throw.
                            val targets =
                                array.filter { it.jobTrigger?.jobId != null && it.jobTrigger?.robotUserId != null }
                            val jobs =
                                targets.map {
                                    RobotApi.RobotJobInfoList.RobotJobInfo(
                                        it.jobTrigger!!.robotUserId!!,
                                        it.jobTrigger!!.jobId!!,
                                    )
                                }
                            // When no template has a robot job, the status request is skipped and
                            // the response is returned unchanged.
                            if (jobs.isEmpty()) {
                                return response.data
                            }

                            val jobStatus =
                                yunRobotApi.queryBookJobStatus(RobotApi.RobotJobInfoList(jobs))
                            // Every template in every category is assigned a status, including
                            // templates that were not queried. A template gets the first status
                            // with the same jobId, or null if none matches. For example, a
                            // template with jobId "a" receives the status for "a" from the list
                            // [a, b].
                            response.data.forEach { category ->
                                category.templates.forEach {
                                    it.jobStatusInfo =
                                        jobStatus.firstOrNull { x -> x.jobId == it.jobTrigger?.jobId }
                                }
                            }
                            return response.data
                        }

                        override suspend fun saveCallResult(data: List<YunTransApi.TransTemplatePageData>) {
                            CacheRepositoryHelper.put(key, data)
                        }

                        // When useCache is true, the cache is always read. When it is false, the
                        // cache is read only if the device is offline.
                        override fun shouldLoadFromDb(): Boolean {
                            // 从本地加载
                            return if (!useCache) {
                                !NetworkUtils2.isNetworkAvailable(BaseApplication.context)
                            } else {
                                true
                            }
                        }

                        override suspend fun loadFromDb(): List<YunTransApi.TransTemplatePageData> {
                            // The anonymous TypeToken keeps the List element type so the cached
                            // JSON is deserialized into TransTemplatePageData objects.
                            val purging: List<YunTransApi.TransTemplatePageData> =
                                CacheRepositoryHelper.getCache().getByType(
                                    key,
                                    object :
                                        TypeToken<List<YunTransApi.TransTemplatePageData>>() {
                                    }.type,
                                )
                            return purging
                        }

                        // Ignores data and reports only the device's current connectivity.
                        override fun isNetworkAvailable(data: List<YunTransApi.TransTemplatePageData>?): Boolean {
                            return NetworkUtils2.isNetworkAvailable(BaseApplication.context)
                        }
                    }

                fromNetwork
                    .result
                    .collect(
                        object : FlowCollector<List<YunTransApi.TransTemplatePageData>> {
                            // Each emitted list replaces both templateGroups and templates.
                            override suspend fun emit(value: List<YunTransApi.TransTemplatePageData>) {
                                templateGroups.value = value
                                templates = value.transformToUiList()
                            }
                        },
                    )
            },
            {
                // Falls back to a fixed message when ErrorMessage.from returns null.
                errorLiveData.value = ErrorMessage.from(it) ?: "加载失败"
            },
            {
                messageLiveData.value = ""
            },
        )
    }

    fun addTransTemplate(template: YunTransApi.TemplateBody) {
        vmLaunchWithFinally({
            val response = api.addTransTemplate(template)
            // A non-empty id counts as success. An empty id posts no event and leaves loadingState
            // unchanged.
            if (response.id.isNotEmpty()) {
                val extras = Bundle()
                // The new id is sent only for templates whose trigger has a repeatStrategy.
                if (template.jobTrigger?.repeatStrategy != null) {
                    extras.putString("extra_key_new_add_robot_template_id", response.id)
                }
                // The flag is true for any notifyType other than NO_REPEAT. Here it comes from the
                // server response, while editTransTemplate reads it from the request body.
                extras.putBoolean(
                    "extra_key_with_notify",
                    response.notifyType != NotifyType.NO_REPEAT.value,
                )
                EventNotifier.post(
                    "template_add",
                    extras,
                )

                loadingState.value = true
            }
        }, {
            errorLiveData.value = ErrorMessage.from(it) ?: "加载失败"
            loadingState.value = false
        }, {
            messageLiveData.value = ""
        })
    }

    fun deleteTransTemplate(template: Template) {
        vmLaunchWithFinally({
            // Shown as a progress message while the request runs, and cleared in the final block.
            messageLiveData.value = "正在删除.."
            api.deleteTransTemplate(template.id)
            // Runs only after the server delete returns, so a failed request leaves the calendar
            // event in place. The event is looked up by the template's name.
            if (template.notifyType != NotifyType.NO_REPEAT.value) {
                CalendarEventHelper.deleteEventByKey(
                    BaseApplication.context,
                    template.name,
                )
            }

            // Unlike add and update, the delete event carries no extras.
            EventNotifier.post("template_delete")
            deleteDone.value = true
        }, {
            errorLiveData.value = ErrorMessage.from(it) ?: "删除失败"
            deleteDone.value = false
        }, {
            messageLiveData.value = ""
        })
    }

    fun editTransTemplate(template: YunTransApi.TemplateBody) {
        vmLaunchWithFinally({
            api.editTransTemplate(
                template.id,
                template,
            )
            // Builds the same extras as addTransTemplate, but uses the request's own id and
            // notifyType because the edit response is not read.
            val extras = Bundle()
            if (template.jobTrigger?.repeatStrategy != null) {
                extras.putString("extra_key_new_add_robot_template_id", template.id)
            }
            extras.putBoolean(
                "extra_key_with_notify",
                template.notifyType != NotifyType.NO_REPEAT.value,
            )

            EventNotifier.post(
                "template_update",
                extras,
            )
            editDone.value = true
        }, {
            errorLiveData.value = ErrorMessage.from(it) ?: "编辑失败"
            editDone.value = false
        }, {
            messageLiveData.value = ""
        })
    }
}
