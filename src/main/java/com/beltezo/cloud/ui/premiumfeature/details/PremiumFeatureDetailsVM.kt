/*
 * Backs a premium-feature details screen and hands the feature-specific work to one of two
 * delegates: a personal one or a book one. Both delegates receive this class's own state flows, so
 * whatever they write shows up directly in the state the UI collects. loadPageInfo must run first,
 * because it stores the feature code that later ad requests and retries reuse. This class adds the
 * offline check, the exception pages, the loading messages, the dialog visibility flags,
 * page-tracking titles and ad or notice-bar requests. One-shot UI actions go out through a
 * conflated channel.
 */
package com.beltezo.cloud.ui.premiumfeature.details

import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.biz.adrequester.response.ConfigBean
import com.beltezo.ext.addTo
import com.ixterio.library.advance.bottombar.FeatureBottomNoticeBarModel
import com.ixterio.library.advance.bottombar.FeatureOpenBottomBarModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import unnamed.AdMasterHelper
import unnamed.AdRequestManager
import unnamed.AppContextHolder
import unnamed.BaseApplication
import unnamed.LogHelper
import unnamed.NetworkUtils
import unnamed.PageTracker
import unnamed.PremiumFeatureDetailsDialogType
import unnamed.PremiumFeatureDetailsPageInfo
import unnamed.ResultDialogUIState
import unnamed.dipToPx
import unnamed.getScreenShortSide

