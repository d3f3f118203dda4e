/*
 * Shows one settings list chosen by a string type. start puts the type into the intent, and
 * onCreate reads it, sets the matching title and lazily builds a RecyclerDataSource, finishing at
 * once if the type is unknown. The provider feeds CloudSettingItemAdapter: its loadingState
 * refreshes the list and its errorMessage drives a progress dialog. loadData runs on the main
 * dispatcher from initData and from every onResume, with handlers that log failures, and only the
 * filterTypeSetting page reports timing, leave and back events.
 */
package com.beltezo.cloud.ui.report

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.cloud.databinding.ActivitySettingCommonBinding
import com.beltezo.cloud.ui.report.adapter.CloudSettingItemAdapter
import com.beltezo.cloud.ui.report.setting.DisplayTypeSettingProvider
import com.beltezo.cloud.ui.report.setting.FilterTypeSettingProvider
import com.beltezo.cloud.ui.report.setting.MonthStartSettingProvider
import com.beltezo.cloud.ui.report.setting.SortTypeSettingProvider
import com.beltezo.cloud.ui.report.setting.TimeSettingProvider
import com.beltezo.cloud.ui.report.setting.WeekStartSettingProvider
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.PageTracker
import unnamed.ProgressDialog2
import unnamed.RecyclerDataSource

/**
 * 通用设置页面 Activity
 * 用于显示各种设置列表（周开始于、统计时间、图表类型、排序方式、过滤类型等）
 */
class SettingCommonActivity : BaseToolBarActivity() {

    private val titleBar: PageTracker = PageTracker()

    private lateinit var settingType: String
    /**
     * Lazy, so settingType must be assigned before the first read, which is the null check in
     * onCreate; unknown types yield null and stay null.
     */
    private val settingProvider by lazy { createSettingProvider(settingType) }

    private lateinit var adapter: CloudSettingItemAdapter
    private var loadingDialog: ProgressDialog2? = null

    private lateinit var binding: ActivitySettingCommonBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingCommonBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra becomes an empty string, which maps to an empty title and a null
        // provider, so the page closes.
        settingType = intent.getStringExtra(EXTRA_SETTING_TYPE).orEmpty()
        setBackTitle(getSettingTitle(settingType))

        // 如果无法创建对应的 provider，直接结束
        if (settingProvider == null) {
            // Finishing inside onCreate makes Android skip onStart and onResume, so the later
            // non-null assertions are not reached for an unknown type.
            finish()
            return
        }

        setupRecyclerView()
        observeData()
        initData()

        if (settingType == "filterTypeSetting") {
            // For example, the tracked page title becomes 默认显示图表页.
            titleBar.pageTitle = "${getSettingTitle(settingType)}页"
        }
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch(Dispatchers.Main + ResumeExceptionHandler(CoroutineExceptionHandler)) {
            // Runs on every resume, including the first one right after initData; a failing load
            // is logged by ResumeExceptionHandler.
            settingProvider!!.loadData()
        }
    }

    override fun onStart() {
        super.onStart()
        if (settingType == "filterTypeSetting") {
            // Paired with reportPageLeave in onStop, so each visible span is timed separately.
            titleBar.startTiming()
        }
    }

    override fun onStop() {
        super.onStop()
        if (settingType == "filterTypeSetting") {
            titleBar.reportPageLeave()
        }
    }

    override fun onDestroy() {
        // Closes a dialog still open from showLoading so it does not outlive the activity.
        loadingDialog?.dismiss()
        loadingDialog = null
        super.onDestroy()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        if (settingType == "filterTypeSetting") {
            // Tracked after super, which may already have finished the activity.
            titleBar.trackBack()
        }
    }

    /**
     * 根据设置类型创建对应的数据提供者
     */
    private fun createSettingProvider(settingType: String): RecyclerDataSource<*>? {
        // Each known type maps to one provider, and TimeSettingProvider alone is built without the
        // activity; any other string returns null.
        return when (settingType) {
            "weekStartSetting" -> WeekStartSettingProvider(this)
            "timeSetting" -> TimeSettingProvider()
            "displayTypeSetting" -> DisplayTypeSettingProvider(this)
            "sortTypeSetting" -> SortTypeSettingProvider(this)
            "filterTypeSetting" -> FilterTypeSettingProvider(this)
            "monthStartSetting" -> MonthStartSettingProvider(this)
            else -> null
        }
    }

    /**
     * 根据设置类型获取对应的标题
     */
    private fun getSettingTitle(settingType: String?): String {
        // Uses the same type strings as createSettingProvider; an unknown or null type gives an
        // empty title.
        return when (settingType) {
            "weekStartSetting" -> "周开始于"
            "timeSetting" -> "统计时间"
            "displayTypeSetting" -> "默认图表类型"
            "sortTypeSetting" -> "二级图表排序方式"
            "filterTypeSetting" -> "默认显示图表"
            "monthStartSetting" -> "月开始于"
            else -> ""
        }
    }

    private fun setupRecyclerView() {
        adapter = CloudSettingItemAdapter(settingProvider!!)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
    }

    private fun observeData() {
        settingProvider!!.loadingState.observe(this) { data ->
            if (data) {
                // Only a true value refreshes the whole list; false is ignored.
                adapter.notifyDataSetChanged()
            }
        }
        // errorMessage carries the dialog text: a non-empty string opens a dialog showing it, and
        // an empty one closes it.
        settingProvider!!.errorMessage.observe(this) { data -> showLoading(data!!) }
    }

    fun initData() {
        lifecycleScope.launch(Dispatchers.Main + InitExceptionHandler(CoroutineExceptionHandler)) {
            settingProvider!!.loadData()
        }
    }

    private fun showLoading(data: String) {
        if (data.isNotEmpty()) {
            // Each call replaces the previous dialog, which is dismissed first.
            loadingDialog?.dismiss()
            loadingDialog = ProgressDialog2.FACTORY.createWithMessage(this, data)
        } else {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    companion object {
        private const val EXTRA_SETTING_TYPE = "settingType"

        /**
         * 打开设置公共页面
         *
         * @param context 上下文
         * @param type 设置类型，用于区分不同的设置页面（周开始于、统计时间等）
         */
        fun start(context: Context, type: String) {
            // The type must be one that createSettingProvider handles, otherwise the opened page
            // finishes immediately.
            val intent = Intent(context, SettingCommonActivity::class.java)
            intent.putExtra(EXTRA_SETTING_TYPE, type)
            context.startActivity(intent)
        }
    }
}
