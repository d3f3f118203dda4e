/*
 * Holds the short-term budget form in LiveData and saves it. The total and its period, 7 days in
 * week mode or 30 otherwise, are serialized to JSON and written to AccountBookPreferences on the
 * io scheduler. statusLiveData reports progress, with the final value posted on the main
 * scheduler.
 */
package com.beltezo.biz.budget.viewmodel

import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import unnamed.AccountBookPreferences
import unnamed.JsonUtils3
import unnamed.SchedulerProvider
import unnamed.Schedulers
import unnamed.ShortTermBudgetInfo
import io.reactivex.Single
import unnamed.ToastUtils

class ShortTermBudgetViewModel : BaseViewModel() {

    companion object {
        private const val TASK_SAVE = 0
    }

    val modeLiveData = MutableLiveData<Boolean>()
    val totalLiveData = MutableLiveData<Int>()
    val primaryLiveData = MutableLiveData<Int>()
    val secondaryLiveData = MutableLiveData<Int>()
    val statusLiveData = MutableLiveData<Int>()

    /**
     * 保存短期预算信息
     */
    fun saveShortTermBudget() {
        // A mode never set counts as week mode; outside it, primary 300 and secondary 200 give
        // 500, and missing values count as 0.
        val weekMode = modeLiveData.value ?: true
        val totalBudget = if (weekMode) totalLiveData.value ?: 0 else (primaryLiveData.value
                ?: 0) + (secondaryLiveData.value ?: 0)
        val object1 =
            ShortTermBudgetInfo(System.currentTimeMillis(), totalBudget, if (weekMode) 7 else 30)
        // 状态：2 处理中，0 成功，1 失败
        statusLiveData.value = 2
        val task = Single.create<Int> { emitter ->
            AccountBookPreferences.getDefault().shortTermBudget=JsonUtils3.toJsonString(object1)
            emitter.onSuccess(TASK_SAVE)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(SchedulerProvider.mainScheduler)
            .subscribe({
                statusLiveData.value = 0
            }, {
                statusLiveData.value = 1
                ToastUtils.show("预算设置失败，请重试")
            })
        // The emitted TASK_SAVE value is ignored; only success or failure changes statusLiveData.
        addDisposable(task)
    }
}
