/*
 * Backs a form that adds, edits or deletes one excrement record in the feed-transaction list
 * through BizFeedTransApi. Form fields live in LiveData with defaults set in init, and categories
 * come from loadDefaultCategories or setCategories. fillFromBean then maps an existing record onto
 * the fields, and resetForm clears them. saveTrans and deleteTrans first run checkPreconditions,
 * which reports a failure code through errorType. saveTrans updates when feedTransBean holds a
 * loaded record and adds a new one otherwise. Each request posts an event on success, shows its
 * outcome text through errorLiveData and is registered with this view model via addTo.
 */
package com.beltezo.biz.addtrans.viewmodel

import androidx.lifecycle.MutableLiveData
import com.beltezo.api.BizFeedTransApi
import com.beltezo.api.FeedTransBean
import com.beltezo.api.addFeedTransRecord
import com.beltezo.api.deleteFeedTransRecord
import com.beltezo.api.updateFeedTransRecord
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.book.db.model.ExcrementCategoryVo
import com.beltezo.data.kv.AppKv
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import org.json.JSONObject
import java.util.Date
import unnamed.AccountBookManager
import unnamed.AccountBookPreferences
import unnamed.AccountManager
import unnamed.AppPreferences
import unnamed.CollectionUtils
import unnamed.EventBus as EventNotifier
import unnamed.LogHelper

class ExcrementTransVM : BaseViewModel(){

    /**
     * Set only by fillFromBean; when non-null, saveTrans updates the record with this id and
     * deleteTrans can run, otherwise saveTrans adds a new record and deleteTrans does nothing.
     */
    var feedTransBean : FeedTransBean? = null

    val categories = MutableLiveData<List<ExcrementCategoryVo>>()

    val selectedCategory = MutableLiveData<ExcrementCategoryVo>()

    val recordTime = MutableLiveData<Long>()

    val character = MutableLiveData<String>()
    val color = MutableLiveData<String>()

    /**
     * Failure code written by checkPreconditions: 1 means no user account, 2 means the current
     * book is not a cloud book, 3 means no baby birthday is stored.
     */
    val errorType = MutableLiveData<Int>()

    val description = MutableLiveData<String>()

    /**
     * These defaults give description and recordTime values before any form filling, since
     * saveTrans reads both with a non-null assertion; recordTime starts at the current time in
     * milliseconds.
     */
    init {
        recordTime.value = System.currentTimeMillis()
        character.value = ""
        color.value = ""
        description.value = ""
    }

    /**
     * Checks run in order and stop at the first failure, so each call sets at most one errorType.
     */
    private fun checkPreconditions() : Boolean {
        if (!AccountManager.hasUserAccount()) {
            errorType.value = 1
            return false
        }
        if (!AccountBookManager.getInstance().getCurrentBook().isCloudBook()) {
            errorType.value = 2
            return false
        }

        // 判断是否有婴儿信息
        val babyJson =  AccountBookPreferences.getDefault().getBabyInfoKey()
        // -1 means no birthday: an empty or null baby string, or JSON without a birthday field,
        // keeps it and fails with code 3; a non-empty string that is not valid JSON makes the
        // JSONObject constructor throw JSONException out of this method.
        var birthday : Long = -1
        if (!babyJson.isNullOrEmpty()) {
            val json = JSONObject(babyJson) // 转换为JSON对象
            birthday = json.optLong("birthday", -1) // 获取birthday属性，默认值为-1
        }

        if (birthday == -1L) {
            errorType.value = 3
            return false
        }

        return true
    }

    /**
     * An empty list gets the placeholder from getNullExcrementVo appended, so categories is never
     * published empty; the caller's list itself is modified.
     */
    fun setCategories(data : MutableList<ExcrementCategoryVo>){
        if(data.isEmpty()) {
            val vo = ExcrementCategoryVo.getNullExcrementVo()
            data.add(vo)
        }
        categories.value = data
    }

    fun deleteTrans() {
        if (!checkPreconditions()) {
            return
        }
        val transBean = feedTransBean
        if (transBean != null) {
            // Only runs for a loaded record; its id is sent as a one-element list.
            messageLiveData.value = "正在删除数据"
            val addFlow = BizFeedTransApi.create()
                .deleteFeedTransRecord(CollectionUtils.mutableListOf(transBean.id))
                .ioToMainFlowable()
                .subscribe(
                    { result ->
                        EventNotifier.post("excrement_trans_delete")
                        errorLiveData.value = "删除成功"
                    },
                    {
                        LogHelper.logCaught("记一笔", "trans", "AddTransViewModel", it)
                        errorLiveData.value = "删除失败"
                    }
                )
            addFlow.addTo(this)
        }
    }

