/*
 * Holds the form state for one timed record whose durations run from 0.5 to 12 hours, and sends
 * add, update or delete requests for it through BizFeedTransApi. loadDurationList fills
 * durationList first. bindFeedTrans then copies an existing record into the LiveData fields, and
 * that decides whether saveTrans updates or adds. checkSaveConditions must pass before any save or
 * delete. Progress goes out through messageLiveData, and both success and failure texts go out
 * through errorLiveData, with an event posted on success.
 */
package com.beltezo.biz.addtrans.viewmodel

import androidx.lifecycle.MutableLiveData
import com.beltezo.api.BizFeedTransApi
import com.beltezo.api.FeedTransBean
import com.beltezo.api.addFeedTransRecord
import com.beltezo.api.deleteFeedTransRecord
import com.beltezo.api.updateFeedTransRecord
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.book.db.model.SleepDurationVo
import com.beltezo.data.kv.AppKv
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import org.json.JSONObject
import java.util.Date
import unnamed.AccountBookManager
import unnamed.AccountBookPreferences
import unnamed.AccountManager
import unnamed.AppPreferences
import unnamed.EventBus as EventNotifier
import unnamed.LogHelper
import unnamed.ThrowingConsumer

class SleepTransVM : BaseViewModel() {


    /**
     * Never empty once setDurations has run, because an empty input gets a createNoBehavior
     * placeholder.
     */
    var durationList = MutableLiveData<List<SleepDurationVo>>()

    //记录时间
    var recordTime = MutableLiveData<Long>().apply { value = System.currentTimeMillis() }

    //选择的持续时长
    var selectedDuration = MutableLiveData<SleepDurationVo>()

    //备注信息
    var description = MutableLiveData<String>().apply { value = "" }

    //选中的时长下标
    var selectedIndex: Int = 0


    //需要编辑的喂养流水
    var feedTrans: FeedTransBean? = null

    /**
     * Set only by checkSaveConditions: 1 means there is no user account, 2 means the current book
     * is not a server book, 3 means the baby info has no birthday.
     */
    val validationState = MutableLiveData<Int>()

    companion object {
        // 成功提示字符串
        const val SAVE_SUCCESS_STRING = "保存成功"

        // 失败提示字符串
        const val SAVE_FAILED_STRING = "保存失败"

        // 正在提示字符串
        const val SAVING_DATA_STRING = "正在保存数据"

        // 删除成功提示字符串
        const val DELETE_SUCCESS_STRING = "删除成功"

        // 删除失败提示字符串
        const val DELETE_FAILED_STRING = "删除失败"

        // 删除正在提示字符串
        const val DELETE_DATA_STRING = "正在删除数据"
    }

    fun saveTrans() {
        if (!checkSaveConditions()) {
            return
        }
        // The duration is sent as text, so 1.5f becomes "1.5".
        val duration = selectedDuration.value?.value.toString()
        // Both fields get a value at construction, so these assertions hold unless a caller sets
        // them to null.
        val feedDescription = description.value!!
        val feedTime = recordTime.value!!
        val category = -1
        val recordType = 14

        // feedTrans is only non-null after bindFeedTrans, so an existing record is updated by its
        // id and anything else is added as a new one.
        if (feedTrans != null) {
            messageLiveData.value = SAVING_DATA_STRING
            BizFeedTransApi.create()
                .updateFeedTransRecord(feedTrans!!.id, recordType, category, duration, "", "", feedDescription, feedTime)
                .ioToMainFlowable()
                .subscribe(ThrowingConsumer { onUpdateSuccess(it) },
                    ThrowingConsumer {
                        // On failure, the error is logged and the failure text is posted for the
                        // UI.
                        invokeUpdateCallback({
                            LogHelper.logCaught("记一笔", "trans", "AddTransViewModel", it)
                            errorLiveData.value = SAVE_FAILED_STRING
                        }, it)
                    })
                .addTo(this)
        } else {
            messageLiveData.value = SAVING_DATA_STRING
            BizFeedTransApi.create()
                .addFeedTransRecord(recordType, category, duration, "", "", feedDescription, feedTime)
                .ioToMainFlowable()
                .subscribe(ThrowingConsumer { onAddSuccess(it) },
                    ThrowingConsumer {
                        invokeAddCallback({
                            LogHelper.logCaught("记一笔", "trans", "AddTransViewModel", it)
                            errorLiveData.value = SAVE_FAILED_STRING
                        }, it)
                    })
                .addTo(this)
        }


    }

    private fun invokeAddCallback(function: (Throwable) -> Unit, throwable: Throwable) {
        function(throwable)
    }

    /**
     * A success posts an event so other screens can refresh, sets the remind-cycle flag only when
     * reminders are enabled, and reports success through errorLiveData.
     */
    private fun onAddSuccess(it: Any) {
        EventNotifier.post("sleep_trans_add")
        if (AppPreferences.isAddTransRemindEnabled()) {
            // 保存消息记一笔成功
            AppKv.isKeepingAtRemindCycle = true
        }
        errorLiveData.value = SAVE_SUCCESS_STRING
    }


    private fun invokeUpdateCallback(function: (Throwable) -> Unit, throwable: Throwable) {
        function(throwable)
    }

