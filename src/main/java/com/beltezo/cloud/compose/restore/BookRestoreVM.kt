/*
 * Drives a deleted-book recovery screen: it loads deleted books from two remote sources into
 * bookListState, builds the recovery bottom sheet in dialogState from several parallel requests,
 * and performs the paid recovery call. Each entry point checks the network first, and failed list
 * loads become empty or exception states on bookListState. A recovery marks the book's list item
 * and the dialog as in progress, then replaces the dialog with a Success or Fail state, and each
 * of those also signals restoreChannel. The string dialogStatus mirrors the dialog's phase.
 * restore changes only a Normal or Fail dialog, so it acts on a dialog that buildDialogContent or
 * an earlier failure has already set.
 */
package com.beltezo.cloud.compose.restore

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.R
import com.beltezo.cloud.api.CloudApi
import com.beltezo.cloud.api.YunBookRestoreApi
import com.beltezo.cloud.api.YunPersonalPremiumFeatureApi
import com.beltezo.cloud.api.YunPersonalPremiumFeatureApi.ConsumeYunServiceBody
import com.beltezo.cloud.api.YunPersonalPremiumFeatureApi.PersonalDiscountInfo
import com.beltezo.cloud.api.YunPersonalPremiumFeatureApi.PremiumFeatureIntroInfo
import com.beltezo.cloud.domain.QueryOperationSpaceInfoUserCase
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import org.apache.http.conn.ConnectTimeoutException
import unnamed.AppContextHolder
import unnamed.BookApi
import unnamed.CustomerServiceConfigHelper
import unnamed.DialogButtonStatus
import unnamed.EventBus
import unnamed.EventTracker2
import unnamed.LogHelper
import unnamed.NetworkUtils2
import unnamed.OperationApi.PageNoticeResp
import unnamed.StringUtils2
import unnamed.getErrorMessage
import unnamed.getSuccessData

class BookRestoreVM : BaseViewModel() {

    companion object {}

    /**
     * 账本数据
     */
    val bookListState = MutableStateFlow(BookStoreState())

    /**
     * 弹框状态
     */
    val dialogState = MutableStateFlow<DialogState>(DialogState.Normal())

    /**
     * 恢复通道
     */
    val restoreChannel = Channel<Boolean>()

    /**
     * 加载动画
     */
    val loadingLiveData = MutableLiveData(false)

    /**
     * 回收站所有账本信息获取
     */
    private val syncBookApi: BookApi by lazy { BookApi.create() }

    /**
     * 云账本恢复api
     */
    private val bookRestoreApi: YunBookRestoreApi by lazy { YunBookRestoreApi.create() }

    /**
     * 专属服务api
     */
    private val premiumFeaturesApi: YunPersonalPremiumFeatureApi by lazy { YunPersonalPremiumFeatureApi.create() }

    /**
     * 账户余额api
     */
    private val accountApi: CloudApi by lazy { CloudApi.create() }

    /**
     * 弹框状态
     */
    var dialogStatus = ""

    /**
     * 初始化加载账本信息
     */
    fun refreshBookDeletedList() {
        loadDeletedBooks()
    }

