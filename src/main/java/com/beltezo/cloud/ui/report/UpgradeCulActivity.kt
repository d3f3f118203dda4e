/*
 * Resolves which account book a routed request refers to, switches to it if needed, and runs its
 * CUL file upgrade while a loading screen is shown. onCreate sets the loading UI and then calls
 * resolveTargetBook, which ends in one of three ways: startUpgrade, switchToBook or a direct
 * finish. startUpgrade hands the work to UpgradeCulVM and, through its callback, either posts an
 * event and finishes or shows a failure message. Every path ends in the overridden finish, which
 * replays any stored router data once the activity closes.
 */
package com.beltezo.cloud.ui.report

import android.os.Bundle
import androidx.activity.compose.setContent
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.cloud.manager.isCloudBook
import com.beltezo.cloud.manager.needsCulUpgrade
import com.beltezo.cloud.ui.report.vm.UpgradeCulVM
import com.beltezo.data.kv.AppKv
import com.beltezo.model.AccountBookVo
import com.beltezo.vendor.router.interceptor.RouterContext
import unnamed.AccountBookManager
import unnamed.ToastUtils
import com.beltezo.biz.deletebook.loading
import unnamed.EventBus as EventNotifier

class UpgradeCulActivity : BaseActivity() {
    val viewModel by ViewModelUtil.activityViewModel(this, UpgradeCulVM::class)

    /**
     * 解析出 要进行 启用 CUL 的账本 bookId
     */
    fun resolveTargetBook() {
        val routerData = RouterContext.get(this).routerData
        // The query parameter takes priority over the bundle value; orEmpty turns a missing value
        // into "", so with ?bookId=a in the uri and "b" in the bundle the result is "a".
        val queryBookId = routerData?.uri?.getQueryParameter("bookId").orEmpty()
        // This flag is true only for an exact path match and is passed unchanged to
        // upgradeCulFile.
        val isReportHome = "/cloudbook/report_home" == routerData?.path
        val bookIdInRouter = routerData?.bundle?.getString("bookId").orEmpty()
        val queryBook = if (queryBookId.isNotEmpty()) {
            queryBookId
        } else {
            bookIdInRouter
        }
        val book = AccountBookManager.getInstance().getCurrentBook()
        if (queryBook.isEmpty()) {
            // A zero last-enter time leads to switchToBook with an empty id, which targets the
            // first template-enabled book instead of the current one.
            if (AppKv.lastEnterMainTimeInMills == 0L) {
                // 首次进入 App 时切换账本
                switchToBook("", isReportHome)
                return
            }
            // 检查当前账本进行升级
            if (book.isCloudBook()) {
                // A cloud book that needs no upgrade finishes at once, which still runs any
                // pending route in finish.
                if (book.needsCulUpgrade()) {
                    startUpgrade(book!!.bookId, isReportHome)
                } else {
                    finish()
                }
            } else {
                ToastUtils.show("该账本不支持跳转")
                finish()
            }
            return
        }
        // When the requested id already names the current book, no switch happens; otherwise
        // control falls through to switchToBook.
        if (book != null && book.bookId == queryBook) {
            if (book.isCloudBook()) {
                if (book.needsCulUpgrade()) {
                    startUpgrade(book.bookId, isReportHome)
                } else {
                    finish()
                }
            } else {
                ToastUtils.show("该账本不支持跳转")
                finish()
            }
            return
        }
        switchToBook(queryBook, isReportHome)
    }

    /**
     * 进行 cul 文件 升级
     * @param bookId 账本id
     * @param reportHome 是否跳转到 报表首页
     */
    fun startUpgrade(bookId: String, reportHome: Boolean) {
        // The callback result decides the exit: true posts the event and then finishes, so the
        // event is sent before the pending route runs; false shows a failure message and finishes.
        viewModel.upgradeCulFile(bookId, reportHome) { flag ->
            if (flag) {
                EventNotifier.post("book_cul_upgraded")
                finish()
            } else {
                showLoadFailure()
            }
        }
    }

    fun showLoadFailure() {
        ToastUtils.show("加载失败")
        finish()
    }

    fun switchToBook(toBookId: String?, reportHome: Boolean) {
        var targetBook: AccountBookVo? = null

        // An empty or null id picks the first template-enabled book; a null book list or no match
        // leaves targetBook null.
        if (toBookId.isNullOrEmpty()) {
            // 获取：第一个模板账本
            targetBook = StoreManager.getBookList()
                ?.find { it.isTemplateEnabled }?.toAccountBookVo()
        } else {
            // 获取：指定 id 的账本
            targetBook = StoreManager.findBookById(toBookId)?.toAccountBookVo()
        }

        // The error text depends only on whether an id was requested; both branches finish
        // afterwards.
        val showError = {
            if (toBookId.isNullOrEmpty()) {
                ToastUtils.show("暂无支持跳转的账本")
            } else {
                ToastUtils.show("该账本不支持跳转")
            }
            finish()
        }

        // 1. 校验账本
        if (targetBook == null || !targetBook.isCloudBook()) {
            showError()
            return
        }

        // 2. 切换账本
        val isSuccess = AccountBookManager.getInstance().switchBook2(targetBook)
        // The upgrade check runs only after a successful switch, so a failed switch never starts
        // an upgrade.
        if (!isSuccess) {
            showError()
            return
        } else if (targetBook.needsCulUpgrade()) {
            startUpgrade(targetBook.bookId, reportHome)
        } else {
            finish()
        }
    }

    override fun finish() {
        super.finish()
        // Passing zero for both animations removes the close transition; the stored route is then
        // tried and cleared only when RouterContext reports it legal.
        overridePendingTransition(0, 0)
        val linkParam = RouterContext.get(this)
        if (linkParam.isLegal) {
            linkParam.tryRouter()
            RouterContext.clearRouterData(this)
        }
    }

    // 屏蔽返回键
    override fun onBackPressed() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The loading content is set before resolution starts, so it stays visible while the
        // switch or upgrade runs.
        setContent {
            loading()
        }
        resolveTargetBook()
    }
}
