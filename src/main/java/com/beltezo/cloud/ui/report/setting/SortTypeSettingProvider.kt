/*
 * Offers a single-choice list of two sort orders for the report's second chart and saves the one
 * the user picks. loadData first looks up the stored chart setting, then asks the server, then
 * falls back to defaults. It writes the result back, builds the items with the current order
 * marked and sets loadingLiveData to true. The RecyclerView hooks inflate and bind rows from data,
 * so loadData must run before rows are bound. Tapping a row moves the selection, stores the new
 * order in the setting and finishes the hosting Activity.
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
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.BaseLiveDataViewModel
import unnamed.JsonUtils3 as JsonParser2

class SortTypeSettingProvider(context: Context) :
    BaseLiveDataViewModel<SortTypeSettingProvider.SortTypeItem>() {

    /**
     * Null until loadData runs; until then data returns an empty list, so no rows are bound.
     */
    private var sortTypes: MutableList<SortTypeItem>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.layout_single_select_setting_item, parent, false
        )
        return SortTypeItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as SortTypeItemViewHolder).bind(holder, position)
    }

    override val data: List<SortTypeItem> get() {
        return sortTypes ?: mutableListOf()
    }

    override suspend fun loadData() {
        var chartSetting: ReportChartSetting
        // Set only when the local value was empty, so an exception thrown later is counted as a
        // failed server fetch rather than a failed local parse.
        var fetchingRemote = false
        var remoteFailed = false
        try {
            val json = CloudBookConfigManager.getConfigValue(
                "report.chart_setting"
            )
            chartSetting = if (!json.isNullOrEmpty()) {
                JsonParser2.fromJsonClass(ReportChartSetting::class.java, json)
            } else {
                fetchingRemote = true
                // No local config yet: fetch it from the server and cache it
                val configs = PreferenceApi.getApi().getBookConfig(
                    arrayListOf("report.chart_setting")
                ).data
                // The server answer is used only if its first entry carries this key with a
                // non-empty value; any other reply gives the default, which is then written back
                // below.
                if (!configs.isNullOrEmpty()
                    && configs[0].key == "report.chart_setting"
                    && configs[0].value.isNotEmpty()
                ) {
                    val value = JsonParser2.fromJsonClass<ReportChartSetting>(
                        ReportChartSetting::class.java, configs[0].value
                    )
                    CloudBookConfigManager.setConfig(
                        "report.chart_setting", configs[0].value
                    )
                    value
                } else {
                    ReportChartSetting()
                }
            }
        } catch (e: Exception) {
            // 加载配置异常，使用默认设置
            chartSetting = ReportChartSetting()
            // Example: if the local value is empty and the server call throws, this is true and
            // nothing is stored; if a local value fails to parse, it is false and the default
            // overwrites it.
            remoteFailed = fetchingRemote
        }
        // Written back, even the default, unless the server could not be read, so that a later
        // load fetches the server setting again.
        if (!remoteFailed) {
            CloudBookConfigManager.setConfig(
                "report.chart_setting", chartSetting.toString()
            )
        }
        // The selected flag follows secondChartSortingType: 0 marks the first item, 1 the second,
        // and any other value leaves both unselected. configValue is the number a tap stores.
        sortTypes = arrayListOf(
            SortTypeItem(
                1, "按金额", chartSetting.secondChartSortingType == 0,
                0
            ),
            SortTypeItem(
                2, "按大类", chartSetting.secondChartSortingType == 1,
                1
            )
        )
        loadingLiveData.value = true
    }

    /**
     * Clears every flag before marking the tapped item, so one item stays selected, then sets
     * loadingLiveData just as loadData does.
     */
    private fun updateSortTypeItem(sortType: SortTypeItem) {
        for (item in data) {
            item.isSelected = false
        }
        sortType.isSelected = true
        loadingLiveData.value = true
    }

    inner class SortTypeItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(holder: RecyclerView.ViewHolder, position: Int) {
            // position indexes the list built by loadData.
            val singleSelectSetting = data[position]
            val singleChoiceItemView = itemView.findViewById<CommonSingleChoiceItemView>(
                R.id.singleChoiceItemView
            )
            singleChoiceItemView.setTitle(singleSelectSetting.title)
            singleChoiceItemView.setChecked(singleSelectSetting.isSelected)
            singleChoiceItemView.setLineType(1)
            singleChoiceItemView.setOnClickListener { view: View? ->
                messageLiveData.value = "正在保存"
                updateSortTypeItem(singleSelectSetting)
                // Re-reads the stored config and changes only the sort type, so other fields in it
                // keep their saved values; the default is used when loadData left it empty.
                val item = ReportChartSetting.loadSetting() ?: ReportChartSetting()
                item.secondChartSortingType = singleSelectSetting.configValue
                // The save and the closing of the screen run on the main thread after the new
                // selection is already shown; the row's context must be an Activity for the cast
                // below.
                GlobalScope.launch(Dispatchers.Main) {
                    CloudBookConfigManager.setConfig(
                        "report.chart_setting", item.toString()
                    )
                    messageLiveData.value = ""
                    (itemView.context as Activity).finish()
                }
            }
        }
    }

    data class SortTypeItem(
        val id: Int,
        val title: String,
        var isSelected: Boolean,
        var configValue: Int,
    )
}