    /**
     * 获取云端和同步的被删除的账本列表数据
     */
    fun loadDeletedBooks(isShow: Boolean = true) {
        // The load runs only when online; offline, showNoNetwork sets the exception state and
        // loadingLiveData is left untouched.
        checkNetworkThen {
            vmLaunchOnError(
                {
                    // Passing isShow = false reloads without the spinner; both lambdas clear the
                    // flag at the end.
                    loadingLiveData.value = isShow
                    val deletedBookList = arrayListOf<BookRestoreItemModel>()
                    // 云端账本数据
                    val cloudBookListJob = async(SupervisorJob()) {
                        bookRestoreApi.getBookDeletedList().items
                    }
                    deletedBookList.addAll(
                        BookRestoreItemModel.fromRestoreItems(cloudBookListJob.await())
                    )
                    // 同步账本数据
                    val syncBookListJob = async(SupervisorJob()) {
                        syncBookApi.fetchBookDeletedList()
                    }
                    deletedBookList.addAll(
                        BookRestoreItemModel.fromDataItems(syncBookListJob.await().books)
                    )
                    // 按删除时间降序
                    if (deletedBookList.size > 1) {
                        // The comparator swaps its arguments, giving descending order: an item
                        // deleted at 200 sorts ahead of one deleted at 100.
                        deletedBookList.sortWith { f1, f2 -> compareValues(f2.deletedTime, f1.deletedTime) }
                    }
                    // An empty merge switches to the empty state; otherwise the list and the idle
                    // status are set in one update.
                    if (deletedBookList.isEmpty()) {
                        showEmptyState()
                    } else {
                        bookListState.update {
                            it.copy(
                                status = RestoreData.IdleData,
                                list = deletedBookList
                            )
                        }
                    }
                    loadingLiveData.value = false
                },
                {
                    loadingLiveData.value = false
                    // Only UnknownHostException produces the no-network state. Timeouts, refused
                    // connections and every other error all produce the network-error state.
                    when{
                        it is SocketTimeoutException || it is ConnectException || it is ConnectTimeoutException -> {
                            showNetworkError()
                        }
                        it is UnknownHostException -> showNoNetwork()
                        else -> showNetworkError()
                    }
                    LogHelper.e(
                        "",
                        moduleName = "suicloud",
                        className = "BookRestoreVM",
                        functionName = "getBookDeletedList",
                        throwable = it
                    )
                }
            )
        }
    }

    /**
     * 账本恢复
     * @param bookId 账本Id
     * @param bookTemplateId 账本模板Id (也用于埋点)
     * @param isSyncSuiBook 是否是同步的账本
     */
    fun restore(bookId: String, bookTemplateId: String, isSyncSuiBook: Boolean) {
        // Unlike loadDeletedBooks, going offline here is reported through errorLiveData, and the
        // list and dialog states stay unchanged.
        if (!NetworkUtils2.isNetworkAvailable(AppContextHolder.application)) {
            errorLiveData.value = "暂无网络连接"
            return
        }
        // 恢复中状态
        dialogState.update {
            when (it) {
                is DialogState.Normal -> {
                    it.copy(btnStatus = DialogButtonStatus(1, "恢复中...")).apply {
                        enabled = isSyncSuiBook
                    }
                }
                is DialogState.Fail -> {
                    it.copy(btnStatus = DialogButtonStatus(1, "恢复中..."))
                }
                else -> it
            }
        }
        // Checks the resulting state rather than the input, so dialogStatus changes only when the
        // dialog really holds status 1.
        if (dialogState.value.btnStatus.status == 1) {
            dialogStatus = "恢复中"
        }
        // 更新账本恢复中状态
        updateBookStatus(bookId, 1)
        // 追加埋点
        EventTracker2.logViewWithExtra(
            "账本回收站页_恢复账本结果浮层_恢复中",
            buildBookJson(bookId, bookTemplateId)
        )
        // The service call sends only the book id and type. Success means the call returned
        // without throwing, after which the suite event and the success dialog follow.
        vmLaunchOnError({
            // 执行恢复
            val pType = ConsumeYunServiceBody.bookTypeFor(isSyncSuiBook)
            val data = ConsumeYunServiceBody(
                operationObjectId = bookId,
                operationObjectType = pType,
            )
            premiumFeaturesApi.consumeYunService(
                svcNo = "book_recover",
                operationObject = data
            )
            EventBus.post("addSuite")
            updateDialogSuccess(bookId, bookTemplateId)
            EventTracker2.logViewWithExtra(
                "账本回收站页_恢复账本结果浮层_恢复成功",
                buildBookJson(bookId, bookTemplateId)
            )
        }, {
            EventTracker2.logViewWithExtra(
                "账本回收站页_恢复账本结果浮层_恢复失败",
                buildBookJson(bookId, bookTemplateId)
            )
            // 把账本状态设置为 失败
            updateBookStatus(bookId, 3)
            updateDialogFail(bookId, bookTemplateId, isSyncSuiBook)
            LogHelper.e(
                "",
                moduleName = "suicloud",
                className = "BookRestoreVM",
                functionName = "restore",
                throwable = it
            )
        })
    }

