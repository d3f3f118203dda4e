/*
 * Backs the form for a feed transaction record. It supplies fixed action and duration option
 * lists, holds the selected action, record time and description in LiveData, and sends add, update
 * or delete requests through BizFeedTransApi. A record to edit is loaded with bindRecord, which
 * keeps it as currentBean. saveRecord then updates that record, and with none bound it creates a
 * new one. Each request first passes checkPrerequisites, which reports failures through
 * statusCode, and the result text is shown in errorLiveData.
 */
package com.beltezo.biz.addtrans.viewmodel

import androidx.lifecycle.MutableLiveData
import com.beltezo.api.BizFeedTransApi
import com.beltezo.api.FeedTransBean
import com.beltezo.api.addFeedTransRecord
import com.beltezo.api.deleteFeedTransRecord
import com.beltezo.api.updateFeedTransRecord
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.book.db.model.FeedActionVo
import com.beltezo.book.db.model.FeedDurationVo
import com.beltezo.data.kv.AppKv
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import java.util.ArrayList
import java.util.Date
import org.json.JSONObject
import unnamed.AccountBookManager
import unnamed.AccountBookPreferences
import unnamed.AccountManager
import unnamed.AppPreferences
import unnamed.EventBus
import unnamed.LogHelper

class AidFeedTransVM : BaseViewModel() {
    val actionList = MutableLiveData<List<FeedActionVo>>()
    val durationList = MutableLiveData<List<FeedDurationVo>>()
    val selectedAction = MutableLiveData<FeedActionVo>()
    val selectedDuration = MutableLiveData<FeedDurationVo>()
    val recordTime = MutableLiveData<Long>()
    val description = MutableLiveData<String>()
    var selectedIndex: Int = 0
        private set
    val statusCode = MutableLiveData<Int>()
    /**
     * Set only by bindRecord and never cleared here, so once a record is bound, every later
     * saveRecord updates it instead of adding a new one.
     */
    var currentBean: FeedTransBean? = null
        private set

    /**
     * These starting values let saveRecord unwrap description and recordTime with !! on a fresh
     * form.
     */
    init {
        description.value = ""
        recordTime.value = System.currentTimeMillis()
    }

    /**
     * Sets [statusCode] to 1 without a user account, 2 outside a cloud book and 3 without a baby birthday.
     */
    fun checkPrerequisites(): Boolean {
        // The first failing check decides the code, so a user with no account who is also outside
        // a cloud book gets 1.
        when {
            !AccountManager.hasUserAccount() -> {
                statusCode.value = 1
                return false
            }
            !AccountBookManager.getInstance().currentBook.isCloudBook -> {
                statusCode.value = 2
                return false
            }
            AccountBookPreferences.getDefault().babyInfoKey.let {
                if (it.isNullOrEmpty()) -1L else JSONObject(it).optLong("birthday", -1L)
            } == -1L -> {
                statusCode.value = 3
                return false
            }
        }
        return true
    }

    fun setActionList(actionVos: MutableList<FeedActionVo>) {
        // The passed list itself is changed: an empty list gains the placeholder action, so
        // observers always receive at least one entry.
        if (actionVos.isEmpty()) {
            actionVos.add(FeedActionVo.createNoAction())
        }
        actionList.value = actionVos
    }

    /**
     * The fixed options are rebuilt on every call, and the same LiveData is returned, so existing
     * observers also receive the new list.
     */
    fun fetchActionList(): MutableLiveData<List<FeedActionVo>> {
        loadActionOptions()
        return actionList
    }

    fun fetchDurationList(): MutableLiveData<List<FeedDurationVo>> {
        loadDurationOptions()
        return durationList
    }

    fun loadActionOptions() {
        val temp = ArrayList<FeedActionVo>()
        // Ids run from 0 to 5 in list order, so with this list, looking up a category by position
        // in bindRecord finds the action with that same id.
        temp.add(FeedActionVo(0, "米糊"))
        temp.add(FeedActionVo(1, "蔬菜"))
        temp.add(FeedActionVo(2, "水果"))
        temp.add(FeedActionVo(3, "零食"))
        temp.add(FeedActionVo(4, "米粉"))
        temp.add(FeedActionVo(5, "其他"))
        setActionList(temp)
    }

