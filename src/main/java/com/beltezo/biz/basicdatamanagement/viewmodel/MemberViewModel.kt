/*
 * Gives the UI LiveData-backed operations to add, rename, look up, list and delete members, each
 * wrapping one BasicDataManager stream. Every method creates its own MutableLiveData, subscribes
 * the stream into it, registers the disposable with this view model via addTo and returns it.
 * Failures mostly land in the inherited errorLiveData, but getMemberById instead writes null into
 * its own result. Adding a member also sends a web event and activates user tasks as side effects.
 */
package com.beltezo.biz.basicdatamanagement.viewmodel

import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.biz.basicdatamanagement.exception.MemberNameExistException
import com.beltezo.biz.webview.event.WebEventNotifier
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import com.beltezo.ext.ioToMainObservable
import com.beltezo.ext.subscribeToLiveData
import com.beltezo.helper.UserTaskManager
import com.beltezo.trans.R
import unnamed.AccountBookManager
import unnamed.BaseApplication
import unnamed.BasicDataManager
import unnamed.ErrorMessage
import unnamed.LogHelper
import unnamed.TagIconInfo
import unnamed.MemberListData
import io.reactivex.Observable

class MemberViewModel(val repository: BasicDataManager) : BaseViewModel() {

    /**
     * Tag passed to LogHelper.logCaught when loading the member list fails.
     */
    private val logTag = "MemberViewModel"

    fun addMember(memberName: String, iconName: String?): MutableLiveData<Pair<Long, String>> {
        val data = MutableLiveData<Pair<Long, String>>()

        val disposable = repository.addMember(memberName, iconName)
            .doOnNext {
                // For each value emitted by addMember, the web event is sent and task 4 is always
                // activated, while task 6 depends on the current book; none of this runs if the
                // add fails.
                WebEventNotifier.getInstance().notifyEmpty("addMember")
                // Task 6 only applies to online books
                if (AccountBookManager.getInstance().currentBook.isServerBook) {
                    UserTaskManager.getInstance().activateTask(6L)
                }
                UserTaskManager.getInstance().activateTask(4L)
            }
            .map { it to memberName }
            .ioToMainFlowable()
            .subscribe(
                { data.value = it },
                {
                    // A name clash maps to its own message; other errors fall back to a generic
                    // text when ErrorMessage.of returns null.
                    if (it is MemberNameExistException) {
                        errorLiveData.value =
                            BaseApplication.getString(R.string.SettingEditCommonActivity_res_id_71)
                    } else {
                        errorLiveData.value = ErrorMessage.of(it) ?: BaseApplication
                            .getString(R.string.AddOrEditAccountActivity_res_id_47)
                    }
                }
            )

        disposable.addTo(this)

        return data
    }

    fun updateMember(
        memberId: Long,
        memberName: String,
        iconName: String?
    ): MutableLiveData<Pair<Long, String>> {
        val data = MutableLiveData<Pair<Long, String>>()

        // andThen emits the passed-in id and name only once saveMember completes, so observers
        // receive the caller's values, not anything read back from storage.
        val disposable = repository.saveMember(memberId, memberName, iconName)
            .andThen(Observable.just(memberId to memberName))
            .ioToMainFlowable()
            .subscribe(
                {
                    data.value = it
                },
                {
                    if (it is MemberNameExistException) {
                        errorLiveData.value =
                            BaseApplication.getString(R.string.SettingEditCommonActivity_res_id_71)
                    } else {
                        errorLiveData.value = ErrorMessage.of(it) ?: BaseApplication
                            .getString(R.string.AddOrEditAccountActivity_res_id_47)
                    }
                }
            )

        disposable.addTo(this)

        return data
    }

    fun getMemberById(memberId: Long): MutableLiveData<TagIconInfo> {
        val data = MutableLiveData<TagIconInfo>()
        repository.queryMember(memberId)
            .ioToMainFlowable()
            .subscribe(
                {
                    data.value = it
                },
                {
                    // Unlike the other methods, a failed lookup is not reported through
                    // errorLiveData; observers receive null and must handle it.
                    data.value = null
                }
            ).addTo(this)
        return data
    }

    fun getMemberData(): MutableLiveData<MemberListData> {
        val data = MutableLiveData<MemberListData>()

        // Hidden members are left out of the list but counted in the amounts, as for projects.
        val observable = Observable.zip(
            repository.queryMemberConfig(),
            repository.queryMembers(false),
            repository.queryMemberAmounts(true),
            repository.memberListBuilder()
        ).doOnError {
            // doOnError only logs; the error still continues down the chain and reaches
            // errorLiveData through subscribeToLiveData.
            LogHelper.logCaught("流水", "trans", logTag, it)
        }

        observable.ioToMainFlowable()
            .subscribeToLiveData(data, errorLiveData)
            .addTo(this)
        return data
    }

    fun deleteMemberById(memberId: Long): MutableLiveData<Boolean> {
        val data = MutableLiveData<Boolean>()
        val disposable = repository.deleteMember(memberId)
            .ioToMainObservable()
            .subscribe(
                {
                    // Only true is ever posted; on failure the LiveData stays unset and the
                    // message goes to errorLiveData with a delete fallback.
                    data.value = true
                },
                {
                    errorLiveData.value = ErrorMessage.of(it) ?: BaseApplication.application.getString(
                        R.string.trans_common_res_id_189
                    )
                }
            )
        disposable.addTo(this)

        return data
    }

}