    /**
     * 创建恢复弹框
     * @param bookInfo 账本信息
     */
    fun buildDialogContent(bookInfo: BookRestoreItemModel) {
        // Statuses 3 and 5 skip the network check and every request; the fail dialog is built from
        // the item alone.
        if (bookInfo.status == 3 || bookInfo.status == 5) {
            // 状态为3或5时直接展示失败弹框
            updateDialogFail(bookInfo.bookId, bookInfo.bookTemplateId, bookInfo.isSuiSyncBook)
            EventTracker2.logViewWithExtra(
                "账本回收站页_恢复账本结果浮层_恢复失败",
                buildBookJson(bookInfo.bookId, bookInfo.bookTemplateId)
            )
            return
        }
        if(!NetworkUtils2.isNetworkAvailable(AppContextHolder.application)) {
            errorLiveData.value = "暂无网络连接"
            return
        }
        vmLaunchOnError(
            {
                loadingLiveData.value = true
                // 运营位信息
                val operation = async(SupervisorJob()) { fetchOperationBitText() }
                // 浮层信息
                val bottomSheetInfo = async(SupervisorJob()) {
                    premiumFeaturesApi.getPremiumFeatureIntroInfoBy("book_recover")
                }
                // 个人优惠信息
                val discountInfo = async(SupervisorJob()) {
                    premiumFeaturesApi.getPersonalDiscountInfo("book_recover")
                }
                handleDialogContent(
                    bookInfo = bookInfo,
                    // 运营位文本
                    operationBitText = operation.await(),
                    featureIntroInfo = bottomSheetInfo.await(),
                    discountInfo = discountInfo.await()
                )
            },
            {
                loadingLiveData.value = false
                // Uses a generic message when the error carries none.
                errorLiveData.value = it.getErrorMessage() ?: "加载失败，请稍后重试或联系客服"
                LogHelper.e(
                    "",
                    moduleName = "suicloud",
                    className = "BookRestoreVM",
                    functionName = "buildDialogContent",
                    throwable = it
                )
            }
        )
    }

    /**
     * 获取云运营位文本
     */
    private suspend fun fetchOperationBitText(): PageNoticeResp? {
        // Asks the use case for one notice code and accepts the result only when succeed is true;
        // any other outcome yields null, which leaves the operation banner empty.
        val result =
            QueryOperationSpaceInfoUserCase(pageNoticeCodeList = listOf("account_book_recover_top")).invoke(
                Unit
            )
        val operationData =
            result.getSuccessData()?.takeIf { it.succeed == true }?.data
        // The list is still filtered by code even though one code was requested, so an entry with
        // a different code is never returned.
        return operationData?.pageNoticeInfo?.pageNoticeRespList?.firstOrNull {
            it.pageNoticeCode == "account_book_recover_top"
        }
    }

