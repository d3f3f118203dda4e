/*
 * Hosts a two-page export screen: a tab layout bound to a view pager holding a transaction-export
 * fragment and a report-export fragment, plus a status banner driven by export events.
 * DataExportVM's exportEventLiveData sets exportState and the banner text, and a banner click
 * branches on that stored state to start a download or open the tip screen. ReportDataExportVM's
 * loading flag toggles a mask view, and its dialog is closed on every page switch. The activity
 * registers with the event bus in onCreate and unregisters in onDestroy, where it also resets the
 * stored export start time and logs the stay duration.
 */
package com.beltezo.cloud.ui.dataexport

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.beltezo.cloud.R
import com.beltezo.cloud.ui.dataexport.vm.DataExportVM
import com.beltezo.cloud.ui.dataexport.vm.ReportDataExportVM
import com.beltezo.cloud.ui.trans.TransSettingExportAdapter
import com.beltezo.cloud.ui.widget.notificationbar.NotificationBarHelper
import com.beltezo.data.kv.UserKv
import com.beltezo.widget.InterceptViewPager
import com.ixterio.ui.tablayout.SuiTabLayout
import kotlinx.coroutines.flow.update
import unnamed.AccountManager
import unnamed.EventTracker
import unnamed.GroupedEventReceiver
import unnamed.EventBus as NotificationCenter
import unnamed.TextContentDialog

/**
 * Implements GroupedEventReceiver so the event bus delivers the keys listed in getSupportedKeys to
 * onReceive2.
 */
class CloudTransExportActivity : BaseActivity(), GroupedEventReceiver {

    companion object {}

    private lateinit var leftButton: ImageView
    private lateinit var exportTabLayout: SuiTabLayout
    private lateinit var exportPage: InterceptViewPager
    private lateinit var mask: View
    private lateinit var dataExportStatusLl: LinearLayout
    private lateinit var dataExportStatusTv: TextView
    private lateinit var dataExportStatusRightTv: TextView
    private lateinit var topNotificationFl: FrameLayout
    private lateinit var mComposeView: ComposeView
    /**
     * Set in onCreate and subtracted from the time in onDestroy to get the stay duration in
     * milliseconds.
     */
    private var enterTime: Long = 0L
    private lateinit var adapter: TransSettingExportAdapter
    /**
     * Index of the selected pager page, starting at 0; onPageSelected updates it and
     * refreshTabTypefaces reads it to choose the bold tab.
     */
    private var currentPage = 0

    private val reportDataExportViewModel by ViewModelUtil.viewModel(this, ReportDataExportVM::class)
    private val dataExportViewModel by ViewModelUtil.viewModel(this, DataExportVM::class)

    /**
     * 后台处理导出数据状态
     * 1、导出处理状态：export_processing --------- "正在导出数据"
     * 2、导出成功状态：export_success --------- "生成完成"
     * 3、导出失败状态：export_fail --------- "生成失败"
     */
    private var exportState = ""
    /**
     * Copied from the per-account startExportTime just before the tip screen is launched for a
     * processing export.
     */
    private var exportStartTime: Long = 0