    fun setDurationList(durationVoList: MutableList<FeedDurationVo>) {
        if (durationVoList.isEmpty()) {
            durationVoList.add(FeedDurationVo.createNoAction())
        }
        durationList.value = durationVoList
    }

    fun loadDurationOptions() {
        val temp = ArrayList<FeedDurationVo>()
        // Steps by 5 from 5 to 50 inclusive, which gives ten entries, the first being 5f with its
        // minute label.
        var i = 5
        while (i <= 50) {
            temp.add(FeedDurationVo(i.toFloat(), "${i}分钟"))
            i += 5
        }
        setDurationList(temp)
    }

    fun bindRecord(feedTransBean: FeedTransBean?) {
        feedTransBean ?: return
        try {
            currentBean = feedTransBean
            // category is used as a list position. With no action list loaded, or a category
            // outside it, the placeholder action is selected.
            val actionVo = actionList.value?.let {
                it.getOrNull(feedTransBean.category)
            }

            selectedAction.value = actionVo ?: FeedActionVo.createNoAction()
            recordTime.value = feedTransBean.recordTime
            description.value = feedTransBean.description
        } catch (e: NumberFormatException) {
            LogHelper.logDetailed("记一笔", "trans", TAG, e.message)
        }
    }

    fun resetForm() {
        actionList.value?.let {
            // If no list has been loaded yet, the selected action is left unchanged; otherwise the
            // first entry is selected, which is id 0 after loadActionOptions.
            selectedAction.value = if (it.size > 0) {
                it[0]
            } else {
                FeedActionVo.createNoAction()
            }
        }
        description.value = ""
        // The record time goes back to the current moment, as in init.
        recordTime.value = Date().time
    }

    fun deleteRecord() {
        if (!checkPrerequisites()) return
        // With no bound record, nothing is sent and no message appears; the delete call takes a
        // list, which here holds only the bound record's id.
        currentBean?.let {
            messageLiveData.value = "正在删除数据"
            BizFeedTransApi.create().deleteFeedTransRecord(mutableListOf(it.id))
                .ioToMainFlowable()
                .subscribe({
                    EventBus.post("aid_feed_trans_delete")
                    errorLiveData.value = "删除成功"
                }) {
                    LogHelper.logCaught("记一笔", "trans", "AddTransViewModel", it)
                    errorLiveData.value = "删除失败"
                }.addTo(this)
        }
    }

    fun saveRecord() {
        if (!checkPrerequisites()) return

        currentBean?.let {
            messageLiveData.value = "正在保存数据"
            // The selected action's id is forced with !!, so this throws if no action is selected;
            // bindRecord or resetForm needs to have set one first. The constant 12 and the empty
            // strings are passed unchanged.
            BizFeedTransApi.create().updateFeedTransRecord(it.id, 12, selectedAction.value?.id!!, "", "", "", description.value!!, recordTime.value!!.toLong())
                .ioToMainFlowable()
                .subscribe({
                    EventBus.post("aid_feed_trans_update")

                    // When the add-transaction reminder preference is on, a successful save sets
                    // AppKv.isKeepingAtRemindCycle to true; nothing here sets it back to false.
                    if (AppPreferences.isAddTransRemindEnabled()) {
                        AppKv.isKeepingAtRemindCycle = true
                    }

                    errorLiveData.value = "保存成功"
                }) {
                    LogHelper.logCaught("记一笔", "trans", "AddTransViewModel", it)
                    errorLiveData.value = "保存失败"
                }.addTo(this)
            // Returning here keeps an edit from also creating a new record below.
            return
        }

        messageLiveData.value = "正在保存数据"
        // Takes the same arguments as the update call, without the record id, and posts an add
        // event instead of an update event.
        BizFeedTransApi.create().addFeedTransRecord(12, selectedAction.value?.id!!, "", "", "", description.value!!, recordTime.value!!.toLong())
            .ioToMainFlowable()
            .subscribe({
                EventBus.post("aid_feed_trans_add")

                if (AppPreferences.isAddTransRemindEnabled()) {
                    AppKv.isKeepingAtRemindCycle = true
                }

                errorLiveData.value = "保存成功"
            }) {
                LogHelper.logCaught("记一笔", "trans", "AddTransViewModel", it)
                errorLiveData.value = "保存失败"
            }.addTo(this)
    }

    companion object {
        private const val TAG = "AidFeedTransVM"
    }
}
