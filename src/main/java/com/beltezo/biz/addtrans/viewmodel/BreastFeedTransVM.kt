/*
 * Backs a form for adding, editing and deleting breast-feeding records: the feed actions and a
 * fixed list of durations are exposed as LiveData, and the user's choices are held in further
 * LiveData fields. saveRecord and deleteRecord first run checkPrerequisites, then call
 * BizFeedTransApi through ioToMainFlowable and report progress and results through messageLiveData
 * and errorLiveData. bindRecord loads an existing FeedTransBean into the form, which switches
 * saveRecord from add to update and enables deleteRecord. bindRecord looks up positions in
 * actionList and durationList, so the actions and durations getters should be read before it is
 * called.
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
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Date
import org.json.JSONObject
import unnamed.AccountBookManager
import unnamed.AccountBookPreferences
import unnamed.AccountManager
import unnamed.AppPreferences
import unnamed.EventBus as EventNotifier
import unnamed.LogHelper
import unnamed.ThrowingConsumer

class BreastFeedTransVM : BaseViewModel() {

    val actionList = MutableLiveData<List<FeedActionVo>>()
    val durationList = MutableLiveData<List<FeedDurationVo>>()
    val selectedAction = MutableLiveData<FeedActionVo>()
    val selectedDuration = MutableLiveData<FeedDurationVo>()
    val selectedIndex = MutableLiveData<Int>()
    val recordValue = MutableLiveData<Float>()
    /**
     * Pattern with no fraction digits, so saveRecord rounds to a whole number (half-even by
     * default), e.g. 120.6f becomes "121" and is sent as "121.0".
     */
    private val decimalFormat = DecimalFormat("######")
    val recordTime = MutableLiveData<Long>()
    val description = MutableLiveData<String>()
    /**
     * Null means a new record; only bindRecord sets it, and it decides between the update and add
     * calls in saveRecord.
     */
    var transBean: FeedTransBean? = null
        private set
    /**
     * Position of the bound record's duration in durationList, written only by bindRecord for
     * non-bottle categories.
     */
    var durationIndex = 0
        private set
    /**
     * Holds the code from the first failed check in checkPrerequisites.
     */
    val validationError = MutableLiveData<Int>()
    /**
     * Every read rebuilds the list and posts it again, so observers see a new value each time this
     * getter runs.
     */
    val actions: MutableLiveData<List<FeedActionVo>>
        get() {
            populateActions()
            return actionList
        }
    val durations: MutableLiveData<List<FeedDurationVo>>
        get() {
            populateDurations()
            return durationList
        }

    /**
     * Starts the form empty, with the record time set to the moment the view model is created.
     */
    init {
        selectedIndex.value = 0
        recordValue.setValue(0f)
        description.setValue("")
        recordTime.setValue(Date().time)
    }

    // Posts an error code (1, 2 or 3) to validationError and returns false when a prerequisite is missing
    private fun checkPrerequisites() : Boolean{
        // Checks run in order and stop at the first failure: no account gives 1, a non-server
        // current book gives 2, and missing baby info or no birthday key gives 3.
        if (!AccountManager.hasUserAccount()) {
            validationError.setValue(1)
            return false
        } else if (!AccountBookManager.getInstance().currentBook.isServerBook()) {
            validationError.setValue(2)
            return false
        } else {
            val babyInfo = AccountBookPreferences.getDefault().getBabyInfoKey()
            val birthTime = if (babyInfo.isNullOrEmpty()) {
                -1L
            } else {
                // optLong returns -1 when the key is absent, which the check below treats the same
                // as having no baby info.
                JSONObject(babyInfo).optLong("birthday", -1L)
            }

            if (birthTime == -1L) {
                validationError.setValue(3)
                return false
            }
            return true
        }
    }

    private fun postActions(actionVos: MutableList<FeedActionVo>) {
        // Swaps an empty list for a one-item placeholder so observers never get an empty list.
        if (actionVos.isEmpty()) {
            val noAction = FeedActionVo.createNoAction()
            actionVos.add(noAction)
        }
        actionList.value = actionVos
    }

    private fun populateActions() {
        val actionVos: MutableList<FeedActionVo> = ArrayList()
        // Ids 0 to 3 are added in list order, which bindRecord relies on when it uses the category
        // as an index.
        actionVos.add(FeedActionVo(0, "左侧哺乳"))
        actionVos.add(FeedActionVo(1, "右侧哺乳"))
        actionVos.add(FeedActionVo(2, "双侧哺乳"))
        actionVos.add(FeedActionVo(3, "瓶装母乳"))
        postActions(actionVos)
    }

    private fun postDurations(durationVos: MutableList<FeedDurationVo>) {
        if (durationVos.isEmpty()) {
            val noDuration = FeedDurationVo.createNoAction()
            durationVos.add(noDuration)
        }
        durationList.setValue(durationVos)
    }

    private fun populateDurations() {
        val durationVos: MutableList<FeedDurationVo> = ArrayList()
        // Yields ten entries, 5 to 50 minutes in steps of 5, each with a float value such as 5.0f.
        for (i in 5..50 step 5) {
            durationVos.add(FeedDurationVo(i.toFloat(), "$i" + "分钟"))
        }
        postDurations(durationVos)
    }

    fun saveRecord() {
        if(!checkPrerequisites())
            return

        // This local shadows the LiveData field; it is used only when the selected action id is 3,
        // and other actions send the selected duration's value, e.g. 15.0f as "15.0".
        var recordValue: String = decimalFormat.format(recordValue.value) + ".0"
        // A bound record is sent as an update with its id; otherwise the same fields are sent as a
        // new record.
        if (null != transBean) {
            messageLiveData.setValue("正在保存数据")

            val subscription = BizFeedTransApi.create()
                .updateFeedTransRecord(
                    transBean!!.id,
                    11,
                    selectedAction.getValue()!!.id,
                    if (selectedAction.value!!.id == 3) recordValue else selectedDuration.value?.value.toString(),
                    "",
                    "",
                    description.value!!,
                    recordTime.getValue()!!
                )
                .ioToMainFlowable()
                .subscribe(ThrowingConsumer {
                    // On success, an event is posted for listeners, the remind-cycle flag is set
                    // when reminders are enabled, and the result text goes through errorLiveData.
                    EventNotifier.post("breast_feed_trans_update")
                    if (AppPreferences.isAddTransRemindEnabled()) {
                        AppKv.isKeepingAtRemindCycle = true
                    }
                    errorLiveData.setValue("保存成功")
                }
                ) { throwable: Throwable ->
                    LogHelper.logCaught(
                        "记一笔",
                        "trans",
                        "AddTransViewModel",
                        throwable
                    )
                    errorLiveData.setValue("保存失败")
                }
            // Registers the subscription with this view model through addTo.
            subscription.addTo(this)
        } else {
            messageLiveData.setValue("正在保存数据")

            // Same request as the update branch without an id, and it posts a different event name
            // on success.
            val subscription = BizFeedTransApi.create()
                .addFeedTransRecord(
                    11,
                    selectedAction.getValue()!!.id,
                    if (selectedAction.value!!.id == 3) recordValue else selectedDuration.value?.value.toString(),
                    "",
                    "",
                    description.value!!,
                    recordTime.getValue()!!
                )
                .ioToMainFlowable()
                .subscribe(ThrowingConsumer {
                    EventNotifier.post("breast_feed_trans_add")
                    if (AppPreferences.isAddTransRemindEnabled()) {
                        AppKv.isKeepingAtRemindCycle = true
                    }
                    errorLiveData.setValue("保存成功")
                }
                ) { throwable: Throwable ->
                    LogHelper.logCaught(
                        "记一笔",
                        "trans",
                        "AddTransViewModel",
                        throwable
                    )
                    errorLiveData.setValue("保存失败")
                }
            subscription.addTo(this)
        }
    }

    fun deleteRecord() {
        if(!checkPrerequisites())
            return

        // Without a bound record nothing is deleted and no message is posted, although the
        // prerequisite checks have already run.
        if (null != transBean) {
            messageLiveData.setValue("正在删除数据")

            val subscription = BizFeedTransApi.create()
                .deleteFeedTransRecord(
                    mutableListOf(
                        transBean!!.id
                    ))
                .ioToMainFlowable()
                .subscribe(ThrowingConsumer {
                    // A delete posts the same event name as an update.
                    EventNotifier.post("breast_feed_trans_update")
                    errorLiveData.setValue("删除成功")
                }
                ) { throwable: Throwable ->
                    LogHelper.logCaught(
                        "记一笔",
                        "trans",
                        "AddTransViewModel",
                        throwable
                    )
                    errorLiveData.setValue("删除失败")
                }
            subscription.addTo(this)
        }
    }

    /**
     * Selects the first loaded action and duration, or a placeholder for an empty list, and does
     * nothing for a list that has not been loaded. transBean stays bound, so a later save still
     * updates.
     */
    fun resetForm() {
        if (actionList.getValue() != null) {
            val feedActionVo = actionList.getValue()!!
            selectedAction.value = if (feedActionVo.size > 0) feedActionVo[0] else FeedActionVo.createNoAction()
        }
        if (durationList.getValue() != null) {
            val feedDurationVos = durationList.getValue()!!
            selectedDuration.value = if (feedDurationVos.size > 0) feedDurationVos[0] else FeedDurationVo.createNoAction()
        }
        recordValue.setValue(0f)
        description.setValue("")
        recordTime.setValue(Date().time)
    }

    /**
     * Matches by exact float equality, e.g. 15f gives index 2, while 17f or an unloaded list gives
     * 0, the 5-minute entry.
     */
    private fun findDurationIndex(recordValue: Float): Int {
        val durationVos: List<FeedDurationVo>? = durationList.value
        if (durationVos == null || durationVos.isEmpty()) {
            return 0
        }
        for ((index, durationVo) in durationVos.withIndex()) {
            if (durationVo.value == recordValue) {
                return index
            }
        }
        return 0
    }

    fun bindRecord(transBean: FeedTransBean?) {
        if (null == transBean) {
            return
        }
        try {
            // Set before parsing, so a record whose value fails to parse stays bound for update
            // and delete.
            this.transBean = transBean
            // Category doubles as a list position, which works because the action ids 0 to 3 are
            // added in that order. Before actions are loaded, or for a category outside them, the
            // null action is selected.
            selectedAction.setValue(actionList.getValue()?.getOrNull(transBean.category) ?: FeedActionVo.createNoAction())
            // Category 3 stores a raw amount in recordValue; other categories store a duration
            // that is mapped back to a list entry.
            if (transBean.category == 3) {
                recordValue.setValue(transBean.recordValue.toFloat())
            } else {
                durationIndex = findDurationIndex(transBean.recordValue.toFloat())
                selectedDuration.setValue(durationList.getValue()?.get(durationIndex) ?: FeedDurationVo.createNoAction())
            }
            recordTime.setValue(transBean.recordTime)
            description.setValue(transBean.description)
        } catch (th: NumberFormatException) {
            val str = "BeastFeedTransVM"
            LogHelper.logDetailed("记一笔", "trans", str, th.message)
        }
    }

    companion object

}