    private fun onUpdateSuccess(it: Any) {
        EventNotifier.post("sleep_trans_update")
        if (AppPreferences.isAddTransRemindEnabled()) {
            // 保存消息记一笔成功
            AppKv.isKeepingAtRemindCycle = true
        }
        // 告诉界面保存数据成功了
        errorLiveData.value = SAVE_SUCCESS_STRING
    }

    /**
     * The checks run in order, and the first one that fails records its code in validationState
     * and stops.
     */
    private fun checkSaveConditions(): Boolean {
        if (!AccountManager.hasUserAccount()) {
            validationState.value = 1
            return false
        }
        val currentAccountBook = AccountBookManager.getInstance()
            .getCurrentBook()
        if (!currentAccountBook.isServerBook()) {
            validationState.value = 2
            return false
        }
        val babyInfo = AccountBookPreferences.getDefault()
            .getBabyInfoKey()
        // -1 marks a missing birthday, and optLong also returns -1 when the JSON lacks the key.
        // Text that is not valid JSON makes the JSONObject constructor throw.
        var birthday: Long = -1
        if (!babyInfo.isNullOrEmpty()) {
            val jsonObject = JSONObject(babyInfo)
            birthday = jsonObject.optLong("birthday", -1)
        }
        if (birthday == -1L) {
            validationState.value = 3
            return false
        }
        return true
    }

    private fun invokeDeleteCallback(function: (Throwable) -> Unit, throwable: Throwable) {
        function(throwable)
    }

    private fun onDeleteSuccess(it: Any?) {
        EventNotifier.post("sleep_trans_delete")
        errorLiveData.value = DELETE_SUCCESS_STRING
    }

    /**
     * Mutates the caller's list by adding the placeholder to it when it is empty.
     */
    fun setDurations(data: MutableList<SleepDurationVo>) {
        if (data.isEmpty()) {
            val sleepDurationVo = SleepDurationVo.createNoBehavior()
            data.add(sleepDurationVo)
        }
        durationList.value = data
    }

    /**
     * Delete uses the same gate as save and also needs a bound record; if either fails it returns
     * with no message.
     */
    fun deleteTrans() {
        if (!checkSaveConditions()) {
            return
        }
        if (feedTrans == null) {
            return
        }
        messageLiveData.value = DELETE_DATA_STRING
        BizFeedTransApi.create()
            .deleteFeedTransRecord(mutableListOf(feedTrans!!.id))
            .ioToMainFlowable()
            .subscribe(ThrowingConsumer { onDeleteSuccess(it) }, ThrowingConsumer {
                invokeDeleteCallback({
                    LogHelper.logCaught("记一笔", "trans", "AddTransViewModel", it)
                    // 告诉界面删除数据失败了
                    errorLiveData.value = DELETE_FAILED_STRING
                }, it)
            })
            .addTo(this)
    }

    /**
     * Compares floats exactly: a recordValue of "2.5" matches index 4 (0.5, 1, 1.5, 2, 2.5). No
     * match returns 0, which is the same as picking the first entry.
     */
    fun findDurationIndex(duration: Float): Int {
        if (durationList.value == null || durationList.value!!.isEmpty()) {
            return 0
        }

        durationList.value!!.forEachIndexed { index, vo ->
            if (vo.value == duration) {
                return index
            }
        }

        return 0
    }


    fun loadDurationList(): MutableLiveData<List<SleepDurationVo>> {
        buildDurationList()
        return durationList
    }

    fun buildDurationList() {
        val data = mutableListOf<SleepDurationVo>()
        // Produces 24 entries, two per hour. For duration 3 that is 2.5 with label "2.5小时", then
        // 3.0 with label "3小时"; the half-hour label is formatted from a Double.
        for (duration in 1..12) {
            data.add(SleepDurationVo(duration.toFloat() - 0.5f, "${duration.toFloat() - 0.5}小时"))
            data.add(SleepDurationVo(duration.toFloat() - 0f, "${duration}小时"))
        }
        setDurations(data)
    }

    fun resetInput() {
        if (durationList.value != null) {
            // The selection is reset only when a list is loaded; the note and the time are always
            // reset.
            selectedDuration.value = if (durationList.value!!.isNotEmpty()) {
                durationList.value!![0]
            } else {
                SleepDurationVo.createNoBehavior()
            }
        }
        description.value = ""
        recordTime.value = Date().time
    }

    fun bindFeedTrans(feedTransData: FeedTransBean?) {
        if (feedTransData == null) {
            return
        }
        // feedTrans is set before the value is parsed, so a NumberFormatException still leaves the
        // VM in update mode.
        try {
            feedTrans = feedTransData
            selectedIndex = findDurationIndex(feedTransData.recordValue.toFloat())
            // Needs loadDurationList to have run first, because a null list throws here and that
            // is not caught.
            selectedDuration.value = durationList.value!![selectedIndex]
            recordTime.value = feedTransData.recordTime
            description.value = feedTransData.description
        } catch (e: NumberFormatException) {
            LogHelper.logDetailed("记一笔", "trans", "AidFeedTransVM", e.message)
        }
    }
}