class PremiumFeatureDetailsVM(
    isPersonal: Boolean = false
) : BaseViewModel(), IPremiumFeatureDetailsVM {
    /**
     * Only the delegate choice reads this once, on the first use of curVm, so changing it later
     * alters the titles but not the delegate.
     */
    var personal = isPersonal
    /**
     * It is set only by loadPageInfo, so calling clickCloseFeatureButton before it would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var featCode: String

    val pageTitleState = PageTracker()
    val blockFloatState = PageTracker()
    val openResultFloatState= PageTracker()
    val closeResultFloatState = PageTracker()

    /**
     * With replay 1, a collector that subscribes late still receives the latest exception page.
     */
    val pageStateFlow = MutableSharedFlow<PremiumFeaturePageState>(replay = 1)
    /**
     * 功能信息
     */
    val featureInfoFlow = MutableStateFlow(PremiumFeatureDetailsPageInfo())
    /**
     * 开通内容
     */
    val openBottomBarFlow = MutableStateFlow(FeatureOpenBottomBarModel())
    /**
     * 开通内容header
     */
    val headerFlow = MutableStateFlow<ResultDialogUIState?>(ResultDialogUIState())
    /**
     * 关闭引导弹窗配置信息
     */
    val guideStateFlow = MutableStateFlow<PremiumFeatureCloseDialogInfo?>(PremiumFeatureCloseDialogInfo())
    val adConfigFlow = MutableStateFlow(ConfigBean())
    /**
     * 引导通知信息
     */
    val noticeBarFlow = MutableStateFlow(FeatureBottomNoticeBarModel())

    /**
     * Being conflated, it keeps only the newest action the UI has not received yet, so trySend
     * replaces any pending action instead of failing.
     */
    val eventChannel = Channel<PremiumFeatureAction>(Channel.CONFLATED)

    val dialogStateFlow = MutableStateFlow(PremiumFeatureDetailsDialogType())

    /**
     * Only the book delegate also gets guideStateFlow, which carries the close-guide dialog data.
     */
    private val bookVm: PremiumFeatureDetailsBookVM by lazy {
        PremiumFeatureDetailsBookVM(
            featureInfoFlow,
            openBottomBarFlow,
            headerFlow,
            guideStateFlow,
            errorLiveData
        )
    }

    private val personalVm: PremiumFeatureDetailsPersonalVM by lazy {
        PremiumFeatureDetailsPersonalVM(
            featureInfoFlow,
            openBottomBarFlow,
            headerFlow,
            errorLiveData
        )
    }

    /**
     * Being lazy, this resolves once, and every later override call reuses that same delegate.
     */
    private val curVm: IPremiumFeatureDetailsVM by lazy { if (personal) personalVm else bookVm }

    /**
     * Runs inside the load callback because the book title is read from featureInfoFlow; for
     * example, with personal false and title "X" the page title becomes "账本增值功能详情页_X".
     */
    private fun updateStateTexts() {
        val featureText = if (personal)  "用户高级功能" else featureInfoFlow.value.title
        pageTitleState.personal = personal
        pageTitleState.pageTitle = (if (personal) {
            "个人增值功能详情页_用户高级功能"
        } else {
            "账本增值功能详情页_$featureText"
        })
        pageTitleState.startTiming()

        openResultFloatState.personal = personal
        openResultFloatState.pageTitle = "${featureText}引导浮层_开通结果浮层"
        blockFloatState.personal = personal
        blockFloatState.pageTitle = "关闭${featureText}阻拦浮层"
        closeResultFloatState.personal = personal
        closeResultFloatState.pageTitle = "关闭${featureText}结果浮层"
    }

    /**
     * Returns true after posting the no-network page, so the caller stops before any request is
     * made.
     */
    private fun handleNoNetwork(): Boolean {
        val context = BaseApplication.context
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showExceptionPage(PremiumFeaturePageState.NoNetworkState())
            return true
        }
        return false
    }

    /**
     * When offline, this returns early, finishBlock is never invoked and the notice bar is not
     * requested.
     */
    override fun loadPageInfo(featureCode: String, finishBlock: (Boolean) -> Unit) {
        this.featCode = featureCode
        if (handleNoNetwork()) {
            return
        }

        // On completion the caller's block runs first, then the titles are set and the page timer
        // starts, and only a false result shows the load-error page.
        curVm.loadPageInfo(featureCode) {
            finishBlock.invoke(it)
            updateStateTexts()

            if (!it) {
                showExceptionPage(PremiumFeaturePageState.DataLoadErrorState())
            }
        }
        // Fires right away, alongside the delegate load, without waiting for its result.
        loadNoticeBarInfo("ZXTZ_$featureCode")
    }

    override fun loadCloseDialogInfo(finishBlock: (Boolean) -> Unit) {
        messageLiveData.postValue("加载中...")
        // The loading message is cleared and block-float timing starts after every completion,
        // whatever the result.
        curVm.loadCloseDialogInfo {
            messageLiveData.postValue("")
            finishBlock.invoke(it)
            blockFloatState.startTiming()
        }
    }

    override fun clickCloseFeatureButton(
        successBlock: () -> Unit,
        failBlock: () -> Unit
    ) {
        messageLiveData.postValue("关闭中...")
        // Shared by both outcomes: it hides the confirm dialog and shows the result dialog.
        val finishBlock = {
            messageLiveData.postValue("")
            dialogStateFlow.update {
                it.copy(showCloseFeatureDialog = false, showCloseResultDialog = true)
            }
            closeResultFloatState.trackView("关闭成功")
        }
        curVm.clickCloseFeatureButton({
            successBlock.invoke()
            finishBlock()
        }, {
            failBlock.invoke()
            finishBlock()
        })
        // Starts as soon as the close is requested, so the result-dialog ad can load while the
        // close is in flight.
        loadCloseResultDialogAdInfo("ZKTC_$featCode")
    }

    /**
     * 加载关闭结果弹窗广告信息
     */
    override fun loadCloseResultDialogAdInfo(
        positionId: String,
    ) {
        // The requested size is the screen's short side by 68dp converted to pixels; on success
        // the config replaces adConfigFlow and its show URL is reported, while failures are only
        // logged.
        AdRequestManager()
            .buildRequest()
            .withProductName("MyMoney")
            .addPositionIndexes(positionId)
            .withPositionSize(positionId, getScreenShortSide(AppContextHolder.context), dipToPx(
                AppContextHolder.context,
                68f))
            .requestFirstConfig()
            .subscribe({ bean ->
                adConfigFlow.update { bean }
                AdMasterHelper.instance.reportShowUrl(bean.showUrl)
            }, {
                LogHelper.logCaught(
                    "广告",
                    "",
                    "PremiumFeatureDetailsVM",
                    it
                )
            })
            .addTo(this)
    }

    /**
     * The bottom bar shows loading until the delegate calls back, and both outcomes clear it and
     * show the result dialog.
     */
    override fun clickOpenFeatureButton(
      successBlock: () -> Unit,
      failBlock: () -> Unit
    ) {
        val finishBlock = {
            dialogStateFlow.update { it.copy(showOpenResultDialog = true) }
            openBottomBarFlow.update { it.copy(loading = false) }
            openResultFloatState.trackView("开通成功")
        }
        openBottomBarFlow.update { it.copy(loading = true) }
        curVm.clickOpenFeatureButton({
            successBlock.invoke()
            finishBlock()
        }, {
            failBlock.invoke()
            finishBlock()
        })
    }

    /**
     * Only the title, goto URL and click URLs of the config are copied into the notice bar, and no
     * size is set for this request.
     */
    override fun loadNoticeBarInfo(positionId: String) {
        AdRequestManager()
            .buildRequest()
            .withProductName("MyMoney")
            .addPositionIndexes(positionId)
            .requestFirstConfig()
            .subscribe({ bean ->
                noticeBarFlow.update {
                    it.copy(text = bean.title,
                        gotoUrl = bean.gotoUrl,
                        clickUrls = bean.clickUrl)
                }
                AdMasterHelper.instance.reportShowUrl(bean.showUrl)
            }, {
                LogHelper.logCaught(
                    "广告",
                    "",
                    "PremiumFeatureDetailsVM",
                    it
                )
            })
            .addTo(this)
    }

    fun sendOpenUrl(url: String) {
        eventChannel.trySend(PremiumFeatureAction.OpenUrlAction(url))
    }

    fun sendDismiss() {
        eventChannel.trySend(PremiumFeatureAction.ShowCancelAction)
    }

    /**
     * The retry click reloads with the stored feature code, so featCode must already be set, which
     * loadPageInfo guarantees before calling this.
     */
    private fun showExceptionPage(pageState: PremiumFeaturePageState) {
        val name = (if (personal) "用户" else "账本") + "增值功能详情页"
        pageState.pageTitle = name
        pageState.onClick = {
            loadPageInfo(featCode)
        }
        pageStateFlow.tryEmit(pageState)
    }

    /**
     * Showing the dialog waits for the close-dialog info to finish loading and flips the flag
     * whatever the load result was, while hiding it is immediate.
     */
    fun showOrHideCloseFeatureDialog(visible: Boolean) {
        if (visible) {
            loadCloseDialogInfo {
                dialogStateFlow.update {
                    it.copy(showCloseFeatureDialog = visible)
                }
            }
        } else {
            dialogStateFlow.update {
                it.copy(showCloseFeatureDialog = visible)
            }
        }
    }

    /**
     * Both result dialogs are toggled together, so this hides or shows the open-result and
     * close-result dialogs at once.
     */
    fun setOpenDialogVisible(visible: Boolean) {
        dialogStateFlow.update {
            it.copy(showOpenResultDialog = visible,
                showCloseResultDialog = visible)
        }
    }

    /**
     * This sends BackAction through the same conflated channel.
     */
    fun sendRetry() {
        eventChannel.trySend(PremiumFeatureAction.BackAction)
    }

    companion object {}
}
