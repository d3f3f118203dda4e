/*
 * Drives the delete screen for the to-do items of one group. loadJobs fills jobList from the
 * store, appends a divider row (isFinished 2) when any finished item exists, sorts the list, and
 * starts an empty selection. Selection is tracked twice: in each item's selected flag and in the
 * selectedJobs list, which holds the same objects as jobList. selectedCount mirrors that list's
 * size. deleteSelected removes the chosen items from the list and the store, broadcasts the
 * change, and resets the selection.
 */
package com.beltezo.biz.todocard.viewmodel

import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.biz.todocard.bean.TodoJobFinishTips
import com.beltezo.biz.todocard.bean.TodoJobVo
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import unnamed.AccountBookManager
import unnamed.EventBus
import unnamed.TodoJobComparator
import unnamed.TodoJobStore
import io.reactivex.Observable
import java.util.ArrayList
import java.util.Collections

/**
 * 删除待办事项 ViewModel
 */
class DeleteTodoJobViewModel : BaseViewModel() {
    /**
     * This list may include the divider row, so its size can exceed the number of real items by
     * one.
     */
    val jobList: MutableLiveData<MutableList<TodoJobVo>?> =
        MutableLiveData<MutableList<TodoJobVo>?>()
    /**
     * Stays null until loadJobs runs, and until then the toggle and clear methods do nothing.
     */
    private val selectedJobs: MutableLiveData<MutableList<TodoJobVo>?> =
        MutableLiveData<MutableList<TodoJobVo>?>()
    val selectedCount: MutableLiveData<Int?> = MutableLiveData<Int?>()

    var currentIndex: Int = 0
    /**
     * Must be set before loadJobs or deleteSelected, since both pass it to the store.
     */
    var groupId: String = ""

    fun addFinishTips() {
        if (jobList.value != null) {
            // The row is appended in place without reassigning jobList, so observers are not
            // notified by this call.
            jobList.value!!.add(TodoJobFinishTips())
        }
    }

    /**
     * The index refers to a position in jobList, and an out-of-range index throws. Both LiveData
     * values are reassigned so that observers redraw the flag and the count.
     */
    fun toggleSelected(index: Int) {
        val jobs = jobList.value
        val selectJobs = selectedJobs.value
        if (jobs == null || selectJobs == null) {
            return
        }
        val selected = jobs[index]
        if (selected.selected) {
            selectJobs.remove(selected)
        } else {
            selectJobs.add(selected)
        }
        selected.selected = !selected.selected
        jobList.value = jobs
        selectedJobs.value = selectJobs
        selectedCount.value = selectJobs.size
    }

    fun deleteSelected() {
        messageLiveData.value = "正在删除..."
        val jobs = jobList.value
        val selectJobs = selectedJobs.value
        if (selectJobs == null) {
            return
        }
        for (j in 0..<selectJobs.size) {
            val job = selectJobs[j]
            if (jobs != null) {
                jobs.remove(job)
            }
        }
        val accountBookVo = AccountBookManager.getInstance().currentBook
        // The same selectJobs list object goes to the store. It is cleared only after this call
        // and the event.
        TodoJobStore.deleteTodoJobs(accountBookVo!!, groupId, selectJobs)
        EventBus.postToGroup(AccountBookManager.getCurrentGroup(), "todo_card_job_change")
        selectJobs.clear()
        messageLiveData.value = ""
        jobList.value = jobs
        selectedJobs.value = selectJobs
        selectedCount.value = selectJobs.size
    }

    fun getSelectedJobCount(): Int {
        val selectJobs = selectedJobs.value
        return if (selectJobs == null) 0 else selectJobs.size
    }

    val isAllSelected: Boolean
        get() {
            val jobs = jobList.value
            val selectJobs = selectedJobs.value
            if (jobs == null || selectJobs == null) {
                return false
            }
            val hasFinished = hasFinishTips()
            // One row is discounted when a divider exists. For example, 4 rows including the
            // divider with 3 selected gives true.
            val size = if (hasFinished) jobs.size - 1 else jobs.size
            return selectJobs.size == size
        }

