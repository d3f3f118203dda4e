/*
 * Loads the report chart display-type setting and shows it as three single-choice rows in a
 * RecyclerView. loadData reads the setting from the local config store, or from the server when it
 * is absent, and builds the items that data serves. Setting loadingLiveData to true marks the list
 * for a refresh, both after loading and after a selection. Tapping a row moves the selection,
 * writes the updated setting back to the local store on the main dispatcher, and finishes the
 * hosting activity.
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
import com.beltezo.cloud.ui.report.bean.ReportChartSetting
import com.beltezo.widget.CommonSingleChoiceItemView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import unnamed.BaseLiveDataViewModel
import unnamed.EmptyCoroutineScope
import unnamed.JsonUtils3

class DisplayTypeSettingProvider(context: Context) : BaseLiveDataViewModel<DisplayTypeSettingProvider.DisplayTypeItem>() {

    private var items: List<DisplayTypeItem>? = null

    override suspend fun loadData() {
        // Any exception, whether from the network call or from parsing, falls back to a default
        // ReportChartSetting.
        val config = try {
            val configValue = CloudBookConfigManager.getConfigValue("report.chart_setting")
            if (configValue.isNullOrEmpty()) {
                // 本地没有配置时从服务端拉取，并缓存到本地
                val service = PreferenceApi.getApi()
                val keys = arrayListOf("report.chart_setting")
                val result = service.getBookConfig(keys).data
                // Only the first returned entry is used, and only when its key matches and its
                // value is non-empty. Otherwise the default is used and nothing is cached.
                if (result != null && result.isNotEmpty() &&
                    result[0].key == "report.chart_setting" && result[0].value.isNotEmpty()
                ) {
                    val settingString = result[0].value
                    val setting = JsonUtils3.fromJsonClass(ReportChartSetting::class.java, settingString)
                    // The raw server string is cached, so the next load takes the local branch.
                    CloudBookConfigManager.setConfig("report.chart_setting", settingString)
                    setting
                } else {
                    ReportChartSetting()
                }
            } else {
                JsonUtils3.fromJsonClass(ReportChartSetting::class.java, configValue)
            }
        } catch (e: Exception) {
            ReportChartSetting()
        }
        // configValue 0 stands for "remember last", while 1 and 2 are stored as displayType. With
        // rememberLastDisplayType false and displayType 2, only the third item is selected. With
        // it true, only the first item is selected. Any other displayType leaves none selected.
        val rememberItem = DisplayTypeItem(
            1, "记住上次使用",
            isSelected = config.rememberLastDisplayType,
            configValue = 0
        )
        val bingItem = DisplayTypeItem(
            2, "饼图",
            isSelected = !config.rememberLastDisplayType && config.displayType == 1,
            configValue = 1
        )
        val lineItem = DisplayTypeItem(
            3, "条形图",
            isSelected = !config.rememberLastDisplayType && config.displayType == 2,
            configValue = 2
        )
        items = arrayListOf(rememberItem, bingItem, lineItem)
        loadingLiveData.value = true
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_single_select_setting_item, parent, false)
        return DisplayTypeItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as DisplayTypeItemViewHolder).bind(holder, position)
    }

    /**
     * Until loadData has run, this returns an empty list, so the adapter shows no rows.
     */
    override val data: List<DisplayTypeItem> get() {
        return items ?: ArrayList()
    }

    /**
     * Keeps the list single-choice. Flags change in place, so item must be an element of
     * data.
     */
    fun selectItem(item: DisplayTypeItem) {
        val items = data
        for (i in items) {
            i.isSelected = false
        }
        item.isSelected = true
        // 重新刷新下列表
        loadingLiveData.value = true
    }

    /**
     * isSelected is mutable so that selectItem can flip the flags on the shared instances in
     * place.
     */
    data class DisplayTypeItem(val id: Int, val title: String, var isSelected: Boolean, var configValue: Int)


    inner class DisplayTypeItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(holder: RecyclerView.ViewHolder, pos: Int) {
            val viewModel = this@DisplayTypeSettingProvider
            // The item is looked up by position on each bind, so it reflects flags that selectItem
            // has changed.
            val displayTypeItem = viewModel.data[pos]
            val choiceView = itemView.findViewById<CommonSingleChoiceItemView>(R.id.singleChoiceItemView)
            choiceView.setTitle(displayTypeItem.title)
            choiceView.setChecked(displayTypeItem.isSelected)
            choiceView.setLineType(1)
            choiceView.setOnClickListener {
                viewModel.messageLiveData.setValue("正在保存")
                viewModel.selectItem(displayTypeItem)
                // The stored setting is read again at click time instead of reusing what loadData
                // parsed, and it falls back to the default when empty.
                val chartSetting = CloudBookConfigManager.getConfigValue("report.chart_setting")
                val config = if (chartSetting.isNullOrEmpty()) {
                    ReportChartSetting()
                } else {
                    JsonUtils3.fromJsonClass(ReportChartSetting::class.java, chartSetting)
                }
                // Choosing the pie row sets remember to false and displayType to 1. Choosing
                // "remember last" sets remember to true and keeps the stored displayType.
                config.rememberLastDisplayType = displayTypeItem.configValue == 0
                if (displayTypeItem.configValue != 0) {
                    config.displayType = displayTypeItem.configValue
                }
                // The string form of the config is saved, the message is cleared, and the activity
                // closes. This requires the row's context to be an Activity.
                EmptyCoroutineScope.launch(Dispatchers.Main) {
                    CloudBookConfigManager.setConfig("report.chart_setting", config.toString())
                    viewModel.messageLiveData.setValue("")
                    (itemView.context as Activity).finish()
                }

            }
        }
    }

}
