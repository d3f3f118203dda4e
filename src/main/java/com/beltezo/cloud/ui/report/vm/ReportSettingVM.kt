/*
 * Loads two report settings, the chart setting and the week/month statistics start, and turns the
 * statistics start into display text. loadConfig runs both loaders at the same time and waits for
 * both before it sets loadedLiveData to true. Each loader reads the local config cache first and
 * only asks the server when the cache is empty. A value fetched from the server is written back to
 * the cache, and any exception gives a default object. The first completed load also keeps a copy
 * of both values.
 */
package com.beltezo.cloud.ui.report.vm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.api.PreferenceApi
import com.beltezo.cloud.manager.CloudBookConfigManager
import com.beltezo.cloud.ui.report.bean.ReportChartSetting
import com.beltezo.trans.R
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.BaseApplication
import unnamed.JsonUtils3
import unnamed.LogHelper
import unnamed.WeekMonthStartConfig

class ReportSettingVM : BaseViewModel() {
    var chartSetting: ReportChartSetting? = null
    var statisticsTime: WeekMonthStartConfig? = null
    /**
     * These are set only on the first successful loadConfig, and later loads leave them untouched.
     */
    var savedChartSetting: ReportChartSetting? = null
    var savedStatisticsTime: WeekMonthStartConfig? = null
    var firstLoad = true
    val loadedLiveData = MutableLiveData<Boolean>()

    companion object {
        private const val REPORT_CHART_SETTING = "report.chart_setting"
        private const val REPORT_STATISTICS_TIME = "report.statistics_time"
    }

    fun loadConfig(){
        vmLaunchOnError({
            val chartSettingResp = async {
                loadReportSetting()
            }
            val statisticsTimeResp = async {
                loadStatisticsTime()
            }
            // Both awaits finish before the copies are taken, so the copies see the loaded values.
            chartSettingResp.await()
            statisticsTimeResp.await()
            if (firstLoad) {
                firstLoad =  false
                //通过序列化拷贝一份初始配置
                savedChartSetting = JsonUtils3.fromJsonClass(ReportChartSetting::class.java, chartSetting?.toString())
                savedStatisticsTime = JsonUtils3.fromJsonClass(WeekMonthStartConfig::class.java, statisticsTime?.toString())
            }
            loadedLiveData.value = true
        }, {
            //兜底情况
            chartSetting = ReportChartSetting()
            // Defaults replace both values, and loadedLiveData is still set so observers are not
            // left waiting.
            statisticsTime = WeekMonthStartConfig()
            loadedLiveData.value = true
        })
    }

    fun buildTimeText(): String? {
        // A missing config counts as week start 1 and month start 1, so a null statisticsTime
        // gives the id 544 text followed by "，1号".
        val weekStart = statisticsTime?.getWeekStart() ?: 1
        val monthStart = statisticsTime?.getMonthStart() ?: 1

        // Only week starts 0, 1 and 6 map to text. Any other value gives an empty string and so a
        // null result.
        val week =  when(weekStart) {
            0 -> BaseApplication.application.getString(R.string.trans_common_res_id_543)
            1 -> BaseApplication.application.getString(R.string.trans_common_res_id_544)
            6 -> BaseApplication.application.getString(R.string.trans_common_res_id_545)
            else -> ""
        }
        val month = monthStart.toString() + "号"

        // Week start 6 with month start 15 yields the id 545 text plus "，15号". A month start of 0
        // or below yields null.
        return if (TextUtils.isEmpty(week) || monthStart <= 0) null else "$week，$month"
    }

    private suspend fun  loadReportSetting() {
        try {
            val configValue = CloudBookConfigManager.getConfigValue(REPORT_CHART_SETTING)
            // A non-empty cached value wins, and no request is made.
            if (configValue.isNotEmpty()) {
                chartSetting = JsonUtils3.fromJsonClass(ReportChartSetting::class.java, configValue)
                return
            }
            val response = PreferenceApi.getApi().getBookConfig(arrayListOf(REPORT_CHART_SETTING))
            // A response without data returns early, which leaves chartSetting as it was instead
            // of setting a default.
            val data = response.data ?: return
            // The first entry must carry the requested key and a non-empty value. Otherwise a
            // default setting is used.
            if (!data.isEmpty() && data[0].key == REPORT_CHART_SETTING && data[0].value.isNotEmpty()) {
                val value = data[0].value
                chartSetting = JsonUtils3.fromJsonClass(ReportChartSetting::class.java, value)
                // Caching the fetched value lets the next load skip the request.
                CloudBookConfigManager.setConfig(REPORT_CHART_SETTING, value)
            } else {
                chartSetting = ReportChartSetting()
            }
        } catch (e: Exception) {
            //生成默认的配置
            chartSetting = ReportChartSetting()
        }
    }

    private suspend fun loadStatisticsTime() {
        try {
            val configValue = CloudBookConfigManager.getConfigValue(REPORT_STATISTICS_TIME)
            if (configValue.isNotEmpty()) {
                statisticsTime = JsonUtils3.fromJsonClass(WeekMonthStartConfig::class.java, configValue)
                return
            }
            val response = PreferenceApi.getApi().getBookConfig(arrayListOf(REPORT_STATISTICS_TIME))
            val data = response.data ?: return
            if (!data.isEmpty() && data[0].key == REPORT_STATISTICS_TIME && data[0].value.isNotEmpty()) {
                val value = data[0].value
                statisticsTime = JsonUtils3.fromJsonClass(WeekMonthStartConfig::class.java, value)
                val exception = CoroutineExceptionHandler { coroutineContext, throwable ->
                    LogHelper.logCaught("神象云账本", "suicloud", "SettingCommonActivity", throwable)
                }
                // The cache write runs in GlobalScope on the IO dispatcher, so this loader returns
                // without waiting for it, and its failures reach only the logging handler.
                GlobalScope.launch(Dispatchers.IO + exception) {
                    CloudBookConfigManager.setConfig(REPORT_STATISTICS_TIME, value)
                }
            } else {
                statisticsTime = WeekMonthStartConfig()
            }
        } catch (e: Exception) {
            //生成默认的配置
            statisticsTime = WeekMonthStartConfig()
        }
    }
}
