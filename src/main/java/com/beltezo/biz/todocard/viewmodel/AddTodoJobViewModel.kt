/*
 * Backs the create and edit to-do dialog. It keeps the dialog's mode and chosen notify time in
 * LiveData for the view to observe. saveJob writes the job to the current account book and then
 * broadcasts the change event.
 */
package com.beltezo.biz.todocard.viewmodel

import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.biz.todocard.bean.TodoJobVo
import unnamed.AccountBookManager
import unnamed.DateUtil
import unnamed.EventBus
import unnamed.TodoJobStore

/**
 * 创建待办事项弹框 ViewModel
 */
class AddTodoJobViewModel : BaseViewModel() {
    private var modeData: MutableLiveData<Int>
    private var notifyTimeData: MutableLiveData<Long>
    val titleData: MutableLiveData<String?> = MutableLiveData<String?>()
    var jobId: String = ""

    init {
        modeData = MutableLiveData<Int>()
        notifyTimeData = MutableLiveData<Long>()
    }

    /**
     * Mode 0 stores a new job. Any other mode, including null, updates an existing one. A missing
     * current account book throws at the !! assertion.
     */
    fun saveJob(mode: Int?, id: String, todoJobVo: TodoJobVo) {
        val accountBookVo = AccountBookManager.getInstance().currentBook
        if (mode != null && mode == 0) {
            TodoJobStore.saveTodoJob(accountBookVo!!, id, todoJobVo)
        } else {
            TodoJobStore.updateTodoJob(accountBookVo!!, id, todoJobVo)
        }
        EventBus.postToGroup(AccountBookManager.getCurrentGroup(), "todo_card_job_change")
    }

    fun getModeData(): MutableLiveData<Int> {
        return modeData
    }

    fun getNotifyTimeData(): MutableLiveData<Long> {
        return notifyTimeData
    }

    fun getNotifyTime(): Long {
        // When no time has been picked yet, this falls back to the current time.
        return if (notifyTimeData.value == null) DateUtil.now() else notifyTimeData.value!!
    }

    fun refreshNotifyTime() {
        // Publishes the fallback time so observers show a concrete value instead of nothing.
        notifyTimeData.value = getNotifyTime()
    }

    /**
     * Traced cases: with the current mode 2, toggling 3 gives 0. Mode 3 in any other state is
     * ignored. Mode 2 always sets 2. Toggling a different mode such as 1 while in mode 0 sets 1.
     * Toggling the current mode again, for example 1 while in 1, resets to 0.
     */
    fun toggleMode(mode: Int) {
        if (mode == 3 && (modeData.value == null || modeData.value != 2)) {
            return
        }
        if (mode == 2) {
            modeData.value = mode
            return
        }
        if (modeData.value == null || mode != modeData.value) {
            if (mode != 3) {
                modeData.value = mode
                return
            }
        }
        modeData.value = 0
    }

    fun setNotifyTime(notifyTime: Long) {
        // The value is assigned only when it differs, so observers are not re-notified for the
        // same time.
        if (notifyTimeData.value == null || notifyTimeData.value != null && notifyTimeData.value!! != notifyTime) {
            notifyTimeData.value = notifyTime
        }
    }

    companion object
}
