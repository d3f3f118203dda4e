/*
 * Lists the chart types that can be chosen as the default chart on the report page, as a
 * RecyclerView, and saves the user's choice. loadData resolves a ReportChartSetting and builds the
 * item list from it, with at most one item marked selected. The view holder binds each item from
 * data. A click checks permission, moves the selection, writes the new setting to config and
 * finishes the host activity. selectedType is shared between binding, which sets it, and click
 * tracking, which reads it. Red points are handled only for titles that map to permission code
 * "18000003".
 */
package com.beltezo.cloud.ui.report.setting

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.cloud.R
import com.beltezo.cloud.api.PreferenceApi
import com.beltezo.cloud.manager.CloudBookConfigManager
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.ui.report.bean.CloudReportFilterVo
import com.beltezo.cloud.ui.report.bean.ReportChartSetting
import com.beltezo.widget.CommonSingleChoiceItemView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.BaseLiveDataViewModel
import unnamed.EmptyCoroutineScope
import unnamed.JsonUtils3 as JsonParser
import unnamed.PageTracker
import com.beltezo.cloud.ui.premiumfeature.redpoint.PremiumFeatureRedPointHelper

/**
 * The activity is used only as the host for permission requests; the rows come from data, which
 * reads items.
 */
class FilterTypeSettingProvider(
    val activity: FragmentActivity,
) : BaseLiveDataViewModel<FilterTypeSettingProvider.FilterTypeItem>() {
    /**
     * Stays null until loadData runs; data returns an empty list until then.
     */
    private var items: List<FilterTypeItem>? = null
    /**
     * Title of the most recently bound selected row, sent with each click event; empty until a
     * selected row has been bound.
     */
    private var selectedType = ""

    private val chartPage = PageTracker("默认显示图表页")

    // Reads the chart setting from the local config, then from the server, else falls back to defaults
    override suspend fun loadData() {
        // fetchingRemote marks that the local value was empty and the server was queried, so that
        // remoteFailed is set only by an exception on the server path.
        var fetchingRemote = false
        var remoteFailed = false
        var reportChartSetting = try {
            var data = CloudBookConfigManager.getConfigValue("report.chart_setting")
            if (!data.isNullOrEmpty()) {
                JsonParser.fromJsonClass(ReportChartSetting::class.java, data)
            } else {
                fetchingRemote = true
                PreferenceApi.getApi().getBookConfig(arrayListOf("report.chart_setting"))
                    .data.let {
                        // Only the first returned entry is checked, for both key and non-empty
                        // value.
                        if (!it.isNullOrEmpty() && it[0].key == "report.chart_setting" && it[0].value.isNotEmpty()) {
                            val chartSetting = JsonParser.fromJsonClass(ReportChartSetting::class.java, it[0].value)
                            // Caches the raw server value here; it is written again below as the
                            // parsed setting's toString.
                            CloudBookConfigManager.setConfig("report.chart_setting", it[0].value)
                            chartSetting
                        } else {
                            ReportChartSetting()
                        }
                    }
            }
        } catch (e: Exception) {
            // If a local value fails to parse, fetchingRemote is still false, so the default is
            // written back over it. If the server call throws, remoteFailed is true and config is
            // left alone.
            remoteFailed = fetchingRemote
            ReportChartSetting()
        }
        // Writes the result back even when it is the default, unless the server could not be
        // read, so that a later load fetches the server setting again.
        if (!remoteFailed) {
            CloudBookConfigManager.setConfig(
                "report.chart_setting",
                reportChartSetting.toString()
            )
        }

        // Display order is fixed here, not by number, and id always equals configValue. Example:
        // rememberLastFilterType false and filterType 13 selects only the third row;
        // rememberLastFilterType true selects only the first row; a filterType that matches no row
        // leaves every row unselected.
        items = arrayListOf(
            FilterTypeItem(
                id = 0,
                title = "记住上次使用",
                isSelected = reportChartSetting!!.rememberLastFilterType,
                configValue = 0
            ),
            FilterTypeItem(
                id = 1,
                title = "分类支出",
                isSelected = !reportChartSetting.rememberLastFilterType && reportChartSetting.filterType == 1,
                configValue = 1
            ),
            FilterTypeItem(
                id = 13,
                title = "二级支出",
                isSelected = !reportChartSetting.rememberLastFilterType && reportChartSetting.filterType == 13,
                configValue = 13
            ),
            FilterTypeItem(
                id = 2,
                title = "账户支出",
                isSelected = !reportChartSetting.rememberLastFilterType && reportChartSetting.filterType == 2,
                configValue = 2
            ),
            FilterTypeItem(
                id = 4,
                title = "商家支出",
                isSelected = !reportChartSetting.rememberLastFilterType && reportChartSetting.filterType == 4,
                configValue = 4
            ),
            FilterTypeItem(
                id = 3,
                title = "项目支出",
                isSelected = !reportChartSetting.rememberLastFilterType && reportChartSetting.filterType == 3,
                configValue = 3
            ),
            FilterTypeItem(
                id = 16,
                title = "成员支出",
                isSelected = !reportChartSetting.rememberLastFilterType && reportChartSetting.filterType == 16,
                configValue = 16
            ),
            FilterTypeItem(
                id = 5,
                title = "分类收入",
                isSelected = !reportChartSetting.rememberLastFilterType && reportChartSetting.filterType == 5,
                configValue = 5
            ),
            FilterTypeItem(
                id = 14,
                title = "二级收入",
                isSelected = !reportChartSetting.rememberLastFilterType && reportChartSetting.filterType == 14,
                configValue = 14
            ),
            FilterTypeItem(
                id = 6,
                title = "账户收入",
                isSelected = !reportChartSetting.rememberLastFilterType && reportChartSetting.filterType == 6,
                configValue = 6
            ),
            FilterTypeItem(
                id = 7,
                title = "项目收入",
                isSelected = !reportChartSetting.rememberLastFilterType && reportChartSetting.filterType == 7,
                configValue = 7
            ),
            FilterTypeItem(
                id = 17,
                title = "成员收入",
                isSelected = !reportChartSetting.rememberLastFilterType && reportChartSetting.filterType == 17,
                configValue = 17
            ),
            FilterTypeItem(
                id = 8,
                title = "资产",
                isSelected = !reportChartSetting.rememberLastFilterType && reportChartSetting.filterType == 8,
                configValue = 8
            ),
            FilterTypeItem(
                id = 9,
                title = "负债",
                isSelected = !reportChartSetting.rememberLastFilterType && reportChartSetting.filterType == 9,
                configValue = 9
            ),
            FilterTypeItem(
                id = 10,
                title = "月度收入",
                isSelected = !reportChartSetting.rememberLastFilterType && reportChartSetting.filterType == 10,
                configValue = 10
            ),
            FilterTypeItem(
                id = 11,
                title = "月度支出",
                isSelected = !reportChartSetting.rememberLastFilterType && reportChartSetting.filterType == 11,
                configValue = 11
            ),
            FilterTypeItem(
                id = 12,
                title = "收支对比",
                isSelected = !reportChartSetting.rememberLastFilterType && reportChartSetting.filterType == 12,
                configValue = 12
            ),
            FilterTypeItem(
                id = 15,
                title = "预算支出",
                isSelected = !reportChartSetting.rememberLastFilterType && reportChartSetting.filterType == 15,
                configValue = 15
            ),
            FilterTypeItem(
                id = 18,
                title = "成员收支",
                isSelected = !reportChartSetting.rememberLastFilterType && reportChartSetting.filterType == 18,
                configValue = 18
            ),
        )
        // Set once the list is built; selectFilterType sets the same flag after changing the
        // selection.
        loadingLiveData.value = true
    }

    /**
     * Every row uses the same layout; viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FilterTypeItemViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_single_select_setting_item, parent, false)
        )
    }

    /**
     * The cast holds because onCreateViewHolder creates only FilterTypeItemViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as FilterTypeItemViewHolder).bind(holder, position)
    }

    override val data: List<FilterTypeItem> get() {
        return items ?: ArrayList()
    }

    inner class FilterTypeItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(viewHolder: RecyclerView.ViewHolder, position: Int) {
            // position indexes data directly, so it relies on the list from loadData staying in
            // place while bound.
            val item = data[position]
            itemView.findViewById<CommonSingleChoiceItemView>(R.id.singleChoiceItemView).apply {
                setTitle(item.title)
                isChecked = item.isSelected
                setLineType(1)
                // selectedType is never cleared when an unselected row binds, so it keeps the last
                // selected title that was bound.
                if (item.isSelected) {
                    selectedType = item.title
                }
                showRedPoint(item.title, this)
                setOnClickListener {
                    // Tracking runs before the permission check, so denied clicks are recorded
                    // too, paired with the previously selected title.
                    chartPage.trackClickWithParams(item.title, selectedType)
                    // When not allowed, the selection and the saved setting stay unchanged.
                    if (!checkCommonPermission(item.title)) {
                        return@setOnClickListener
                    }
                    clickRedPoint(item.title, this)
                    // The message is cleared in the coroutine below, after the config write.
                    messageLiveData.value = "正在保存"
                    // Moves the in-memory selection before the setting is saved.
                    selectFilterType(item)
                    // Reads "report.chart_setting" from local config, or uses the default when
                    // loadData left it empty; the click handler never falls back to the server.
                    val reportChartSetting = ReportChartSetting.loadSetting() ?: ReportChartSetting()
                    // configValue 0 turns remember mode on and keeps the old filterType. Example:
                    // clicking the row with configValue 13 sets remember to false and filterType
                    // to 13, and passes 13 to updateReportType.
                    reportChartSetting.rememberLastFilterType = item.configValue == 0
                    if (item.configValue != 0) {
                        CloudReportFilterVo.updateReportType(item.configValue)
                        reportChartSetting.filterType = item.configValue
                    }
                    // Runs on Main, writes config, then clears the message and finishes the
                    // screen; the cast requires the row's context to be an Activity.
                    EmptyCoroutineScope.launch(Dispatchers.Main) {
                        CloudBookConfigManager.setConfig("report.chart_setting", reportChartSetting.toString())
                        messageLiveData.value = ""
                        (itemView.context as Activity).finish()
                    }
                }
            }
        }
    }

    /**
     * An empty code means no permission is needed. Otherwise the request is made with empty
     * callbacks, and the result is whatever isAllowed returns right after the call, so the click
     * goes on only if that is already true.
     */
    private fun checkCommonPermission(title: String): Boolean {
        val permission = getPermissionCode(title)
        if (permission.isEmpty()) {
            return true
        }
        // Label passed with the request, built from a fixed prefix and the row title.
        val chartPermission = "默认显示图表页_中部按钮_$title"
        PermissionManager.requestPermission(
            activity,
            permission,
            chartPermission,
            onSuccess = {},
            notPermission = {},
        )
        return PermissionManager.isAllowed(permission)
    }

    /**
     * Acts only for code "18000003", which getPermissionCode returns for a single title.
     */
    private fun clickRedPoint(title: String, singleChoiceItemView: CommonSingleChoiceItemView) {
        val permission = getPermissionCode(title)
        if (permission != "18000003") {
            return
        }
        // The callback hides this row's dot at once, besides updating the model.
        PremiumFeatureRedPointHelper.updateModel {
            singleChoiceItemView.setRedPointVisible(false)
            // Marking the chart setting's red point as clicked makes showRedPoint hide the dot on
            // later binds.
            reportPageSettingDefaultChart = true
        }
    }

    // Permission code required to show the given chart type; empty when none is required
    private fun getPermissionCode(title: String): String {
        // Keys are the exact titles used in loadData; a title with no case here, such as the first
        // row's, needs no permission. Example: "成员收入" maps to "18000006".
        return when (title) {
            "预算支出",
            "月度收入",
            "月度支出",
            "分类收入",
            "分类支出",
            "二级支出",
            "二级收入",
            "收支对比" -> {
                "18000015"
            }
            "负债",
            "资产",
            "账户支出",
            "账户收入" -> {
                "18000012"
            }
            "成员收支",
            "成员收入",
            "成员支出" -> {
                "18000006"
            }
            "商家支出" -> {
                "18000003"
            }
            "项目支出",
            "项目收入" -> {
                "18000009"
            }
            else -> {
                // Returns from the function directly; the result is the same as yielding "" from
                // the when.
                return ""
            }
        }
    }

    /**
     * Clears every row and then marks the clicked one, which keeps a single selection; item comes
     * from data, so it is one of the cleared rows.
     */
    private fun selectFilterType(item: FilterTypeItem) {
        data.forEach {
            it.isSelected = false
        }
        item.isSelected = true
        loadingLiveData.value = true
    }

    /**
     * Same code filter as clickRedPoint; the dot is visible only while
     * reportPageSettingDefaultChart is false, and only when showIfPermitted runs the callback.
     */
    private fun showRedPoint(title: String, singleChoiceItemView: CommonSingleChoiceItemView) {
        val permission = getPermissionCode(title)
        if (permission != "18000003") {
            return
        }
        PremiumFeatureRedPointHelper.showIfPermitted(permission) {
            singleChoiceItemView.setRedPointVisible(!reportPageSettingDefaultChart)
        }
    }

    /**
     * isSelected is mutable so selectFilterType can move the selection without rebuilding the
     * list.
     */
    data class FilterTypeItem(
        val id: Int,
        val title: String,
        var isSelected: Boolean,
        var configValue: Int
    )
}
