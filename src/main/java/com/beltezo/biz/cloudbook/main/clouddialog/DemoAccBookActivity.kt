/*
 * Opens a demo account book whose id arrives in the intent. It sets demo mode, shows a blocking
 * progress dialog, fetches the book on IO, saves it for the current account, switches to it and
 * shows NewCloudMainFragment. The activity is its own CoroutineScope backed by MainScope, which
 * onDestroy cancels. Every failure path ends in showOpenErrorAndFinish, which dismisses the
 * progress dialog, shows a toast and finishes. onResume and onStop together report how long the
 * screen was shown.
 */
package com.beltezo.biz.cloudbook.main.clouddialog

import android.os.Bundle
import com.beltezo.R
import com.beltezo.base.ui.BaseActivity
import com.beltezo.biz.cloudbook.main.NewCloudMainFragment
import com.beltezo.data.kv.AppKv
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AccountBookManager
import unnamed.AccountManager
import unnamed.BookHolder
import unnamed.DemoBookManager
import unnamed.AccountBookService
import com.beltezo.cloud.manager.StoreManager
import unnamed.LogHelper
import unnamed.OperationAnalytics
import unnamed.ProgressDialog2
import unnamed.ToastUtils

class DemoAccBookActivity : BaseActivity(), CoroutineScope {

    /**
     * Created only after the bookId check passes, so dismissProgressDialog checks isInitialized
     * before using it.
     */
    private lateinit var mProgressDialog: ProgressDialog2
    private val scope = MainScope()
    /**
     * Null until the first resume; onStop measures from the latest resume.
     */
    private var resumeTimeMillis2 :Long? = null
    override val coroutineContext: CoroutineContext
        get() = this.scope.coroutineContext

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cloud_demo_acc_book)
        // Demo mode is set before the id is checked, so it is also set when opening fails.
        AppKv.isDemoAccBookMode = true
        val bookId = intent.getStringExtra("bookId")
        if (bookId.isNullOrEmpty()) {
            showOpenErrorAndFinish()
            return
        }
        createProgressDialog()
        mProgressDialog.show()
        runWhenReady(){
            createDemoBook(bookId)
        }

    }

    override fun onDestroy() {
        OperationAnalytics.reportWithTime(1, "神象云演示账本首页_返回", forceReport = true)
        // Cancels the MainScope, which cancels a createDemoBook job still running at its next
        // suspension point.
        cancel()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        resumeTimeMillis2 = System.currentTimeMillis()
    }

    override fun onStop() {
        resumeTimeMillis2?.let {
            // For example, a resume at 10_000 ms followed by a stop at 13_500 ms reports "3500".
            val timeOnMain = System.currentTimeMillis() - it
            OperationAnalytics.reportWithTime(
                3, "神象云演示账本首页_离开", timeOnMain.toString()
            )
        }
        super.onStop()
    }

    /**
     * 关闭进度条
     */
    private fun dismissProgressDialog() {
        if (::mProgressDialog.isInitialized && mProgressDialog.isShowing) mProgressDialog.dismiss()
    }

    /**
     * 创建进度条
     */
    private fun createProgressDialog() {
        mProgressDialog = ProgressDialog2(this).apply {
            setCancelable(false)
            setMessage("正在准备演示账本...")
        }
    }

    /**
     * 状态就绪时延迟 1 秒执行 block，否则立即执行
     */
    private fun runWhenReady(block: () -> Unit) {
        // While the store is still loading, block waits one second once and is not retried.
        if (StoreManager.getLoadingLiveData().value == true) {
            themeHelper.postDelayed({
                block()
            }, 1_000)
        } else {
            block()
        }
    }

    /**
     * 创建演示账本
     */
    private fun createDemoBook(bookId: String) {
        // Rechecks after that delay; a store that is still loading ends the attempt with the error
        // instead of waiting again.
        if (StoreManager.getLoadingLiveData().value == true) {
            showOpenErrorAndFinish()
            return
        }
        launch(Dispatchers.IO) {
            try {
                val configService = CloudDialogConfigService.get()
                val cloudBook = configService.createDemoBook2(bookId)
                // A null result skips the rename and then throws on !!, which lands in the catch
                // below.
                cloudBook?.bookName = "演示账本"
                BookHolder.book = cloudBook!!
                // Only books whose template property is true are opened; this check runs after the
                // book is already stored in BookHolder.
                if(cloudBook.bookTemplateProperty?.value != true){
                    showOpenErrorAndFinish()
                    return@launch
                }
                val accountBookVo = cloudBook.toAccountBookVo()
                AccountBookService.forAccount(AccountManager.getAccountName()).saveBook(accountBookVo)
                // If this book is already current, the demo book home is shown without switching.
                val alreadyCurrent = AccountBookManager.getInstance().currentBook == accountBookVo
                if (!alreadyCurrent) {
                    // The previous book is remembered only when a switch will actually happen.
                    DemoBookManager.setPreviousBook(AccountBookManager.getInstance().currentBook)
                }
                // switchSuite runs only when the book is not already current, and a false return
                // is treated as a failed open.
                if (alreadyCurrent || AccountBookManager.getInstance().switchSuite(accountBookVo, false)) {
                    withContext(Dispatchers.Main) {
                        showCloudMainFragment()
                        OperationAnalytics.reportWithTime(0, "神象云演示账本首页")
                    }
                } else {
                    showOpenErrorAndFinish()
                }
            } catch (e: Exception) {
                LogHelper.logCaught("", "MyMoney", "CloudDemoLedgerActivity", e)
                showOpenErrorAndFinish()
                // The progress dialog is already dismissed by then; calling dismiss again is
                // harmless because dismissProgressDialog checks isShowing.
                hideProgressAfterError()
            }
        }
    }

    /**
     * 失败后停止进度条显示
     */
    fun hideProgressAfterError() {
        dismissProgressDialog()
    }

    /**
     * 停止进度条显示
     */
    internal fun hideProgress() {
        dismissProgressDialog()
    }

    /**
     * 显示云账本首页
     */
    private fun showCloudMainFragment() {
        try {
            // The tag lets this fragment be found again by name in the container.
            supportFragmentManager.beginTransaction()
                .replace(R.id.demoLedgerContainerFl, NewCloudMainFragment(), "DemoAccBookActivity")
                .commit()
        } catch (e: Exception){
            LogHelper.logCaught("", "MyMoney", "CloudDemoLedgerActivity", e)
            showOpenErrorAndFinish()
        }
    }

    /**
     * 演示账本打开失败
     */
    private fun showOpenErrorAndFinish() {
        dismissProgressDialog()
        ToastUtils.showToast("演示账本打开失败")
        finish()
    }
}
