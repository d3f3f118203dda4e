/*
 * Builds the three rows of a single-choice list for the week-start setting stored under the key
 * "report.statistics_time", and saves the user's pick. loadData resolves a WeekMonthStartConfig
 * from the local CloudBookConfigManager cache, or else from the remote PreferenceApi, or else a
 * default. It writes the result back to the cache and builds the Sunday, Monday and Saturday rows,
 * checking the one that matches. Tapping a row changes the shared items list in place. It then
 * stores the new week start and finishes the hosting Activity. Until loadData has run, data yields
 * an empty list.
 */
package com.beltezo.cloud.ui.report.setting

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.cloud.R
import com.beltezo.cloud.api.PreferenceApi
import com.beltezo.cloud.manager.CloudBookConfigManager
import com.beltezo.widget.CommonSingleChoiceItemView
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.BaseLiveDataViewModel
import unnamed.JsonUtils3
import unnamed.LogHelper
import unnamed.WeekMonthStartConfig

class WeekStartSettingProvider(context: Context) : BaseLiveDataViewModel<WeekStartSettingProvider.WeekStartItem>() {

    /**
     * Stays null until loadData assigns it, so the adapter sees zero rows before loading ends.
     */
    private var items: MutableList<WeekStartItem>? = null

    override suspend fun loadData() {
        // The remote reply is accepted only when its first entry has the same key and a non-empty
        // value; otherwise a default config is used. Any exception thrown while reading or parsing
        // makes timeConfig null.
        var timeConfig: WeekMonthStartConfig? = try {
            val s = CloudBookConfigManager.getConfigValue("report.statistics_time")
            if (s.isNullOrEmpty()) {
                val bookConfigs = PreferenceApi.getApi().getBookConfig(arrayListOf("report.statistics_time")).data
                if (!bookConfigs.isNullOrEmpty() && bookConfigs[0].key == "report.statistics_time" && bookConfigs[0].value.isNotEmpty()) {
                    val remoteConfig = JsonUtils3.fromJsonClass(WeekMonthStartConfig::class.java, bookConfigs[0].value)
                    // cache the remote config locally
                    GlobalScope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, exception ->
                        LogHelper.logCaught("示例应用", "examplemodule", "SettingCommonActivity", exception)
                    }) {
                        CloudBookConfigManager.setConfig("report.statistics_time", bookConfigs[0].value)
                    }
                    remoteConfig
                } else {
                    WeekMonthStartConfig()
                }
            } else {
                JsonUtils3.fromJsonClass(WeekMonthStartConfig::class.java, s)
            }
        } catch (e: Exception) {
            LogHelper.logCaught("示例应用", "examplemodule", "SettingCommonActivity", e)
            null
        }
        if (timeConfig != null) {
            GlobalScope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, exception ->
                LogHelper.logCaught("示例应用", "examplemodule", "SettingCommonActivity", exception)
            }) {
                // Whatever was resolved without an exception, including a default, is written back
                // under the same key on the main thread.
                CloudBookConfigManager.setConfig("report.statistics_time", timeConfig.toString())
            }
        }
        val timeConfigTmp = timeConfig ?: WeekMonthStartConfig()

        // configValue is the number compared with getWeekStart(), so a stored value of 6 checks
        // only the third row. A value other than 0, 1 or 6 leaves every row unchecked.
        items = arrayListOf(
            WeekStartItem(1, "星期日", timeConfigTmp?.getWeekStart() == 0, 0),
            WeekStartItem(2, "星期一", timeConfigTmp?.getWeekStart() == 1, 1),
            WeekStartItem(3, "星期六", timeConfigTmp?.getWeekStart() == 6, 6)
        )
        loadingLiveData.value = true
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_single_select_setting_item, parent, false)
        return WeekStartItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as WeekStartItemViewHolder).bind(holder, position)
    }

    override val data: MutableList<WeekStartItem> get() {
        return items ?: arrayListOf()
    }

    /**
     * Clears every flag before setting the tapped one, so exactly one row stays checked. It then
     * sets loadingLiveData to true, the same signal loadData sends once items exist.
     */
    private fun selectWeekStart(weekStart: WeekStartItem) {
        data.forEach { it.isSelected = false }
        weekStart.isSelected = true
        loadingLiveData.value = true
    }

    inner class WeekStartItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(holder: RecyclerView.ViewHolder, position: Int) {
            val weekStartItmeView = itemView
            val item = data[position]
            val singleChoiceItemView: CommonSingleChoiceItemView = weekStartItmeView.findViewById(R.id.singleChoiceItemView)
            singleChoiceItemView.setTitle(item.title)
            singleChoiceItemView.setChecked(item.isSelected)
            singleChoiceItemView.setLineType(1)
            // The listener captures this item and the row view; the view's context is later cast
            // to Activity so the screen can be finished.
            singleChoiceItemView.setOnClickListener { onItemClick(item, weekStartItmeView) }
        }

        private fun onItemClick(weekStartItem: WeekStartItem, itemView: View) {
            messageLiveData.value = "正在保存"
            // ui change
            selectWeekStart(weekStartItem)
            // Re-reads the cached JSON rather than reusing loadData's result, so other fields
            // already stored keep their values and only the week start changes. A null parse falls
            // back to a default config.
            var timeConfig: WeekMonthStartConfig = JsonUtils3.fromJsonClass(WeekMonthStartConfig::class.java, CloudBookConfigManager.getConfigValue("report.statistics_time")) ?: WeekMonthStartConfig()
            timeConfig.setWeekStart(weekStartItem.configValue)
            // Saving, clearing the message and finishing run in that order. If setConfig throws,
            // the handler only logs, and the "saving" message and the screen both remain.
            GlobalScope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, exception ->
                LogHelper.logCaught("示例应用", "examplemodule", "SettingCommonActivity", exception)
            }) {
                CloudBookConfigManager.setConfig("report.statistics_time", timeConfig.toString())
                messageLiveData.value = ""
                (itemView.context as Activity).finish()
            }
        }
    }

    /**
     * id follows the row order, and configValue is the number written as the week start.
     * isSelected is a var so selection can change without rebuilding the list.
     */
    data class WeekStartItem(
        val id: Int,
        val title: String,
        var isSelected: Boolean,
        val configValue: Int
    )
}
