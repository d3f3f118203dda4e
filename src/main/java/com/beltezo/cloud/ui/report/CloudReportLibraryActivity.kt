/*
 * Hosts a Compose report library screen driven by CloudReportLibraryVM, then subscribes to
 * view-model and bus events before starting the first loads. Add and remove events reload the form
 * list and show a centered toast once the reload finishes. A network-available event reloads only
 * when the state recorded no network. Back presses and onStop report analytics events.
 */
package com.beltezo.cloud.ui.report

import android.os.Bundle
import android.view.Gravity
import androidx.activity.compose.setContent
import androidx.lifecycle.Observer
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.beltezo.cloud.ui.report.screen.ReportLibraryScreen
import com.beltezo.cloud.ui.report.vm.CloudReportLibraryVM
import com.beltezo.vendor.router.MRouter
import com.pritaro.ui.suiTheme
import unnamed.EventTracker2
import unnamed.ToastUtil
import unnamed.observeEvents

class CloudReportLibraryActivity : BaseActivity() {
    private val viewModel by ViewModelUtil.activityViewModel(this, CloudReportLibraryVM::class)

    override fun onPreCreate() {
        super.onPreCreate()
        stateHelper.setEnabled(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MRouter.get().inject(this)

        setContent {
            suiTheme {
                ReportLibraryScreen(viewModel)
            }
        }

        subscribeUi()
        viewModel.loadReportForm(false, true)
        viewModel.loadTopCounselorConfig()
        viewModel.loadBottomCounselorConfig()

        logError("报表库页")
    }

    private fun subscribeUi() {
        // Only the Default event is handled; it closes the page through onBackPressed, which also
        // logs the return.
        viewModel.eventLiveData.observe(this, Observer {
            when (it) {
                CloudReportLibraryVM.ReportLibraryEvent.Default -> {
                    onBackPressed()
                }
                else -> {}
            }
        })

        observeEvents("cloud_report_form_add") {
            viewModel.loadReportForm {
                // Gravity is set right before each show so that the toast appears centered.
                ToastUtil.setGravity(Gravity.CENTER, 0f, 0f)
                ToastUtil.show("添加成功")
            }
        }
        observeEvents("cloud_report_form_remove") {
            viewModel.loadReportForm {
                ToastUtil.setGravity(Gravity.CENTER, 0f, 0f)
                ToastUtil.show("已移除")
            }
        }
        observeEvents("networkAvailable") {
            // A reload happens only when the last state recorded no network, so regaining
            // connectivity after a successful load does not refetch.
            if (viewModel.uiState.value.noNetwork) {
                viewModel.loadReportForm(false, true)
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        logInfo("报表库页_返回")
    }

    override fun onStop() {
        super.onStop()
        // For example, resumed at 10000 ms and stopped at 25000 ms gives 15000, which is sent as a
        // string in time_op.
        val stayTime = System.currentTimeMillis() - resumeTimeMillis
        EventTracker2.trackCustom("报表库页_离开", "leave", "{\"time_op\": \"$stayTime\"}", "")
    }
}