    /**
     * Order matters because fillFromBean uses bean.category as a position in this list, so with
     * these defaults category 1 selects "嘘嘘+便便".
     */
    fun loadDefaultCategories() {
        val data = ArrayList<ExcrementCategoryVo>().apply {
            add(ExcrementCategoryVo(0, "便便"))
            add(ExcrementCategoryVo(1, "嘘嘘+便便"))
            add(ExcrementCategoryVo(2, "嘘嘘"))
        }
        setCategories(data)
    }

    /**
     * Reloads the defaults on every call, replacing any categories set earlier, and returns the
     * same LiveData instance each time.
     */
    fun loadAndGetCategories() : MutableLiveData<List<ExcrementCategoryVo>>{
        loadDefaultCategories()
        return categories
    }

    /**
     * A category must be selected first, through fillFromBean or resetForm, because its id is read
     * with a non-null assertion; character and color fall back to empty strings.
     */
    fun saveTrans() {
        if (!checkPreconditions()) {
            return
        }
        val transBean = feedTransBean
        if (transBean != null) {
            messageLiveData.value = "正在保存数据"
            // Update path: the request is keyed by the loaded record's id and success posts
            // excrement_trans_update.
            val swi = BizFeedTransApi.create().updateFeedTransRecord(
                transBean.id,
                13,
                selectedCategory.value?.id!!,
                "",
                character.value ?: "",
                color.value ?: "",
                description.value!!,
                recordTime.value!!
            ).ioToMainFlowable()
            val addFlow = swi
                .subscribe(
                    { result ->
                        EventNotifier.post("excrement_trans_update")
                        /** 记账成功 */
                        if (AppPreferences.isAddTransRemindEnabled()) {
                            // After a successful save, and only when the add-record reminder
                            // preference is on, AppKv is flagged as within the remind cycle.
                            AppKv.isKeepingAtRemindCycle = true
                        }
                        errorLiveData.value = "保存成功"
                    },
                    {
                        LogHelper.logCaught("记一笔", "trans", "AddTransViewModel", it)
                        errorLiveData.value = "保存失败"
                    }
                )
            addFlow.addTo(this)
        } else {
            // Add path, taken when no record was loaded; success posts excrement_trans_add.
            messageLiveData.value = "正在保存数据"
            val swi = BizFeedTransApi.create().addFeedTransRecord(
                13,
                selectedCategory.value?.id!!,
                "",
                character.value ?: "",
                color.value ?: "",
                description.value!!,
                recordTime.value!!
            ).ioToMainFlowable()
            val addFlow = swi
            .subscribe(
                { result ->
                    EventNotifier.post("excrement_trans_add")
                    /** 记账成功 */
                    if (AppPreferences.isAddTransRemindEnabled()) {
                        AppKv.isKeepingAtRemindCycle = true
                    }
                    errorLiveData.value = "保存成功"
                },
                {
                    LogHelper.logCaught("记一笔", "trans", "AddTransViewModel", it)
                    errorLiveData.value = "保存失败"
                }
            )
            addFlow.addTo(this)
        }
    }

    /**
     * Selects the first category, or the placeholder if the list is empty; if categories was never
     * set, selectedCategory keeps its old value. The other fields return to their init values,
     * with recordTime set to now.
     */
    fun resetForm() {
        categories.run {
            value?.run {
                selectedCategory.value = if (isNotEmpty()) get(0) else ExcrementCategoryVo.getNullExcrementVo()
            }
        }
        description.value = ""
        character.value = ""
        color.value = ""
        recordTime.value = Date().time

    }

    /**
     * A null bean leaves the form untouched. bean.category is used as a position in categories, so
     * categories should be loaded first. If they are not loaded, or bean.category is outside them,
     * the placeholder category is used.
     */
    fun fillFromBean(bean: FeedTransBean?) {
        if (bean == null){
            return
        }

        try {
            // Stored before the field assignments, so later saves update this record.
            feedTransBean = bean
            // Example with the three default categories: bean.category 2 selects "嘘嘘", while 5 or
            // -1 makes getOrNull return null and the placeholder is used.
            val category = categories
                    .value
                    ?.getOrNull(bean.category)
                    ?: ExcrementCategoryVo.getNullExcrementVo()

            selectedCategory.let {
                it.value = category
            }
            recordTime.let {
                it.value = bean.recordTime
            }
            description.let {
                it.value = bean.description
            }
            character.let {
                it.value = bean.character
            }
            color.let {
                it.value = bean.color
            }
        } catch (ex : NumberFormatException) {
            LogHelper.logDetailed("记一笔","trans", "ExcrementTransVM", ex.message)
        }

    }

    companion object
}
