/*
 * Edits the add-transaction tabs stored for the current account book in its SyncedBookConfig
 * xBookAddBtnConfig JSON, whose params value is parsed again as JSON and holds a tabs array.
 * refreshTabs publishes the stored tabs and the full catalogue from AddTransTabs to the UI.
 * saveTabs reloads the stored tabs strictly and replaces every one whose moduleName is trans with
 * the selected catalogue tabs. It then writes the list back through persistTabs off the main
 * thread and reports success or failure in saveResult.
 */
package com.beltezo.biz.setting.viewmodel

import android.annotation.SuppressLint
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.book.xbook.vo.AddTransTabVo
import com.beltezo.ext.ioToMainFlowable
import com.beltezo.model.AccountBookVo
import org.json.JSONArray
import org.json.JSONObject
import unnamed.AccountBookManager
import unnamed.AddTransTabs
import io.reactivex.functions.Consumer
import unnamed.JsonUtils3 as JsonParser2
import io.reactivex.Observable
import com.beltezo.book.data.SyncedBookConfig

class SettingAddTransTabViewModel : BaseViewModel() {
    val allTabs = MutableLiveData<List<AddTransTabVo>>()
    val selectedTabs = MutableLiveData<List<AddTransTabVo>>()
    val saveResult = MutableLiveData<Boolean>()

    init {
        vmLiveData(saveResult)
    }

    /**
     * Throws IllegalStateException when the config or its params is empty, and lets JSON parse
     * errors escape, so the caller's error path sees every failure. Only the tabs array is
     * replaced, and other params keys and the outer config keep their values.
     */
    private fun persistTabs(tabs: List<AddTransTabVo>) {
        val currentAccountBook: AccountBookVo = AccountBookManager.getInstance().currentBook

        val tempConfig =
            SyncedBookConfig.getInstance(currentAccountBook).xBookAddBtnConfig
        if (TextUtils.isEmpty(tempConfig)) throw IllegalStateException("config is empty")

        // 配置格式异常时抛出，由调用方处理
        val configJsonObject = JSONObject(tempConfig)

        val configParamsJson = configJsonObject.optString("params")
        if (configParamsJson.isNullOrEmpty()) throw IllegalStateException("params is empty")

        val configParamsObj = JSONObject(configParamsJson)
        val jsonArrayTabs = JSONArray()
        for (item in tabs) {
            jsonArrayTabs.put(JsonParser2.toJsonObject(item))
        }
        configParamsObj.put("tabs", jsonArrayTabs)
        configJsonObject.put("params", configParamsObj)
        SyncedBookConfig.getInstance(currentAccountBook)
            .xBookAddBtnConfig = configJsonObject.toString()

    }

    /**
     * Returns an empty list when the config or params is missing. If an element fails to parse,
     * the tabs read before it are still returned, unless strict is set, which rethrows the failure.
     */
    private fun loadTabs(strict: Boolean = false): MutableList<AddTransTabVo> {
        val result= mutableListOf<AddTransTabVo>()
        val currentAccountBook = AccountBookManager.getInstance().currentBook
        val tempConfig = SyncedBookConfig.getInstance(currentAccountBook).xBookAddBtnConfig

        if (TextUtils.isEmpty(tempConfig)) return result

        try {
            val configJsonObject = JSONObject(tempConfig!!)
            val configParamsJson = configJsonObject.optString("params")

            if (configParamsJson.isNullOrEmpty()) return result

            val jsonObject = JSONObject(configParamsJson)
            val optJSONArray = jsonObject.optJSONArray("tabs")

            if (optJSONArray != null && optJSONArray.length() > 0) {
                for (i in 0 until optJSONArray.length()) {
                    val addTransTabVo =
                        JsonParser2.fromJsonClass<AddTransTabVo>(
                            AddTransTabVo::class.java,
                            optJSONArray.get(i)
                                .toString()
                        )
                    result.add(addTransTabVo)
                }
            }
        } catch (e: Exception) {
            // 配置格式异常时忽略
            if (strict) throw e
        }
        return result
    }

    public fun refreshTabs(){
        // Loading is lenient here, so a corrupt config shows an empty or partial selection instead
        // of failing.
        selectedTabs.value = loadTabs()
        allTabs.value = AddTransTabs.getAddTransTabList()
    }

    @SuppressLint("CheckResult")
    fun saveTabs(selectTabs: List<AddTransTabVo>) {
        messageLiveData.value = "正在保存..."
        Observable.create<Boolean> {
            // Strict loading makes a stored tab that fails to parse abort the save, instead of
            // being silently dropped from what is written back.
            val allExistTabs = loadTabs(true)
            val allInsertTabs = AddTransTabs.getAddTransTabList()

            val needDeleteTabs = ArrayList<AddTransTabVo>()
            // Only catalogue tabs contained in the selection are kept, in catalogue order, and
            // contains relies on AddTransTabVo equality.
            allInsertTabs.forEach {
                if (selectTabs.contains(it)) {
                    needDeleteTabs.add(it)
                }
            }

            val deleteDefaultTabs = ArrayList<AddTransTabVo>()
            // Example: stored [A(trans), B(other)] with catalogue tab C selected becomes [B, C].
            // Every trans tab is dropped, and the selection is appended after the tabs that
            // remain.
            allExistTabs.forEach {
                if (it.moduleName == "trans") {
                    deleteDefaultTabs.add(it)
                }
            }

            allExistTabs.removeAll(deleteDefaultTabs)
            allExistTabs.addAll(needDeleteTabs)

            persistTabs(allExistTabs)
            it.onNext(true)
            it.onComplete()
        }.ioToMainFlowable().subscribe(Consumer {
            saveResult.value = it
        }, Consumer {
            saveResult.value=false
        })
    }
}
