/*
 * Hosts the report form screen in Compose, backed by an activity-scoped CloudReportFormVM.
 * onCreate first registers for bus events and fills bookId and reportName from the router. It then
 * sets the content, subscribes to the view model's UI events and starts the first load. After
 * that, bus events, a regained network and resumes ask the view model to refresh, while UI events
 * either close the page or request a permission.
 */
package com.beltezo.cloud.ui.report

import android.os.Bundle

import androidx.activity.compose.setContent

import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.ui.report.screen.ReportHomeScreen
import com.beltezo.cloud.ui.report.vm.CloudReportFormVM
import com.beltezo.vendor.router.MRouter
import com.pritaro.ui.suiTheme

import unnamed.EventBus
import unnamed.EventTracker2
import unnamed.GroupedEventReceiver
import unnamed.WeakEventReceiver
import unnamed.observeEvents

class CloudReportFormActivity : BaseActivity(), GroupedEventReceiver {
    var bookId: String? = null

    /**
     * Filled from the launch extras; loadReportData passes it as needAutoJump, where null becomes
     * an empty string.
     */
    var reportName: String? = null

    private fun viewModelOf(): CloudReportFormVM {
        return viewModelHolder.value
    }

    /**
     * Lazy, so the activity-scoped view model is only resolved on the first viewModelOf call.
     */
    private val viewModelHolder: Lazy<CloudReportFormVM> = ViewModelUtil.activityViewModel(this, CloudReportFormVM::class)

    /**
     * Registered with EventBus in onCreate and unregistered in onDestroy, so events stop once the
     * activity is destroyed.
     */
    private val eventObserver = WeakEventReceiver(this)

    override fun getSupportedKeys(): Array<String> {
        return arrayOf(
            "book_cul_upgraded",
            "cloud_report_form_remove",
            "cloud_report_form_add"
        )
    }

    override fun getGroup(): String {
        return ""
    }

    /**
     * Each of the three supported keys reloads the form silently and without an auto jump target.
     */
    override fun onReceive2(event: String, eventArgs: Bundle) {
        when (event) {
            "cloud_report_form_add",
            "book_cul_upgraded",
            "cloud_report_form_remove" -> {
                viewModelOf().loadReportForm(showLoadTip = false, needAutoJump = "")
            }
        }
    }

    override fun onPreCreate() {
        super.onPreCreate()
        stateHelper.setEnabled(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.register(eventObserver)
        // Has to run before loadReportData so that reportName from the intent is already set for
        // the auto jump.
        MRouter.get().inject(this)
        setContent {
            suiTheme {
                ReportHomeScreen(vm = viewModelOf())
            }
        }
        subscribeUi()
        loadReportData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.unregister(eventObserver)
    }

    override fun onStop() {
        super.onStop()
        // Milliseconds since resumeTimeMillis, sent as a string field inside the JSON payload.
        val time_op = System.currentTimeMillis() - resumeTimeMillis
        EventTracker2.logEvent("报表辅助页_离开", "leave", "{\"time_op\": \"$time_op\"}", "")
    }

    override fun onResume() {
        super.onResume()
        // loaded becomes true only at the end of loadReportData, so a resume before that point
        // does not reload.
        if (loaded) {
            viewModelOf().reloadData()
            viewModelOf().incrementCount()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        logInfo("报表辅助页_返回")
    }

    private fun subscribeUi(){
        viewModelOf().getEventNotify().observe(this, FunctionObserver {
            when(it){
                CloudReportFormVM.UiEvent.Reset -> {
                    // Reset leaves the page through the same back path, which also logs the back
                    // event.
                    onBackPressed()
                }
                is CloudReportFormVM.UiEvent.RequestPermission -> {
                    // On success only the view model counter is bumped; a denied permission leaves
                    // everything unchanged.
                    PermissionManager.requestPermission(
                        activity = this@CloudReportFormActivity,
                        code = it.resourceCode,
                        sourceFrom = it.dFrom,
                        onSuccess = {
                            viewModelOf().incrementCount()
                        },
                        notPermission = {
                            //权限不足，不操作
                        }
                    )
                }
            }
        })
    }

    /**
     * Guards onResume against reloading before the first load has been started.
     */
    private var loaded : Boolean  = false

    private fun loadReportData(){
        subscribeNetworkEvents()
        viewModelOf().loadReportForm(false, showLoadTip = true, needAutoJump = reportName.orEmpty())
        viewModelOf().loadOperationAd()
        logError("报表辅助页")
        loaded = true
    }

    private fun subscribeNetworkEvents(){
        observeEvents("networkAvailable"){
            // Retries only while the UI state reports no network, so a regained connection does
            // not reload a form that already loaded.
            if(viewModelOf().uiStateFlow.value.noNetwork){
                viewModelOf().loadReportForm(false, showLoadTip = true, needAutoJump = reportName.orEmpty())
            }
        }
    }

}