    /**
     * 处理弹框内容
     * @param bookInfo 账本信息
     * @param operationBitText 运营位信息
     * @param featureIntroInfo 特权介绍信息
     * @param discountInfo 优惠信息
     */
    private suspend fun handleDialogContent(
        bookInfo: BookRestoreItemModel,
        operationBitText: PageNoticeResp?,
        featureIntroInfo: PremiumFeatureIntroInfo?,
        discountInfo: PersonalDiscountInfo?
    ) {
        // 浮层信息
        val bottomInfo = featureIntroInfo
        val resourceList = bottomInfo?.resourceIntroList
        // These throws stop the dialog build. In buildDialogContent they reach the second lambda,
        // which clears the spinner and shows the exception's message or the fallback text.
        if(bottomInfo == null || resourceList == null || resourceList.isEmpty()) {
            throw IllegalStateException("浮层配置下发空了")
        }
        // This check also guarantees that the first entry is non-null with non-empty content,
        // which the later `!!` on resourceList.first() relies on.
        if(resourceList[0]?.content.isNullOrEmpty() || bottomInfo.featureName.isEmpty()) {
            throw IllegalStateException("浮层配置下发介绍内容或名称为空")
        }
        // 按钮状态
        val buttonStatus = if (bookInfo.status == 1) {
            EventTracker2.logViewWithExtra(
                "账本回收站页_恢复账本结果浮层_恢复中",
                buildBookJson(bookInfo.bookId, bookInfo.bookTemplateId)
            )
            dialogStatus = "恢复中"
            DialogButtonStatus(1, "恢复中...")
        } else {
            // 根据香蕉贝余额和价格确定按钮状态
            val list = accountApi.getPersonalBalance()
            if(list.isEmpty()) {
                throw IllegalArgumentException("个人账户香蕉贝余额为空，无法判断是否需要充值")
            }
            // 账户香蕉贝余额
            val bananaValue = list.find {
                it.sourceType == "total"
            }?.balance?.toDouble() ?: 0.0

            // 价格
            val priceResp = premiumFeaturesApi.getPremiumFeaturesPriceInfo("book_recover")
            val price = (priceResp?.getPriceAsLong()
                ?: throw IllegalArgumentException("增值服务价格异常"))
            // 埋点
            EventTracker2.logViewWithExtra(
                "账本回收站页_恢复账本浮层",
                buildBookJson(bookInfo.bookId, bookInfo.bookTemplateId)
            )
            if(operationBitText != null && operationBitText.text != null) {
                EventTracker2.logViewWithExtra(
                    "账本回收站页_恢复账本浮层_顶部运营位_曝光",
                    """
                    {"content":"${operationBitText.text}","storeId":"${bookInfo.bookTemplateId}","syncId":"${bookInfo.bookId}"} 
                    """.trimIndent()
                )
            }
            // Subtracts the discount and clamps at zero: price 10 with discount 15 gives 0, and
            // price 30 with discount 10 gives 20.
            val finalPrice = (price - (discountInfo?.getDiscountAmountAsLong() ?: 0)).run{
                if(this >= 0) this else 0
            }
            // 判断bananaValue是否超过 finalPrice
            if(bananaValue >= finalPrice) {
                DialogButtonStatus(0, "${finalPrice}贝/次，确认恢复")
            }else{
                DialogButtonStatus(2, "${finalPrice}贝/次，余额不足去充值")
            }
        }
        // The spinner is cleared, then the rendezvous send suspends until the screen receives, so
        // the dialog below is published only after the screen has taken the signal.
        loadingLiveData.value = false
        // 告诉调用者可以恢复了
        restoreChannel.send(true)
        val discountInfoPair = buildTip(
            discountInfo
        )
        // 按账本类型选择介绍内容的code
        val code = if (bookInfo.isSuiSyncBook) {
            "800007"
        } else {
            "800003"
        }
        // 尝试获取弹框内容
        var content = resourceList.first()!!.content
        var dialogTitle = bottomInfo.featureName
        // Looks for the entry whose code matches the book type. If one is found, its content and
        // displayName replace the defaults taken from the first entry and the feature name.
        resourceList.firstOrNull {
            it?.code == code
        }?.apply {
            content = this.content
            dialogTitle = this.displayName
        }
        // Replaces the whole dialog with a fresh Normal state, so nothing from an earlier Fail or
        // Success state carries over; enabled follows whether the book is a sync book.
        dialogState.update {
            DialogState.Normal(
                bottomSheetTitle = dialogTitle,
                bottomSheetInfoIntroduce = content,
                operationBitText = operationBitText?.text,
                operationBitUrl = operationBitText?.url,
                suiBookIcon = bookInfo.suiBookIcon,
                imgUrl = bookInfo.bookIcon,
                bookTitle = bookInfo.bookName,
                subTitle = bookInfo.tipsInfo,
                tip = discountInfoPair.second,
                tipNeedJump = discountInfoPair.first,
                btnStatus = buttonStatus,
                bookId = bookInfo.bookId,
                bookTemplateId = bookInfo.bookTemplateId
            ).apply {
                enabled = bookInfo.isSuiSyncBook
            }
        }
    }

    /**
     * 埋点需要的json字符串
     */
    private fun buildBookJson(bookId: String, bookTemplateId: String): String {
        // Builds the tracking payload by interpolation, with the template id as storeId and the
        // book id as syncId.
        return """
            {"storeId":"$bookTemplateId","syncId":"$bookId"}
        """.trimIndent()
    }

    /**
     * 把账本对应的状态更新为指定状态
     * @param id 账本id
     * @param targetStatus 目标状态
     */
    private fun updateBookStatus(id: String, targetStatus: Int) {
        // Works on a copy and publishes only when an id matches. Only the first match changes, and
        // an unknown id leaves the state untouched.
        val currentList = bookListState.value.list.toMutableList()
        for (i in currentList.indices) {
            val item = currentList[i]
            if (id == item.bookId) {
                currentList[i] = item.copy(status = targetStatus)
                // 更新账本列表数据
                bookListState.update {
                    it.copy(list = currentList)
                }
                break
            }
        }
    }

