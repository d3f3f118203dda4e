/*
 * Exposes corporation create, rename, delete, single lookup and list loading to the UI as LiveData
 * filled from BasicDataManager reactive calls. Each method builds a fresh MutableLiveData,
 * subscribes a repository stream into it, registers the disposable with this view model through
 * addTo and returns the LiveData for the caller to observe. Successes go to the returned LiveData,
 * while failures go to the inherited errorLiveData that all methods share, so its observer cannot
 * tell which call failed.
 */
package com.beltezo.biz.basicdatamanagement.viewmodel

import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.biz.basicdatamanagement.exception.CorporationNameExistException
import com.beltezo.biz.webview.event.WebEventNotifier
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import com.beltezo.ext.ioToMainObservable
import com.beltezo.ext.subscribeToLiveData
import com.beltezo.trans.R
import unnamed.BaseApplication
import unnamed.BasicDataManager
import unnamed.CorporationInfo
import unnamed.CorporationListData
import unnamed.ErrorMessage
import io.reactivex.Observable

class CorporationViewModel(val repository: BasicDataManager) : BaseViewModel() {

    /**
     * Emits the Long produced by repository.addCorporation paired with the given name; the web
     * notification fires in doOnNext, so it is sent only for a successful emission and before the
     * pair is mapped.
     */
    fun addCorporation(corporationIdName: String, iconName: String?): MutableLiveData<Pair<Long, String>> {
        val data = MutableLiveData<Pair<Long, String>>()

        val disposable = repository.addCorporation(corporationIdName, iconName)
                .doOnNext { WebEventNotifier.getInstance().notifyEmpty("addCorporation") }
                .map { it to corporationIdName }
                .ioToMainFlowable()
                .subscribe(
                        { data.value = it },
                        {
                            // A duplicate name gets its own fixed message; any other error uses
                            // ErrorMessage.of and falls back to a generic string when that returns
                            // null.
                            if (it is CorporationNameExistException) {
                                errorLiveData.value = BaseApplication.getString(R.string.trans_common_res_id_295)
                            } else {
                                errorLiveData.value = ErrorMessage.of(it) ?: BaseApplication.getString(R.string.AddOrEditAccountActivity_res_id_47)
                            }
                        }
                )

        disposable.addTo(this)

        return data
    }

    fun updateCorporation(corporationIdId: Long, corporationIdName: String, iconName: String?): MutableLiveData<Pair<Long, String>> {
        val data = MutableLiveData<Pair<Long, String>>()

        // saveCorporation is chained with andThen, so the caller's own id and name are emitted
        // only after the save completes; if the save fails, the just value is never emitted and
        // only the error branch runs.
        val disposable = repository.saveCorporation(corporationIdId, corporationIdName, iconName)
                .andThen(Observable.just(corporationIdId to corporationIdName))
                .ioToMainFlowable()
                .subscribe(
                        { data.value = it },
                        {
                            if (it is CorporationNameExistException) {
                                errorLiveData.value = BaseApplication.getString(R.string.trans_common_res_id_295)
                            } else {
                                errorLiveData.value = ErrorMessage.of(it) ?: BaseApplication.getString(R.string.AddOrEditAccountActivity_res_id_47)
                            }
                        }
                )


        disposable.addTo(this)

        return data
    }

    fun deleteCorporationById(corporationId: Long, type: Int): MutableLiveData<Boolean> {
        val data = MutableLiveData<Boolean>()
        val disposable = repository.deleteCorporation(corporationId, type)
                .ioToMainObservable()
                .subscribe(
                        {
                            // Only true is ever posted; a failed delete leaves this LiveData unset
                            // and reports through errorLiveData with a delete-specific fallback.
                            data.value = true
                        },
                        {
                            errorLiveData.value =
                                ErrorMessage.of(it) ?: BaseApplication.application.getString(
                                    R.string.trans_common_res_id_189
                                )
                        }
                )
        disposable.addTo(this)

        return data
    }

    fun getCorporationById(corporationId: Long) : MutableLiveData<CorporationInfo> {
        val data = MutableLiveData<CorporationInfo>()
        repository.queryCorporation(corporationId)
            .ioToMainFlowable()
            .subscribeToLiveData(data, errorLiveData)
            .addTo(this)
        return data
    }

    /**
     * Config, list (hidden left out) and amounts (hidden counted) are zipped into one CorporationListData.
     */
    fun getCorporationList(): MutableLiveData<CorporationListData> {
        val data = MutableLiveData<CorporationListData>()
        // The fourth argument is the combiner: zip needs one item from each of the three queries
        // per result, so a source that emits nothing yields no list, and an error in any source
        // fails the whole load.
        val observable = Observable.zip(
            repository.queryCorporationConfig(),
            repository.queryCorporations(false),
            repository.queryCorporationAmounts(true),
            repository.corporationListBuilder()
        )

        observable.ioToMainFlowable()
            .subscribeToLiveData(data, errorLiveData)
            .addTo(this)
        return data
    }
}
