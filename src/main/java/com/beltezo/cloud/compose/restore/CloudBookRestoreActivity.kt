/*
 * Shows the deleted-book list through the Compose BookRestoreUI and sends each click from it to
 * handleEvent, which picks an action by the click's id. onCreate sets the content, builds the
 * loading dialog, subscribes to the view model's error and loading LiveData, and then asks for the
 * first list load. A true loading value shows a non-cancelable progress dialog, and a false one
 * dismisses it. Non-empty errors appear as toasts. The page view, the time spent and the page's
 * destruction are each logged to EventTracker6.
 */
package com.beltezo.cloud.compose.restore

import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.lifecycle.Observer

import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.beltezo.vendor.router.MRouter
import com.pritaro.ui.suiThemeImmersion

import unnamed.CustomerServiceHelper
import unnamed.EventTracker6
import unnamed.ItemClickData2 as ItemClickData
import unnamed.ProgressDialog2
import unnamed.ToastUtils
import unnamed.WidgetManager

// 账本回收站页
class CloudBookRestoreActivity : BaseActivity() {
    private val viewModel: BookRestoreVM by ViewModelUtil.lazyViewModel(this, BookRestoreVM::class)
    private lateinit var loadingDialog: ProgressDialog2

    override fun onPreCreate() {
        super.onPreCreate()
        stateHelper.setEnabled(false)
    }

    private fun navigateToRecharge() {
        MRouter.get().build("/cloudbook/cloud_recharge")
            .withString("dfrom", "账本恢复")
            .withString("payMode", "user_recharge")
            .navigation()
    }

    /**
     * Logs the click before acting on it. Ids 1 and 5 both restore, but only when bookId and
     * bookTemplateId are both non-null. Any id not listed here, such as 3 or 6, opens customer
     * service with targetUrl.
     */
    private fun handleEvent(data:ItemClickData) {
        logEvent(data)
        when (data.id){
            // 恢复账本
            1->{
                if (data.bookId != null && data.bookTemplateId != null) {
                    viewModel.restore(data.bookId!!, data.bookTemplateId!!, data.isSyncSuiBook)
                }
            }
            5->{
                if (data.bookId != null && data.bookTemplateId != null) {
                    viewModel.restore(data.bookId!! , data.bookTemplateId!! ,data.isSyncSuiBook)
                }
            }
            // 重新加载
            4->{
                viewModel.refreshBookDeletedList()
            }
            // 返回首页
            7->{
                // Waits 800 ms, then switches home to page 1 and finishes this page. Recharge (id
                // 2) waits 400 ms instead.
                themeHelper.postDelayed({
                    WidgetManager.getInstance().navHomeSwitchPage(this,1)
                    this.finish()
                }, 800)
            }
            // 跳转充值
            2->{
                themeHelper.postDelayed({
                    navigateToRecharge()
                },400)
            }
            // 关闭页面
            0->{
                finish()
            }
            else -> {
                CustomerServiceHelper.open(this, data.targetUrl)
            }
        }
    }

    private fun dismissLoadingDialog() {
        // This dismisses only a showing dialog, since every false loadingLiveData value lands here.
        if (loadingDialog.isShowing){
            loadingDialog.dismiss()
        }
    }

    private fun logEvent(data:ItemClickData) {
        // A click with an empty event name is never logged.
        if (data.event.isNotEmpty()){
            // The extra is JSON only when both ids are present: template id "t" and book id "b"
            // give {"storeId":"t","syncId":"b"}. Otherwise the extra is an empty string.
            val extra  = if (data.bookId!=null && data.bookTemplateId!=null){
                """
                    {"storeId":"${data.bookTemplateId}","syncId":"${data.bookId}"}
                """.trimIndent()
            } else {
                ""
            }
            EventTracker6.logClickWithExtra(data.event,extra)
        }
    }

    private fun subscribe() {
        viewModel.errorLiveData.observe(this, Observer {
            // Null or empty messages are skipped, so no blank toast appears.
            if (!it.isNullOrEmpty()) {
                ToastUtils.show(it)
            }
        })
        viewModel.loadingLiveData.observe(this, Observer {
            if (it) {
                loadingDialog.show()
            } else dismissLoadingDialog()
        })
    }

    /**
     * Set once in onCreate. Every onStop measures from creation, not from the last resume: created
     * at 1000 and stopped at 6000 gives time_op "5000".
     */
    private var startTime = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            suiThemeImmersion {
                BookRestoreUI(viewModel){
                    handleEvent(it)
                }
            }
        }
        // Build this before subscribe(), because the loadingLiveData observer uses it and reading a
        // lateinit early throws.
        loadingDialog = ProgressDialog2(this).apply {
            setCancelable(false)
            setMessage("请稍后...")
        }
        subscribe()
        viewModel.refreshBookDeletedList()
        startTime = System.currentTimeMillis()
        EventTracker6.logView("账本回收站页")
    }

    override fun onDestroy() {
        // Runs on every destroy, including when code calls finish for ids 0 and 7.
        EventTracker6.logClickEvent("账本回收站页_返回")
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        EventTracker6.logLeave("账本回收站页_离开","{\"time_op\":\"${(System.currentTimeMillis() - startTime)}\"}")
    }
}
