/*
 * Hosts the Compose report export screen in a fragment whose view model is shared with the parent
 * activity. The report list is loaded on first creation, again on any of three bus events, and
 * again when the network returns after a no-network state. View model events drive back navigation
 * and a permission request that starts the export once granted. Bus registration runs from
 * onCreate to onDestroy, so bus events arrive even while the fragment has no view.
 */
package com.beltezo.cloud.ui.dataexport

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseObserverFragment
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.ui.dataexport.screen.ReportDataExportScreen
import com.beltezo.cloud.ui.dataexport.vm.ReportDataExportVM
import com.pritaro.ui.SuiTheme
import unnamed.EventBus
import unnamed.EventTracker
import unnamed.WeakEventReceiver
import unnamed.observeEvents

/**
 * 统计报表数据导出页。
 */
class ReportDataExportFragment : BaseObserverFragment() {

    /** 页面 ViewModel。 */
    private val viewModel: ReportDataExportVM by ViewModelUtil.parentActivityViewModel(this, ReportDataExportVM::class)

    override fun getGroup(): String = ""

    /**
     * When the view model reports an open dialog, back only closes that dialog; otherwise the
     * fragment navigates back and logs the click. In both branches the value handed on is whatever
     * the base class's isBackIntercepted returns.
     */
    override fun isBackIntercepted(): Boolean {
        if (viewModel.state.value.isDialogShowing) {
            viewModel.closeDialog()
        } else {
            super.onBackPressed()
            EventTracker.logClickEvent("统计报表页_返回")
        }
        return super.isBackIntercepted()
    }

    /**
     * Keys the bus delivers to onReceive2; a key listed here has no effect unless onReceive2's
     * when also handles it.
     */
    override fun getSupportedKeys(): Array<String> {
        return arrayOf(
            "book_cul_upgraded",
            "cloud_report_form_remove",
            "cloud_report_form_add"
        )
    }

    /**
     * Each of the three keys triggers a fresh report list load; any other key falls through
     * without action.
     */
    override fun onReceive2(event: String, eventArgs: Bundle) {
        when (event) {
            "book_cul_upgraded",
            "cloud_report_form_remove",
            "cloud_report_form_add" -> viewModel.loadReportList()
        }
    }

    /**
     * Observers are attached before the first loadReportList call, and the page view is logged
     * once per activity creation.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        subscribeUi()
        viewModel.loadReportList()
        EventTracker.logView("统计报表页")
    }

    /** 订阅 ViewModel 事件。 */
    private fun subscribeUi() {
        // Tied to the view lifecycle, so these events stop reaching the fragment once its view is
        // destroyed.
        viewModel.eventLiveData.observe(viewLifecycleOwner) {
            when (it) {
                ReportDataExportVM.ViewEvent.Reset -> onBackPressed()
                is ReportDataExportVM.ViewEvent.RequestPermission -> {
                    val activity = requireActivity()
                    // The export starts only from the success callback, using the resource code
                    // and source carried by the event; no failure callback is passed.
                    PermissionManager.requestPermission(
                        activity,
                        it.resourceCode,
                        it.dFrom,
                        onSuccess = {
                            viewModel.startExport(mContext)
                        }
                    )
                }
            }
        }

        observeEvents(
            "networkAvailable"
        ) {
            // Reloads only when the state is still flagged as no network, so a network change
            // while data is present does nothing.
            if (viewModel.state.value.noNetwork) {
                viewModel.loadReportList()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pairs with the unregister in onDestroy, so bus events keep reaching onReceive2 for the
        // fragment's whole lifetime.
        EventBus.register(eventListener)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The whole view is a ComposeView rendering the screen under SuiTheme with the shared view
        // model.
        return ComposeView(requireContext()).apply {
            setContent {
                SuiTheme {
                    ReportDataExportScreen(
                        viewModel,
                        false
                    )
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.unregister(eventListener)
    }

    /**
     * Set when the fragment is constructed, so it already exists when onCreate registers it.
     */
    private val eventListener = WeakEventReceiver(this)

    companion object {

        /** 创建页面实例。 */
        fun newInstance(): ReportDataExportFragment {
            return ReportDataExportFragment()
        }
    }
}