    override fun onPreCreate() {
        super.onPreCreate()
        stateHelper.setImmersive(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration comes before the views are built, and onDestroy undoes it, so alerts are
        // only handled while the activity exists.
        NotificationCenter.register(this)
        enterTime = System.currentTimeMillis()
        setContentView(R.layout.activity_cloud_trans_export)
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        dataExportViewModel.clearDisposables()

        NotificationCenter.unregister(this)

        val currentTimeMillis = System.currentTimeMillis()
        val userKv = UserKv.getOrCreate(AccountManager.getCurrentAccount())
        // Resetting to 0 makes the next processing-banner click after a new visit record a fresh
        // start time, through the zero check in the click handler.
        userKv.startExportTime = 0
        // The logged value is the stay in milliseconds as a string, for example enterTime 1000 and
        // exit 6000 give "5000".
        EventTracker.logLeave(
            "数据导出页_停留时长",
            (currentTimeMillis - enterTime).toString()
        )
    }

    override fun getGroup() = ""

    override fun getSupportedKeys(): Array<String> {
        return arrayOf(
            "cloud_data_export_alert"
        )
    }

    /**
     * Only the single supported key is handled; when the bundle has no msg string the dialog falls
     * back to its built-in size-limit text.
     */
    override fun onReceive2(eventType: String, eventArgs: Bundle) {
        if (eventType == "cloud_data_export_alert") {
            val dialog = TextContentDialog.TextContentDialogBuilder(mContext)
                .setTitle("温馨提示")
                .setContent(eventArgs.getString("msg") ?: "当前文件大小超过300M限制，建议缩小导出范围或分批次导出")
                .setCancelable3(false)
                .setStyleTwo()
                .setPositiveButton("我知道了") { _, _ ->
                    EventTracker.logClickEvent("数据导出页_导出文件大小超出限制提醒弹窗_我知道了")
                }.createDialog()
            dialog.show()
            EventTracker.logView("数据导出页_导出文件大小超出限制提醒弹窗")
        }

    }

    private fun initViews() {
        leftButton = findViewById(R.id.left_button)
        exportTabLayout = findViewById(R.id.export_tab_layout)
        exportPage = findViewById(R.id.export_page)
        mask = findViewById(R.id.mask)
        dataExportStatusLl = findViewById(R.id.data_export_status_ll)
        dataExportStatusTv = findViewById(R.id.data_export_status_tv)
        dataExportStatusRightTv = findViewById(R.id.data_export_status_right_tv)
        topNotificationFl = findViewById(R.id.top_notification_fl)
        mComposeView = findViewById(R.id.composeView)
        leftButton.setOnClickListener {
            finish()
            EventTracker.logClickEvent("数据导出页_返回")
        }

        initViewPager()
        observeViewModels()
        // The container's visibility is read from the compose view after this call, so this call
        // must come first.
        NotificationBarHelper.showNotificationBar(mComposeView, "SJDCTZL")
        // topNotificationFl is shared by the compose bar and the export banner, so it stays
        // visible whenever the compose bar is showing.
        topNotificationFl.visibility = if (mComposeView.visibility == View.VISIBLE) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun initViewPager() {
        val fragmentList = mutableListOf<Fragment>()
        // Fragment order must match titleList order: page 0 is the transaction export, page 1 the
        // report export.
        fragmentList.add(TransDataExportSortFragment.newInstance())
        fragmentList.add(ReportDataExportFragment.newInstance())

        val titleList = mutableListOf("流水导出")
        titleList.add("报表导出")

        adapter = TransSettingExportAdapter(supportFragmentManager, titleList, fragmentList)
        exportPage.adapter = adapter
        exportTabLayout.setupWithViewPager(exportPage)
        exportTabLayout.selectTab(0)
        // With only two pages, a limit of 1 keeps both fragments alive when switching tabs.
        exportPage.setOffscreenPageLimit(1)
        exportPage.currentItem = currentPage
        exportPage.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                currentPage = position
                refreshTabTypefaces()
                // Any page change closes the report view model's dialog, whichever page is
                // selected.
                reportDataExportViewModel.closeDialog()
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // Applies the bold style for the initial page without waiting for a selection event.
        refreshTabTypefaces()
    }

    /**
     * 刷新Tab的字体样式（选中：粗体；未选中：普通体）
     */
    private fun refreshTabTypefaces() {
        val tabCount = exportTabLayout.tabCount
        // For example, with currentPage 1, tab 0 gets DEFAULT and tab 1 gets DEFAULT_BOLD; a tab
        // with no matching text view is skipped.
        for (i in 0 until tabCount) {
            val tab = exportTabLayout.getTabAt(i)
            val textView = tab?.tabView?.findViewById<TextView>(SuiTabLayout.getTextViewId())
            textView?.let {
                it.typeface = if (currentPage == i) {
                    Typeface.DEFAULT_BOLD
                } else {
                    Typeface.DEFAULT
                }
            }
        }
    }

    private fun observeViewModels() {
        dataExportViewModel.exportEventLiveData.observe(this, Observer {
            // Stored so the banner click handler knows which action applies to the last event.
            exportState = it
            when (it) {
                "export_processing" -> {
                    topNotificationFl.visibility = View.VISIBLE
                    dataExportStatusLl.visibility = View.VISIBLE
                    dataExportStatusTv.text = "您提交的流水导出文件正在生成中"
                    dataExportStatusRightTv.text = "查看"
                }
                "export_success" -> {
                    topNotificationFl.visibility = View.VISIBLE
                    dataExportStatusLl.visibility = View.VISIBLE
                    dataExportStatusTv.text = "您的流水导出文件生成完成"
                    dataExportStatusRightTv.text = "点击下载"
                }
                "export_fail" -> {
                    topNotificationFl.visibility = View.VISIBLE
                    dataExportStatusLl.visibility = View.VISIBLE
                    dataExportStatusTv.text = "流出导出失败，请重新导出"
                    dataExportStatusRightTv.text = "查看"
                }
                else -> {
                    // Any other value hides the banner, but the shared container is hidden only
                    // when the compose bar is not showing.
                    dataExportStatusLl.visibility = View.GONE
                    if (mComposeView.visibility != View.VISIBLE) {
                        topNotificationFl.visibility = View.GONE
                    }
                }
            }

        })

        // Clicks in any state other than the three known ones do nothing.
        dataExportStatusLl.setOnClickListener {
            when (exportState) {
                "export_success" -> {
                    dataExportViewModel.filterState.update {
                        // The downloading overlay is shown before the download call; the export
                        // fragment clears it when the file arrives.
                        it.copy(downLoading = true)
                    }
                    dataExportViewModel.downloadExportData()
                    // After the download starts, the banner is hidden as in the fallback event
                    // branch.
                    dataExportStatusLl.visibility = View.GONE
                    if (mComposeView.visibility != View.VISIBLE) {
                        topNotificationFl.visibility = View.GONE
                    }
                }
                "export_processing" -> {
                    val userKv = UserKv.getOrCreate(AccountManager.getCurrentAccount())
                    // Only the first processing click records a start time; later clicks reuse it
                    // until onDestroy resets it to 0, so a click at 5000 after one at 2000 still
                    // passes 2000.
                    if (userKv.startExportTime == 0L) {
                        userKv.startExportTime = System.currentTimeMillis()
                    }
                    exportStartTime = userKv.startExportTime
                    TransDataExportTipActivity.launch(
                        "export_processing",
                        exportStartTime,
                        mContext
                    )
                }
                "export_fail" -> {
                    // No start time is passed for a failed export, unlike the processing branch.
                    TransDataExportTipActivity.launch(
                        "export_fail",
                        context = mContext
                    )
                }
            }
        }

        reportDataExportViewModel.loading.observe(
            this,
            Observer {
                // The mask is visible exactly while the report view model reports loading as true.
                mask.visibility = if (it) View.VISIBLE else View.GONE
            }
        )
    }

}