    fun hasFinishTips(): Boolean {
        val jobs = jobList.value
        if (jobs == null) {
            return false
        }
        for (i in 0..<jobs.size) {
            // isFinished 2 marks the divider, not a real item.
            if (jobs[i].isFinished == 2) {
                return true
            }
        }
        return false
    }

    fun hasFinishedJob(): Boolean {
        val jobs = jobList.value
        if (jobs == null) {
            return false
        }
        for (i in 0..<jobs.size) {
            // isFinished 1 marks a finished item.
            if (jobs[i].isFinished == 1) {
                return true
            }
        }
        return false
    }

    fun hasSelectedJobs(): Boolean {
        val selectJobs = selectedJobs.value
        return selectJobs != null && selectJobs.isNotEmpty()
    }

    fun loadJobs() {
        val tmpJobs: MutableList<TodoJobVo> = ArrayList<TodoJobVo>()
        val accountBookVo = AccountBookManager.getInstance().currentBook
        tmpJobs.addAll(TodoJobStore.loadTodoJobs(accountBookVo!!, groupId))
        jobList.value = tmpJobs
        // The divider is added only when a finished item exists and no divider is present yet, so
        // reloading never doubles it.
        if (hasFinishedJob() && !hasFinishTips()) {
            addFinishTips()
        }
        val tt: Comparator<in TodoJobVo> = TodoJobComparator()
        // Sorts the list held by jobList in place after it has already been assigned.
        Collections.sort(jobList.value, tt)
        messageLiveData.value = ""
        // A fresh empty list resets the selection and drops any earlier references.
        selectedJobs.value = ArrayList<TodoJobVo>()
        selectedCount.value = 0
    }

    // 全选所有待办事项，并把分隔提示以外的事项放入已选列表
    fun loadSelectableJobs() {
        // selectAllJobs runs immediately and sets every row's flag, the divider's included. The
        // resulting list is then emitted through ioToMainFlowable. In the subscriber, selectedJobs
        // is rebuilt from all rows except the divider. The loading message is cleared on both
        // success and error.
        messageLiveData.value = "加载中..."
        val allJobs = selectAllJobs()
        val aw = Observable.create<MutableList<TodoJobVo>> { emitter ->
            emitter.onNext(allJobs)
        }
            .ioToMainFlowable()
            .subscribe(
                { totalJobs: MutableList<TodoJobVo> ->
                    if (totalJobs.size > 0) {
                        jobList.value = totalJobs
                        val selectedJobs = selectedJobs.value
                        // If loadJobs has not run, selectedJobs is null. The rows are still
                        // published, but the count is left unchanged.
                        if (selectedJobs != null) {
                            selectedJobs.clear()
                            for (i in totalJobs.indices) {
                                if (totalJobs[i].isFinished != 2) {
                                    // 跳过已完成分隔提示
                                    selectedJobs.add(totalJobs[i])
                                }
                            }
                            selectedCount.setValue(selectedJobs.size)
                        }
                    }
                    messageLiveData.value = ""
                },
                {
                    messageLiveData.value = ""
                }
            )
        // Registers the subscription with this ViewModel through addTo.
        aw.addTo(this)
    }

    // 全选
    fun selectAllJobs(): MutableList<TodoJobVo> {
        // Only the items' flags are changed here. Neither selectedJobs nor any LiveData is
        // touched. When jobList is null, a new empty list is returned.
        val jobs = jobList.value
        if (jobs != null) {
            for (i in jobs.indices) {
                jobs[i].selected = true
            }
            return jobs
        } else {
            return ArrayList<TodoJobVo>()
        }
    }

    // 清空选择
    fun clearSelection() {
        val jobs = jobList.value
        val selectJobs = selectedJobs.value
        // Both lists must exist, otherwise nothing is cleared.
        if (jobs != null && selectJobs != null) {
            selectJobs.clear()
            for (i in jobs.indices) {
                jobs[i].selected = false
            }
            jobList.value = jobs
            selectedJobs.value = selectJobs
            selectedCount.value = selectJobs.size
        }
    }
}
