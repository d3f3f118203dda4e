/*
 * Shows the current type and time-range settings of the first home flow config and lets the user
 * change them on two sub-screens. Each sub-screen is started with its own request code. When it
 * returns RESULT_OK, the display is rebuilt and a "barChartWidgetConfigChange" event is posted. On
 * destruction, the config is read once more and logged as a click event with both values.
 */
package com.beltezo.biz.main.v12.bottomboard.setting

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.compose.runtime.internal.StabilityInferred

import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.cloud.R
import com.beltezo.databinding.ActivityBarChartWidgetSettingBinding
import com.beltezo.widget.v12.GenericTextCell

import org.json.JSONObject

import unnamed.BillItem
import unnamed.DateUtil
import unnamed.EventBus as EventNotifier
import unnamed.EventTracker2
import unnamed.HomeFlowManager
import unnamed.ToastUtil

@StabilityInferred(parameters = 0)
class BarChartWidgetSettingActivity : BaseToolBarActivity() {
    /**
     * Assigned in onCreate before refreshContent and setupClickListeners read it; any earlier
     * access throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityBarChartWidgetSettingBinding

    private fun onTimeClick(view: View) {
        // Request code 1 marks the time screen when onActivityResult is called.
        startActivityForResult(Intent(activity, BarChartWidgetTimeSettingActivity::class.java), 1)
    }

    private fun onDimensionClick(view: View) {
        // Request code 0 marks the dimension screen when onActivityResult is called.
        startActivityForResult(Intent(activity, BarChartWidgetDimensionSettingActivity::class.java), 0)
    }

    fun setupClickListeners() {
        binding.countDimension.setOnClickListener(::onDimensionClick)
        binding.countTime.setOnClickListener(::onTimeClick)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK updates anything; a cancelled sub-screen or an unknown request code
        // leaves the display and listeners untouched.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                0 -> {
                    refreshContent()
                    EventNotifier.post("barChartWidgetConfigChange")
                }
                1 -> {
                    refreshContent()
                    EventNotifier.post("barChartWidgetConfigChange")
                }
                else -> {
                }
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = ActivityBarChartWidgetSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setBackTitle2("条形图卡片设置")
        // refreshContent may call finish when no config exists, yet setupClickListeners still runs
        // after it.
        refreshContent()
        setupClickListeners()
    }

    override fun onDestroy() {
        // The config is re-read here so the log holds values saved on the sub-screens, not the
        // ones shown at creation.
        val first = HomeFlowManager.getInstance().findFirstFlowConfig()
        // Report the chosen dimension and time range when leaving the settings screen
        if (first != null) {
            val dimensionName = BillItem.getTypeName(first.type3)
            val formatTimeRange = formatTimeRange(first)
            val jsonObject = JSONObject()
            jsonObject.put("维度", dimensionName)
            jsonObject.put("时间", formatTimeRange)
            EventTracker2.logClickWithExtra("首页_自定义首页_条形图统计_编辑", jsonObject.toString())
        }
        super.onDestroy()
    }

    fun refreshContent() {
        val first = HomeFlowManager.getInstance().findFirstFlowConfig()
        if (first == null) {
            // Returns before touching binding, so a missing config never reaches the views.
            finish()
            ToastUtil.showToast("参数异常，请稍后再试！")
            return
        }
        val isIncomeType = BillItem.isIncomeType(first.type3)
        // The income check comes first; a type3 that is neither income nor asset/debt gets the
        // third label.
        val t = if (isIncomeType) "收入" else if (BillItem.isAssetOrDebtType(first.type3)) "账户" else "支出"
        // Codes are grouped in pairs, so 2 and 7 give the same label; unlisted values such as 1 or
        // 6 fall to the default.
        val categoryDimensionName = when (first.type3) {
            2, 7 -> "二级分类"
            3, 8 -> "账户"
            4, 9 -> "项目"
            5 -> "商家"
            10, 11 -> "成员"
            101 -> "资产"
            102 -> "负债"
            else -> "一级分类"
        }
        binding.countDimension.setSubText2(null, "$t, $categoryDimensionName")
        binding.countDimension.refreshViews()
        binding.countTime.setSubText2(null, formatTimeRange(first))
        binding.countTime.refreshViews()
    }

    fun formatTimeRange(barChartWidgetConfigBean: BillItem): String {
        // Span 3 has no branch, so it shares the default label with every other unlisted value.
        val timeName = when (barChartWidgetConfigBean.span) {
            0 -> "全部"
            1 -> "今天"
            2 -> "本周"
            4 -> "本季"
            5 -> "本年"
            6 -> {
                (if (barChartWidgetConfigBean.startAt == -1L) {
                    getString(R.string.trans_common_res_id_530)
                } else {
                    DateUtil.formatDate(barChartWidgetConfigBean.startAt, "yyyy年M月d日")
                }) + " - " + (if (barChartWidgetConfigBean.endAt == -1L) {
                    getString(R.string.trans_common_res_id_530)
                } else {
                    DateUtil.formatDate(barChartWidgetConfigBean.endAt, "yyyy年M月d日")
                })
            }
            else -> "本月"
        }
        return timeName
    }

    companion object
}