    /**
     * 恢复成功后更新[dialogState]
     * @param bookId 账本id
     * @param templateId 账本模板id
     */
    private fun updateDialogSuccess(bookId: String, templateId: String) {
        EventBus.postToGroup("", "restoreSuite")
        dialogStatus = "恢复成功"
        // 通知页面恢复结果
        viewModelScope.launch {
            restoreChannel.send(true)
        }
        val btn = DialogButtonStatus(3, "查看账本")
        dialogState.update {
            DialogState.Success(
                btn,
                bookId,
                templateId
            )
        }
    }

    /**
     * 恢复失败后更新[dialogState]
     * @param bookId 账本id
     * @param templateId 账本模板id
     * @param isSyncSuiBook 是否是同步账本
     */
    private fun updateDialogFail(
        bookId: String,
        templateId: String,
        isSyncSuiBook: Boolean
    ) {
        dialogStatus = "恢复失败"
        viewModelScope.launch {
            restoreChannel.send(true)
        }
        // Uses the second value of the config pair as the customer-service link, and falls back to
        // a built-in default when that value is blank.
        var customerServiceConfig = CustomerServiceConfigHelper.getCustomerServiceConfig().second
        if (StringUtils2.isBlank(customerServiceConfig)) {
            customerServiceConfig =
                "https://support.example/wxCustomerService?corpId=YOUR_CORP_ID&url=https://work.weixin.qq.com/kfid/YOUR_KF_ID"
        }
        // Status 4 carries the retry label; restore accepts this Fail dialog and moves it back to
        // status 1.
        val btn = DialogButtonStatus(4, "重试")
        dialogState.update {
            DialogState.Fail(
                customerServiceUrl = customerServiceConfig,
                btnStatus = btn,
                bookId = bookId,
                bookTemplateId = templateId
            ).apply {
                enabled = isSyncSuiBook
            }
        }
    }

    /**
     * 显示空布局
     */
    private fun showEmptyState() {
        // Clears the list too, whereas both exception states keep the current list and change only
        // the status.
        bookListState.update {
            it.copy(
                list = listOf(),
                status = RestoreData.EmptyData(
                    imgData = R.drawable.icon_cloud_book_restore_empty,
                    title = "无可恢复账本",
                    subTitle = "可恢复7天内删除的神象云账本与同步账本"
                )
            )
        }
    }

    /**
     * 无网络状态
     */
    private fun showNoNetwork() {
        bookListState.update {
            it.copy(
                status = RestoreData.ExceptionData(
                    imgData = R.drawable.ic_no_network_with_margin,
                    title = "暂无网络连接",
                    subTitle = "请检查网络设置并点击重试",
                    btnText = "重试"
                )
            )
        }
    }

    /**
     * 网络连接异常
     */
    private fun showNetworkError() {
        bookListState.update {
            it.copy(
                status = RestoreData.ExceptionData(
                    imgData = R.drawable.ic_no_network_with_margin,
                    title = "网络连接异常",
                    subTitle = "连接超时，请点击重试",
                    btnText = "重试"
                )
            )
        }
    }

    /**
     * 检查网络，有网才继续，否则展示无网络状态
     */
    private fun checkNetworkThen(block: (() -> Unit)?) {
        // The block is nullable; a null block does nothing even when online.
        if (NetworkUtils2.isNetworkAvailable(AppContextHolder.application)) {
            block?.invoke()
        } else {
            showNoNetwork()
        }
    }

    /**
     * 构建限免次数提示
     */
    private fun buildTip(discountInfo: PersonalDiscountInfo?): Pair<Boolean, AnnotatedString> {
        var txt = "系统将实时从个人香蕉贝账户扣款"
        // 是否展示限免次数
        val showFreeLimitReminder: Boolean
        // 是否有折扣信息
        if (discountInfo != null && discountInfo.hasDiscount && discountInfo.isStandardType) {
            txt = "当前生效可用次数${discountInfo.consumptionTotalValue}次"
            showFreeLimitReminder = true
        } else {
            showFreeLimitReminder = false
        }
        // The Boolean becomes tipNeedJump and the text becomes tip in the Normal dialog.
        return showFreeLimitReminder to buildAnnotatedString {
            append(txt)
        }
    }

}
