/*
 * Keeps the habit targets of the current account book for a list screen: it loads them, deletes
 * one or many, clocks in and tracks a multi-selection. Each network call is subscribed on the io
 * scheduler and observed on the main scheduler, and its outcome is posted to a LiveData for the
 * screen to observe. Selection is held twice, as the selected flag on each TargetVo and as the
 * selectedTargets list, and the selection methods update both. selectedTargets starts null, so
 * toggleSelection does nothing until queryAllTarget or clearSelection has set it to an empty list.
 */
package com.beltezo.babybook.biz.habit.target.manager

import android.annotation.SuppressLint
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.beltezo.babybook.biz.habit.target.TargetVo
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import unnamed.AccountBookService
import unnamed.AppContextHolder
import unnamed.ClockInTargetApi
import unnamed.EventTracker2
import unnamed.Logger2
import unnamed.NetworkUtils2
import io.reactivex.Observable
import unnamed.SchedulerProvider as RxSchedulers

class AllTargetViewModel : BaseViewModel() {
    /**
     * Lazy, so the API client is created only when the first request needs it.
     */
    val serviceApi: ClockInTargetApi by lazy {
        ClockInTargetApi.FACTORY.create()
    }

    /**
     * 目标列表
     */
    val targetListLiveData = MutableLiveData<List<TargetVo>>()

    /**
     * 删除目标
     */
    val deleteLiveData = MutableLiveData<TargetVo>()

    /**
     * 打卡
     */
    val clockInLiveData = MutableLiveData<TargetVo>()

    /**
     * 无网络，请连接网络并重试
     */
    val noNetworkLiveData = MutableLiveData<Boolean>()

    /**
     * 选中的目标列表
     */
    private val selectedTargets = MutableLiveData<MutableList<TargetVo>>()

    init {
        vmLiveData(targetListLiveData)
        vmLiveData(deleteLiveData)
        vmLiveData(clockInLiveData)
        vmLiveData(selectedTargets)
    }

    /**
     * A中减去B中的数据
     */
    fun subtractTargets(listA: MutableList<TargetVo>, listB: MutableList<TargetVo>): List<TargetVo> {
        // Removes from listA, in place, every item whose id matches any id in listB and returns
        // listA itself. For example, ids [1,2,3] minus [2] leaves [1,3]. Callers that still need
        // the original list must pass a copy.
        val it = listA.iterator()
        while (it.hasNext()) {
            val a = it.next()
            for (b in listB) {
                if (a.id == b.id) {
                    it.remove()
                    break
                }
            }
        }
        return listA
    }


