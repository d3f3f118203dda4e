/*
 * Backs the screen that shows all to-do items of one group. loadJobs fills jobList from the store,
 * adds a divider row (isFinished 2) when a finished item exists, and sorts the list.
 * toggleFinished flips an item between 0 and 1, saves it, and broadcasts the change. refreshJobs
 * then adds or removes the divider to match and re-sorts.
 */
package com.beltezo.biz.todocard.viewmodel

import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.biz.todocard.bean.TodoJobFinishTips
import com.beltezo.biz.todocard.bean.TodoJobVo
import unnamed.AccountBookManager
import unnamed.EventBus
import unnamed.TodoJobComparator
import unnamed.TodoJobStore
import java.util.ArrayList
import java.util.Collections

/**
 * 查看全部待办事项 ViewModel
 */
class MoreTodoJobViewModel : BaseViewModel() {
    val jobList: MutableLiveData<MutableList<TodoJobVo>?> =
        MutableLiveData<MutableList<TodoJobVo>?>()
    /**
     * This is computed only in loadJobs, before the divider is added, and no later toggle updates
     * it.
     */
    var empty: Boolean = false
    var groupId: String = ""

    fun addFinishTips() {
        if (jobList.value != null) {
            jobList.value!!.add(TodoJobFinishTips())
        }
    }

    /**
     * Only the values 0 and 1 are flipped, and other values are left as they are. The divider and
     * the ordering are not adjusted here, since refreshJobs does that. A missing current account
     * book throws at the !! assertion.
     */
    fun toggleFinished(index: Int) {
        val jobs = jobList.value
        if (jobs == null) {
            return
        }
        val job = jobs[index]
        if (job.isFinished == 0) {
            job.isFinished = 1
            jobs[index].isFinished = 1
        } else if (job.isFinished == 1) {
            job.isFinished = 0
            jobs[index].isFinished = 0
        }
        jobList.value = jobs
        val accountBookVo = AccountBookManager.getInstance().currentBook
        TodoJobStore.updateTodoJob(accountBookVo!!, groupId, job)
        EventBus.postToGroup(AccountBookManager.getCurrentGroup(), "todo_card_job_change")
    }

    fun hasFinishTips(): Boolean {
        val jobs = jobList.value
        if (jobs == null) {
            return false
        }
        for (i in jobs.indices) {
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
        for (i in jobs.indices) {
            if (jobs[i].isFinished == 1) {
                return true
            }
        }
        return false
    }

    fun loadJobs() {
        val tmpJobs: MutableList<TodoJobVo> = ArrayList<TodoJobVo>()
        val accountBookVo = AccountBookManager.getInstance().currentBook
        tmpJobs.addAll(TodoJobStore.loadTodoJobs(accountBookVo!!, groupId))
        jobList.value = tmpJobs
        // This counts real items only, because it runs before addFinishTips.
        empty = jobList.value == null || jobList.value!!.size == 0
        if (hasFinishedJob() && !hasFinishTips()) {
            addFinishTips()
        }
        val tt: Comparator<in TodoJobVo> = TodoJobComparator()
        Collections.sort(jobList.value, tt)
    }

    fun removeFinishTips() {
        val jobs = jobList.value
        if (jobs == null) {
            return
        }
        // Only the first divider is removed. Returning right after removeAt avoids iterating over
        // shifted indices.
        for (i in jobs.indices) {
            if (jobs[i].isFinished == 2) {
                jobList.value!!.removeAt(i)
                return
            }
        }
    }

    /**
     * For example, when the last finished item is set back to 0, the divider is removed. jobList
     * is not reassigned here, so observers are not notified by this call.
     */
    fun refreshJobs() {
        if (!hasFinishedJob()) {
            removeFinishTips()
        } else {
            if (hasFinishedJob() && !hasFinishTips()) {
                addFinishTips()
            }
        }
        val tt: Comparator<in TodoJobVo> = TodoJobComparator()
        Collections.sort(jobList.value, tt)
    }
}
