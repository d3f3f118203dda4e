/*
 * Exposes project operations of a BasicDataManager repository to the UI as LiveData. Each method
 * builds one Rx chain, passes it through the ioTo* helpers and registers the subscription with
 * addTo(this). It then returns a fresh MutableLiveData that only that call writes to, so callers
 * must observe the instance they get back. Results go into that LiveData. Failures go to the
 * inherited errorLiveData, except in getProjectById, which writes null instead.
 */
package com.beltezo.biz.basicdatamanagement.viewmodel

import androidx.lifecycle.MutableLiveData

import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.biz.basicdatamanagement.exception.ProjectNameExistException
import com.beltezo.biz.webview.event.WebEventNotifier
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import com.beltezo.ext.ioToMainObservable
import com.beltezo.ext.subscribeToLiveData
import com.beltezo.trans.R

import unnamed.BaseApplication
import unnamed.BasicDataManager
import unnamed.ErrorMessage
import unnamed.LogHelper
import unnamed.TagInfo
import unnamed.ProjectListData
import io.reactivex.Observable

class ProjectViewModel(private val repository: BasicDataManager) : BaseViewModel() {

    private val logTag = "ProjectViewModel"

    fun getProjectData(): MutableLiveData<ProjectListData> {
        val result = MutableLiveData<ProjectListData>()
        // Joins the config, project list and amount queries through Observable.zip. Any failure is
        // logged under logTag before subscribeToLiveData hands it to errorLiveData.
        val source = Observable.zip(
                repository.queryProjectConfig(),
                repository.queryProjects(false),
                repository.queryProjectAmount(true),
                repository.projectListBuilder()
        )
                .doOnError { LogHelper.logCaught("流水", "trans", logTag, it) }
        // zip emits a ProjectListData only once each of the three queries has produced an item,
        // and the fourth argument builds it from one item of each. An error from any query ends
        // the whole chain.
        source.ioToMainFlowable().subscribeToLiveData(result, errorLiveData).addTo(this)
        return result
    }

    fun getProjectById(projectId: Long): MutableLiveData<TagInfo> {
        val result = MutableLiveData<TagInfo>()
        // A failed lookup sets the LiveData to null and does not touch errorLiveData, so observers
        // must handle a null value.
        repository.queryProject(projectId)
                .ioToMainFlowable()
                .subscribe({ result.value = it }, { result.value = null })
                .addTo(this)
        return result
    }

    fun deleteProjectById(projectId: Long): MutableLiveData<Boolean> {
        val result = MutableLiveData<Boolean>()

        // On success the LiveData gets true. On failure it is never set, and errorLiveData gets
        // the text from ErrorMessage.fromThrowable, or the trans_common_res_id_189 string when
        // that yields null.
        repository.deleteProject(projectId)
                .ioToMainObservable()
                .subscribe({ result.value = true }, {
                    errorLiveData.value = ErrorMessage.fromThrowable(it)
                            ?: BaseApplication.context.getString(R.string.trans_common_res_id_189)
                })
                .addTo(this)

        return result
    }

    fun addProject(projectName: String, projectIcon: String?): MutableLiveData<Pair<Long, String>> {
        val result = MutableLiveData<Pair<Long, String>>()
        // The emitted id is paired with the name passed in, so id 42 and "Trip" give (42, "Trip").
        // A ProjectNameExistException maps to a dedicated string. Other errors use their own
        // message, falling back to a string resource when it is null.
        repository.addProject(projectName, projectIcon)
                .doOnNext {
                    // doOnNext sits before map and the thread helper, so the "addProject" web
                    // notice fires once for each id the repository emits, and before result is
                    // set.
                    WebEventNotifier.getInstance().notifyEmpty("addProject")
                }
                .map { it to projectName }
                .ioToMainFlowable()
                .subscribe({ result.value = it }, { e ->
                    if (e is ProjectNameExistException) {
                        errorLiveData.value = BaseApplication.getString(R.string.SettingEditCommonActivity_res_id_51)
                    } else {
                        errorLiveData.value = e.message ?: BaseApplication.getString(R.string.AddOrEditAccountActivity_res_id_47)
                    }
                })
                .addTo(this)

        return result
    }

    fun updateProject(projectId: Long, projectName: String, projectIcon: String?): MutableLiveData<Pair<Long, String>> {
        val result = MutableLiveData<Pair<Long, String>>()
        // andThen emits the (projectId, projectName) pair only after saveProject completes. A
        // failed save emits nothing and goes through the same two-way error handling as
        // addProject. Unlike addProject, no web event is sent here.
        repository.saveProject(projectId, projectName, projectIcon)
                .andThen(Observable.just(projectId to projectName))
                .ioToMainFlowable()
                .subscribe({ result.value = it }, { e ->
                    if (e is ProjectNameExistException) {
                        errorLiveData.value = BaseApplication.getString(R.string.SettingEditCommonActivity_res_id_51)
                    } else {
                        errorLiveData.value = e.message ?: BaseApplication.getString(R.string.AddOrEditAccountActivity_res_id_47)
                    }
                })
                .addTo(this)
        return result
    }

}
