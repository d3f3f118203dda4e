/*
 * Shows a book's annual report. onCreate injects the intent extras into the public fields, sets
 * the Compose content, and checks those fields against the user's book lists. If they pass, it
 * asks AnnualReportVM to load the report; if not, it shows a toast and finishes. The view model
 * answers through event LiveData, which subscribeUi turns into a back press, a config for
 * CulViewModel or a permission request, and a "networkAvailable" event reloads the report with the
 * same fields.
 */
package com.beltezo.cloud.ui.report

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.cloud.ui.report.screen.AnnualReportScreen
import com.beltezo.cloud.ui.report.vm.AnnualReportVM
import com.beltezo.vendor.router.MRouter
import com.pritaro.ui.suiTheme
import com.ixterio.cometengine.parser.node.data.DataSourceNode
import com.ixterio.cometengine.ui.viewmodel.CulRepo
import com.ixterio.cometengine.ui.viewmodel.CulRepoFrom
import com.ixterio.cometengine.ui.viewmodel.CulViewModel
import unnamed.AccountBookService
import unnamed.CulDataSourceConfig
import unnamed.DateUtil
import unnamed.EventTracker3
import unnamed.ReportEventConfig
import unnamed.ToastUtils
import unnamed.observeEvents

/**
 * 账本年报页
 *
 * Description:
 * - {@link CulRepoFrom#CUL_ANNUAL}
 */
class AnnualReportActivity : BaseActivity() {

    @JvmField
    var bookId: String? = null

    @JvmField
    var templateId: String? = null

    /**
     * 取值 0 或 1
     */
    @JvmField
    var isComet: Int = 0

    /**
     * 1-校验云端账本列表 2-校验本地及在线账本列表
     */
    @JvmField
    var bookSource: Int = 0

    @JvmField
    var bookType: String? = null

    @JvmField
    var bookName: String? = null

    /**
     * When no "year" extra is present, the injector keeps this value, so the current year is the
     * default.
     */
    @JvmField
    var year: Int = DateUtil.getCurrentYear()

    private val annualVm: AnnualReportVM by ViewModelUtil.activityViewModel(this, AnnualReportVM::class)
    /**
     * The factory runs once, on first access to culVm, and reads bookId at that moment; a null id
     * becomes "".
     */
    private val culVm: CulViewModel by viewModels {
        CulViewModel.providerFactory(
            culRepository = CulRepo(AnnualCulSource(bookId ?: ""))
        )
    }

    /**
     * The bookSource value decides which list must hold bookId: 1 needs StoreManager's list, 2
     * needs the local or online list. For example, bookSource 2 with an id found only in
     * StoreManager's list fails. The remaining fields must then be non-empty, isComet must be 0 or
     * 1, and year must be positive.
     */
    private fun isParamsValid(): Boolean {
        // A null book list counts as not found.
        val bookIdValid = StoreManager.getBookList()?.map { it.bookId }?.contains(bookId) ?: false
        val localList = AccountBookService.getLocalAccountBookList().map { it.bookId }
        val onlineList = AccountBookService.getOnlineAccountBookList().map { it.bookId }
        // The merged list may repeat ids, but contains only tests presence.
        val inBookList = ArrayList<String?>().apply {
            addAll(localList)
            addAll(onlineList)
        }
        val inMyBookList = inBookList.contains(bookId)
        val bookSourceValid =
            (bookIdValid && bookSource == 1) || (inMyBookList && bookSource == 2)
        if (!bookSourceValid) {
            return false
        } else if (bookId.isNullOrEmpty() || templateId.isNullOrEmpty() || isComet !in 0..1 || bookSource !in 1..2 || bookType.isNullOrEmpty() || year <= 0) {
            return false
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before validation and before the first read of culVm, or both would
        // see only the field defaults.
        MRouter.get().inject(this)
        setContent {
            suiTheme {
                AnnualReportScreen(annualVm, culVm)
            }
        }
        // UI subscriptions are attached only on the valid path, so a page that is about to finish
        // observes nothing.
        if (isParamsValid()) {
            annualVm.loadReport(
                culViewModel = culVm,
                param = AnnualReportVM.AnnualReportVo(
                    bookId ?: "",
                    templateId ?: "",
                    bookType ?: "",
                    bookName ?: "",
                    bookSource,
                    isComet,
                    year
                )
            )
            subscribeUi()
        } else {
            ToastUtils.show("参数错误，请重试")
            finish()
        }
        // The view event is logged on both paths, with empty strings standing in for null ids.
        EventTracker3.click(
            "账本年报页_浏览",
            bookId = bookId ?: "", custom = templateId ?: ""
        )
    }

    /**
     * Accepts every data source node, keys them by the book id, reports the CUL_ANNUAL origin, and
     * turns off view and click events.
     */
    class AnnualCulSource(private val bookId: String) : CulDataSourceConfig() {

        override fun acceptsDataSource(dataSourceNode: DataSourceNode): Boolean {
            return true
        }

        override fun getSourceKey(): String {
            return bookId
        }

        override fun from(): CulRepoFrom {
            return CulRepoFrom.CUL_ANNUAL
        }

        override fun getRepo(): ReportEventConfig {
            return ReportEventConfig(
                enableViewEvent = false,
                enableClickEvent = false
            )
        }
    }

    private fun subscribeUi() {
        annualVm.eventLiveData.observe(this) {
            when (it) {
                AnnualReportVM.Event.Reset -> {
                    onBackPressed()
                }
                is AnnualReportVM.Event.SetCulConfig -> {
                    culVm.setConfig(it.config, it.useCache)
                }
                is AnnualReportVM.Event.RequestPermission -> {
                    PermissionManager.requestPermission(
                        this, it.resourceCode,
                        it.from
                    )
                }
            }
        }
        annualVm.errorLiveData.observe(this) {
            ToastUtils.show(it)
        }
        // 网络恢复时重新加载年报
        observeEvents("networkAvailable") {
            // The reload builds its parameters from the current field values, the same way
            // onCreate does.
            annualVm.loadReport(
                culViewModel = culVm,
                param = AnnualReportVM.AnnualReportVo(
                    bookId ?: "",
                    templateId ?: "",
                    bookType ?: "",
                    bookName ?: "",
                    bookSource,
                    isComet,
                    year
                )
            )
        }
    }
}
