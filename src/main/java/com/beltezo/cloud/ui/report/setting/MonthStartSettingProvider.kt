/*
 * Supplies the month-start days 1 to 28 for a single-choice settings list and saves the chosen day
 * under the report.statistics_time book config. loadData first reads the locally stored config. If
 * that is empty, it asks the preference API, and if that also gives nothing it uses a default. It
 * then rebuilds the items with the stored day marked and raises loadingLiveData. The inner view
 * holder binds each row by position from data. A click selects that row, writes the updated config
 * on the IO dispatcher and finishes the hosting activity.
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
import unnamed.BaseLiveDataViewModel
import unnamed.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import unnamed.EmptyCoroutineScope
import unnamed.JsonUtils3
import unnamed.WeekMonthStartConfig
import unnamed.launchWithDefaults

/**
 * 月开始配置项提供者
 */
class MonthStartSettingProvider(context: Context) : BaseLiveDataViewModel<MonthStartSettingProvider.MonthStartItem>() {

    /**
     * Stays null until loadData finishes, so until then data returns a fresh empty list and no
     * rows are shown.
     */
    private var items: MutableList<MonthStartItem>? = null

    override suspend fun loadData() {
        // 获取当前设置的月开始日
        var timeConfig: WeekMonthStartConfig?
        var persist = true
        // Any exception while reading, fetching or parsing leaves a default config with persist
        // off, so the write-back below is skipped.
        try {
            val configValue = CloudBookConfigManager.getConfigValue("report.statistics_time")
            if (configValue.isNullOrEmpty()) {
                val preferenceApi = PreferenceApi.getApi()
                val response = preferenceApi.getBookConfig(arrayListOf("report.statistics_time"))
                val data = response.data
                // The server value is used only when the first entry's key matches and its value
                // is non-empty. For example, an empty list or a different key falls through to the
                // default.
                if (!data.isNullOrEmpty() && "report.statistics_time" == data[0].key && data[0].value.length > 0) {
                    timeConfig = JsonUtils3.fromJsonClass(WeekMonthStartConfig::class.java, data[0].value)
                    // Caches the server value locally in the background, and loadData does not
                    // wait for this write to finish.
                    EmptyCoroutineScope.launchWithDefaults(Dispatchers.IO + ConfigSaveExceptionHandler(CoroutineExceptionHandler.Key)) {
                        CloudBookConfigManager.setConfig("report.statistics_time", data[0].value)
                    }
                } else {
                    timeConfig = WeekMonthStartConfig()
                }
            } else {
                timeConfig = JsonUtils3.fromJsonClass(WeekMonthStartConfig::class.java, configValue)
            }
        } catch (e: Exception) {
            timeConfig = WeekMonthStartConfig()
            persist = false
        }

        // Writes the resolved config back on every load that did not fail, including a default
        // when nothing was found, so a failure never overwrites the user's setting.
        if (persist) EmptyCoroutineScope.launchWithDefaults(Dispatchers.IO + ConfigLoadExceptionHandler(CoroutineExceptionHandler.Key)) {
            // The stored text is whatever WeekMonthStartConfig.toString returns, while every read
            // parses it back with JsonUtils3.fromJsonClass.
            CloudBookConfigManager.setConfig("report.statistics_time", timeConfig.toString())
        }

        // 初始化数据
        val itemList = ArrayList<MonthStartItem>()

        // Each item uses the day for its id, its title number and its configValue. For example, i
        // = 5 gives id 5, title "5" plus a suffix, and configValue 5.
        for (i in 1..28) {
            // A row is selected only when its day equals the config's month start. If that value
            // lies outside 1 to 28, no row is selected.
            itemList.add(MonthStartItem(i, i.toString() + "号", timeConfig != null && i == timeConfig.getMonthStart(), i))
        }

        items = itemList
        // This is raised only after items is assigned, so observers reading data see the new list.
        loadingLiveData.value = true
    }

    override val data: MutableList<MonthStartItem> get() {
        return if (items == null) ArrayList()
        else items!!
    }

    /**
     * Clears every flag before marking the clicked item, so exactly one row stays selected, as
     * long as item is an element of data.
     */
    fun selectItem(item: MonthStartItem) {
        for (monthStartItem in data) {
            monthStartItem.isSelected = false
        }
        item.isSelected = true
        loadingLiveData.value = true
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_single_select_setting_item, parent, false)
        return MonthStartItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as MonthStartItemViewHolder).bind(holder, position)
    }

    /**
     * 月开始配置项数据类
     * @property id 项ID
     * @property title 项标题
     * @property isSelected 是否被选中
     * @property configValue 对应的配置值
     */
    data class MonthStartItem(
        val id: Int,
        val title: String,
        var isSelected: Boolean,
        var configValue: Int
    ) {
        override fun toString(): String {
            return "MonthStartItem(id=$id, title=$title, isSelected=$isSelected, configValue=$configValue)"
        }
    }

    /**
     * 月开始配置项视图持有者
     */
    inner class MonthStartItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(holder: RecyclerView.ViewHolder, position: Int) {
            val provider = this@MonthStartSettingProvider
            val item = provider.data[position]
            val singleChoiceItemView = itemView.findViewById<CommonSingleChoiceItemView>(R.id.singleChoiceItemView)
            singleChoiceItemView.setTitle(item.title)
            singleChoiceItemView.setChecked(item.isSelected)
            singleChoiceItemView.setLineType(1)

            singleChoiceItemView.setOnClickListener { onItemClick(provider, item) }
        }

        private fun onItemClick(provider: MonthStartSettingProvider, item: MonthStartItem) {
            // The new selection is shown right away, before the save has run.
            provider.messageLiveData.value = "正在保存"

            provider.selectItem(item)

            // 更新配置
            val configValue = CloudBookConfigManager.getConfigValue("report.statistics_time")
            // The stored config is re-read so that its other fields are kept and only the month
            // start changes. If parsing gives null, a default config is used instead.
            var timeConfig = JsonUtils3.fromJsonClass(WeekMonthStartConfig::class.java, configValue)
            if (timeConfig == null) {
                timeConfig = WeekMonthStartConfig()
            }
            timeConfig.setMonthStart(item.configValue)
            // The write, the message clear and the finish run in that order on the IO dispatcher.
            // If setConfig throws, the later steps are skipped and ItemClickExceptionHandler only
            // logs the error. The cast requires the item view's context to be an Activity.
            EmptyCoroutineScope.launchWithDefaults(Dispatchers.IO + ItemClickExceptionHandler(CoroutineExceptionHandler.Key)) {
                CloudBookConfigManager.setConfig("report.statistics_time", timeConfig.toString())
                // postValue is used because this block runs off the main thread.
                provider.messageLiveData.postValue("")
                (itemView.context as Activity).let { activity -> activity.runOnUiThread { activity.finish() } }
            }
        }
    }
}
