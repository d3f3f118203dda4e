/*
 * Shows a report preview screen in Compose, fed by a report form passed through routing or,
 * failing that, loaded by its key. The activity reads routed fields, builds the screen, subscribes
 * to view-model events and then starts loading. Events from the report view model drive the second
 * view model's configuration, add or remove broadcasts, confirm dialogs and permission requests.
 * Leave, back and first-load tracking events are formatted with the current form.
 */
package com.beltezo.cloud.ui.report

import android.os.Bundle
import android.view.Gravity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.beltezo.base.mvvm.activityViewModel
import com.beltezo.base.ui.BaseActivity
import com.beltezo.cloud.R
import com.beltezo.cloud.api.YunReportApi
import com.beltezo.cloud.api.toViewModelArgs
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.ui.report.screen.reportPreviewScreen
import com.beltezo.cloud.ui.report.vm.CloudReportPreviewVM
import com.beltezo.cloud.ui.report.vm.CloudReportPreviewVM.ViewEvent
import com.beltezo.vendor.router.MRouter
import com.pritaro.ui.suiTheme
import com.ixterio.cometengine.ui.viewmodel.CulRepo
import com.ixterio.cometengine.ui.viewmodel.CulViewModel
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.AppContextHolder
import unnamed.CulDataSourceConfig
import unnamed.EventTracker
import unnamed.NetworkTips
import unnamed.NetworkUtils2
import unnamed.EventBus as NotificationCenter
import unnamed.TextContentDialog
import unnamed.ToastHelper
import unnamed.observeEvents

class CloudReportPreviewActivity : BaseActivity() {
    private val reportViewModel by activityViewModel(CloudReportPreviewVM::class)
    /**
     * Gets its time range and config only from SetCulConfig events, never directly from the routed
     * fields.
     */
    private val culViewModel by viewModels<CulViewModel> {
        CulViewModel.providerFactory(CulRepo(CulDataSourceConfig()))
    }

    /**
     * 报表页
     */
    @JvmField
    @Autowired(name = "extra.report.form")
    var reportForm: YunReportApi.ReportForm? = null

    /**
     * 从图书馆跳转到报表预览页面
     */
    @JvmField
    @Autowired(name = "extra.report.isLibraryPage")
    var isLibraryPage: Boolean = false

    /**
     * 确保加载回调中的埋点只上报一次
     */
    private val subscribed = AtomicBoolean(false)

    /**
     * Fallback when no report form is routed; must be non-empty or the activity closes.
     */
    @JvmField
    @Autowired(name = "key")
    var reportKey: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before loadForm, because loadForm reads the routed fields.
        MRouter.get().inject(this)
        setContent {
            suiTheme {
                reportPreviewScreen(reportViewModel, culViewModel)
            }
        }
        // Registers the form-load callback and event observer before loading starts.
        subscribeUi()
        loadForm()
    }

    /**
     * Routed form wins over the key; with neither, shows a toast and finishes. Also re-run when
     * the network returns.
     */
    private fun loadForm() {
        if (null != reportForm) {
            reportViewModel.applyReportForm(reportForm!!, isLibraryPage)
        } else {
            if (!reportKey.isNullOrEmpty()) {
                // The empty default is never reached, because the key was checked non-empty just
                // above.
                reportViewModel.loadReportDetail(YunReportApi.ReportStatusKey(reportKey ?: ""))
            } else {
                ToastHelper.show("参数错误！")
                finish()
            }
        }
    }

    private fun subscribeUi() {
        reportViewModel.events.observe(this) {
            when (it) {
                ViewEvent.NoDataEvent -> {
                    // Closes through onBackPressed, so the return event is also logged.
                    onBackPressed()
                }

                is ViewEvent.SetCulConfig -> {
                    // Without a form in the current UI state the event is dropped and no config is
                    // applied.
                    val form = reportViewModel.uiState.value.reportForm ?: return@observe
                    val args = form.toViewModelArgs()
                    // The custom time range is set before the config that uses it.
                    culViewModel.setCustomTimeRange(args.startTime, args.isMonthSelect)
                    culViewModel.setConfig(it.config, it.isCache)
                }

                is ViewEvent.AddFormSuccess -> {
                    // Broadcast for other listeners; a library page stays open and stores the new
                    // path, any other caller closes.
                    NotificationCenter.post("cloud_report_form_add")
                    if (reportViewModel.isLibraryPage) {
                        ToastHelper.setGravity(Gravity.CENTER, 0f, 0f)
                        ToastHelper.show("添加成功")
                        reportViewModel.updateFormPath(it.newPath)
                    } else {
                        finish()
                    }
                }

                ViewEvent.ClearEvent -> {
                    NotificationCenter.post("cloud_report_form_remove")
                    if (reportViewModel.isLibraryPage) {
                        ToastHelper.setGravity(Gravity.CENTER, 0f, 0f)
                        ToastHelper.show("移除成功")
                        // An empty path records that the form is no longer added.
                        reportViewModel.updateFormPath("")
                    } else {
                        finish()
                    }
                }

                is ViewEvent.ConfirmDialogEvent -> {
                    TextContentDialog.TextContentDialogBuilder(this)
                        .setContent(it.dialogMsg)
                        .setPositiveButton(getString(R.string.action_ok)) { _, _ ->
                            if (NetworkUtils2.isNetworkAvailable(AppContextHolder.getContext())) {
                                // Network is checked at tap time; offline taps show a tip and skip
                                // the action.
                                it.action()
                            } else {
                                NetworkTips.showNoNetworkTip()
                            }
                        }
                        .setNegativeButton(R.string.action_cancel, null)
                        .createDialog()
                        .show()
                }

                is ViewEvent.RequestPermission ->
                    PermissionManager.requestPermission(
                        this,
                        code = it.resourceCode,
                        sourceFrom = reportViewModel.formatWithForm("报表预览页_%s_中部按钮_查看完整报表"),
                        onSuccess = {
                            reportViewModel.incrementCounter()
                        }
                    )
            }
        }

        reportViewModel.setOnReportFormLoad {
            // The callback may fire on every load, but compareAndSet lets only the first one log.
            if (subscribed.compareAndSet(false, true)) {
                logError(reportViewModel.formatWithForm("报表预览页_%s"))
            }
        }

        observeEvents("networkAvailable") {
            // Reloads only if the last state flagged no network, so reconnects during normal
            // viewing do nothing.
            if (reportViewModel.uiState.value.noNetwork) {
                loadForm()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Milliseconds since resumeTimeMillis, e.g. resume at 10000 and stop at 13500 logs 3500.
        val duration = System.currentTimeMillis() - resumeTimeMillis
        EventTracker.logEvent(
            reportViewModel.formatWithForm("报表预览页_%s_离开"),
            "leave",
            "{\"time_op\": \"${duration}\"}",
            ""
        )
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Logged after the back handling, using the form still held by the view model.
        logInfo(reportViewModel.formatWithForm("报表预览页_%s_返回"))
    }
}