    /**
     * 单个删除目标
     */
    @SuppressLint("CheckResult")
    fun deleteTarget(targetVo: TargetVo) {
        messageLiveData.value = "正在删除..."
        serviceApi.deleteTarget(AccountBookService.getAccountBookId(), targetVo.id.toString())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.getMainScheduler())
                .subscribe({ commonTargetResult ->
                    if (commonTargetResult.code == 0) {
                        deleteLiveData.value = targetVo
                    } else {
                        deleteLiveData.value = null
                    }
                }) { t ->
                    deleteLiveData.value = null
                    Logger2.logCaught("宝贝账本", "babybook", "AllTargetViewModel", t)
                }
    }

    /**
     * 批量删除选择目标
     */
    fun deleteSomeTarget() {
        val targetOldList = targetListLiveData.value
        var targetNewList: List<TargetVo> = mutableListOf()
        val selectDeleteTargetList = selectedTargets.value
        if (selectDeleteTargetList == null || selectDeleteTargetList.size == 0) {
            return
        }
        messageLiveData.value = "正在删除..."
        // Joins the selected ids with commas. For example, ids 4 and 7 give "4,7,", and the
        // trailing comma is cut below so the request sends "4,7".
        val sb = StringBuffer()
        for (targetVo in selectDeleteTargetList) {
            sb.append(targetVo.id).append(",")
        }

        // 在副本上减去，失败时可恢复原列表
        targetOldList?.let {
            // The reduced list is built before the request but posted only on code 0. If no list
            // was loaded, targetNewList stays empty, so a successful delete posts an empty list.
            targetNewList = subtractTargets(targetOldList.toMutableList(), selectDeleteTargetList)
        }

        if (!TextUtils.isEmpty(sb)) {
            val idsStr = sb.substring(0, sb.length - 1)
            serviceApi.deleteTarget(AccountBookService.getAccountBookId(), idsStr)
                    .subscribeOn(RxSchedulers.io())
                    .observeOn(RxSchedulers.getMainScheduler())
                    .subscribe({ commonTargetResult ->
                        if (commonTargetResult.code == 0) {
                            targetListLiveData.value = targetNewList
                            // Clearing the list in place and posting it again tells selection
                            // observers that nothing is selected.
                            selectDeleteTargetList.clear()
                            selectedTargets.value = selectDeleteTargetList
                        } else {
                            targetListLiveData.value = targetOldList
                        }
                    }) { t ->
                        targetListLiveData.value = targetOldList
                        Logger2.logCaught("宝贝账本", "babybook", "AllTargetViewModel", t)
                    }
        }
    }

    /**
     * 打卡
     */
    @SuppressLint("CheckResult")
    fun clockIn(targetVo: TargetVo) {
        messageLiveData.value = "正在打卡..."
        serviceApi.clockIn(AccountBookService.getAccountBookId(), targetVo.id)
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.getMainScheduler())
                .subscribe({ commonTargetResult ->
                    if (commonTargetResult.code == 0) {
                        clockInLiveData.value = targetVo
                        EventTracker2.logClickEvent("习惯打卡列表页_点击打卡")
                    } else {
                        clockInLiveData.value = null
                    }
                }) { t ->
                    clockInLiveData.value = null
                    Logger2.logCaught("宝贝账本", "babybook", "AllTargetViewModel", t)
                }
    }

    /**
     * 查询所有目标
     */
    @SuppressLint("CheckResult")
    fun queryAllTarget() {
        // With no network, only noNetworkLiveData is set, and the list and the selection are left
        // as they were.
        if (!NetworkUtils2.isNetworkAvailable(AppContextHolder.application)) {
            noNetworkLiveData.value = true
            return
        }

        messageLiveData.value = "正在加载..."
        serviceApi.queryTargetList(AccountBookService.getAccountBookId())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.getMainScheduler())
                .subscribe({ targetListResult ->
                    if (targetListResult.size > 0) {
                        targetListLiveData.value = targetListResult.targets
                    } else {
                        targetListLiveData.value = null
                    }
                }) { t ->
                    errorLiveData.value = "获取打卡目标失败，请重试！"
                    Logger2.logCaught("宝贝账本", "babybook", "AllTargetViewModel", t)
                }
        // Runs straight after subscribing, not when the response arrives, so the selection is
        // reset even if loading fails.
        val newList = ArrayList<TargetVo>()
        selectedTargets.value = newList
    }

    fun toggleSelection(position: Int) {
        val targetVos = targetListLiveData.value
        val targetSelected = selectedTargets.value
        if (targetVos != null && targetSelected != null) {
            // position must be a valid index into the current list. The flag is read before it
            // flips, so a selected item is removed and an unselected one is added. Both values are
            // then posted again so observers refresh.
            val targetVo = targetVos[position]
            if (targetVo.selected) {
                targetSelected.remove(targetVo)
            } else {
                targetSelected.add(targetVo)
            }
            targetVo.selected = !targetVo.selected
            targetListLiveData.value = targetVos
            selectedTargets.value = targetSelected
        }
    }

    /**
     * Unlike clearSelectionIfLoaded, this sets the selection to a new empty list even when no
     * target list has been loaded.
     */
    fun clearSelection() {
        val targetVos = targetListLiveData.value
        targetVos?.forEach {
            it.selected = false
        }
        targetListLiveData.value = targetVos
        selectedTargets.value = ArrayList()
    }

    fun selectAll() {
        messageLiveData.value = "加载中..."
        val selectAll = Observable.create<List<TargetVo>> {
            // markAllSelected returns the same list instance that targetListLiveData holds, with
            // its flags already set. selectedTargets is then cleared and refilled with those same
            // items. An empty result leaves both values unchanged, and the loading message is
            // cleared on success and on error.
            it.onNext(markAllSelected())
        }.ioToMainFlowable().subscribe({
            if (it.isNotEmpty()) {
                targetListLiveData.value = it
                selectedTargets.value?.clear()
                selectedTargets.value?.addAll(it)
            }
            messageLiveData.value = ""
        }, {
            messageLiveData.value = ""

        })
        selectAll.addTo(this)
    }

    /**
     * 将所有目标标记为选中，无数据时返回空列表
     */
    fun markAllSelected(): List<TargetVo> {
        // Sets the flag on every loaded item in place and returns that same list, or a new empty
        // list when nothing has been loaded.
        val targetVos = targetListLiveData.value
        targetVos?.forEach {
            it.selected = true
        }
        return targetVos ?: ArrayList()
    }

    fun clearSelectionIfLoaded() {
        val targetVos = targetListLiveData.value
        val targetSelected = selectedTargets.value
        if (targetVos != null && targetSelected != null) {
            targetVos.forEach {
                it.selected = false
            }
            targetListLiveData.value = targetVos
            selectedTargets.value = ArrayList()
        }
    }
}
