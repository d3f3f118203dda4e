/*
 * Backs a detail screen for a balance, either a shared book's or the user's personal one, chosen
 * by the personal flag that most loaders read to pick endpoints, ad position ids and operation
 * keys. A caller first pushes known values through updateBananaInfo, then loadAll starts the
 * loaders, each writing to one of the state holders: amountState, recommendState, bindingState,
 * configState or userTypeState. Several loaders write into amountState at the same time, but each
 * goes through update with copy, so each changes only its own fields. Most failures post a message
 * to errorLiveData unless ErrorMessage treats them as ignorable; some are only logged.
 */
package com.beltezo.cloud.ui.bananabill.viewmodel

import android.os.Build
import android.util.Base64
import androidx.compose.runtime.mutableStateOf
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.biz.adrequester.request.PositionsBean
import com.beltezo.biz.adrequester.response.ConfigBean
import com.beltezo.cloud.api.CloudApi
import com.beltezo.cloud.api.CloudBookApi
import com.beltezo.cloud.api.YunRoleApi
import com.beltezo.cloud.domain.QueryBookBillStatusUserCase
import com.beltezo.cloud.domain.QueryOperationSpaceInfoUserCase
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.cloud.ui.bananabill.data.BananaOrderCategory
import com.beltezo.cloud.ui.bananabill.data.BananaRecordOrderStatus
import com.beltezo.cloud.ui.bananabill.data.BookUserType
import com.beltezo.ext.addTo
import com.beltezo.util.AESEncryptUtil
import kotlinx.coroutines.flow.update
import unnamed.AccountBookService
import unnamed.AccountManager
import unnamed.SplashAdConfig
import unnamed.AdRequestManager
import unnamed.BaseApplication
import unnamed.BindingState
import unnamed.ChannelManager
import unnamed.CloudPageUrls
import unnamed.CommonUtil
import unnamed.DateUtil
import unnamed.DefaultModels
import unnamed.DeviceInfo
import unnamed.DeviceInfoPayload
import unnamed.ErrorMessage
import unnamed.EventTracker6.logViewWithExtra
import unnamed.JsonUtils3
import unnamed.LogHelper.logCaught
import unnamed.LogHelper.logException
import unnamed.LogHelper.logTag
import unnamed.OperationApi
import unnamed.PremiumFeatureData
import unnamed.SplashAdApi as SplashApi
import unnamed.StringUtils5
import unnamed.TextWithUrl
import unnamed.dipToPx
import unnamed.getScreenShortSide
import unnamed.getSuccessData
import unnamed.isNotEmptyCollection
import unnamed.toStateFlow

/**
 * @Description 香蕉贝详情vm
 * */
class BananaBillDetailViewModel : BaseViewModel() {

    private val TAG = BananaBillDetailViewModel::class.java.name

    //是否个人账户
    var personal = false

    // 单独过度页楼层
    val recommendState = DefaultModels.createDefaultItem().toStateFlow()

    //香蕉贝数量数据
    val amountState = DefaultModels.createDefaultSummary().toStateFlow()

    //绑定状态和条数
    val bindingState = BindingState().toStateFlow()

    //广告配置
    val configState = ConfigBean().toStateFlow()

    private val accountApi by lazy { CloudApi.getInstance() }
    private val cloudBookApi by lazy { CloudBookApi.create() }
    private val yunRoleApi by lazy { YunRoleApi.getApi() }
    private val splashApi by lazy { SplashApi.createService(SplashAdConfig().outVisAdLoadTimeout.toLong()) }
    /**
     * Read once when the view model is built, so later changes to StoreManager.bookList are not
     * seen here.
     */
    var bookListEmpty = StoreManager.bookList.isNullOrEmpty()


    /**
     * Empty until updateBananaInfo stores the value passed in.
     */
    var customerUrl = ""

    /**
     * 更新香蕉贝基础余额信息
     */
    fun updateBananaInfo(
        personal: Boolean,
        totalAmount: String,
        rechargeAmount: String,
        presentAmount: String,
        customerUrl: String,
        billStatus: Int,
        dailySubscriptionCost: String,
        remainingDays: Int
    ) {
        // personal must be set before any loader runs, because the loaders branch on it; loadAll
        // does not set it.
        this.personal = personal
        this.customerUrl = customerUrl
        // A billStatus of 0 marks arrears, so 1 gives isArrears false; the daily cost is shown as
        // a TextWithUrl with an empty link.
        amountState.update {
            it.copy(
                totalAmount = totalAmount,
                rechargeAmount = rechargeAmount,
                presentAmount = presentAmount,
                isArrears = billStatus == 0,
                remindAvailableDays = remainingDays,
                mineSubscription = TextWithUrl(dailySubscriptionCost, "")
            )
        }

        // Only the title differs between personal and book mode.
        recommendState.update { it.copy(title = if (personal) "我的香蕉贝" else "账本香蕉贝") }
    }

    /**
     * 加载香蕉贝基础余额信息
     */
    fun loadBananaAmount() {
        vmLaunchOnError(block = {
            if (!personal) {
                // A null response ends the coroutine quietly and keeps the values from
                // updateBananaInfo. The book branch does not set isArrears;
                // queryCloudCurrentBookBillStatus supplies that.
                val totalBillInfo = accountApi.queryBookBananaBalance() ?: return@vmLaunchOnError
                amountState.update {
                    it.copy(
                        totalAmount = totalBillInfo.getTotalAmount(),
                        rechargeAmount = totalBillInfo.getRechargeAmount(),
                        presentAmount = totalBillInfo.getPresentAmount(),
                        remindAvailableDays = totalBillInfo.remainingDays,
                        mineSubscription = TextWithUrl(totalBillInfo.getExpandDailyAmount(), "")
                    )
                }
            } else {
                // Unlike the book branch, the personal branch also derives isArrears, from
                // billSvcStatus equal to 0.
                val personalBillInfo = accountApi.queryPersonalBananaBalance() ?: return@vmLaunchOnError
                amountState.update {
                    it.copy(
                        totalAmount = personalBillInfo.getTotalAmount(),
                        rechargeAmount = personalBillInfo.getRechargeAmount(),
                        presentAmount = personalBillInfo.getPresentAmount(),
                        isArrears = personalBillInfo.billSvcStatus == 0, remindAvailableDays = personalBillInfo.remainingDays,
                        mineSubscription = TextWithUrl(personalBillInfo.getExpandDailyAmount(), "")
                    )
                }
            }
        }, onError = {
            if (!ErrorMessage.isIgnorable(it)) {
                // Ignorable errors leave errorLiveData unchanged, and a null message is posted as
                // an empty string.
                errorLiveData.value = ErrorMessage.messageOf(it) ?: ""
                logTag("suicloud", TAG, "获取香蕉贝金额失败")
            }
        })
    }

    /**
     * 加载香蕉贝广告
     */
    fun loadBananaBillChannelAd() {
        // The same position id is used both to add the position and to size it.
        val adId = if (personal) "GRXJBXQYB" else "XJBXQYYYW"
        // Asks for a slot as wide as the screen's short side and 68dp high in pixels; the first
        // config replaces configState whole, and addTo ties the subscription to this view model.
        AdRequestManager().buildRequest()
            .withProductName("MyMoney")
            .addPositionIndexes(adId)
            .withPositionSize(adId, BaseApplication.application.getScreenShortSide(), BaseApplication.application.dipToPx(68f))
            .requestFirstConfig()
            .subscribe({ config ->
                configState.update { config }
                // Exposure is logged only when the returned config says the ad is showing.
                if (config.isShowing) {
                    logViewWithExtra("香蕉贝详情页_广告位_曝光", config.positionId)
                }
            }, {
                logCaught("广告", "", "SuperTransPresenterV12", it)
            }).addTo(this)
    }

    /**
     * 加载香蕉贝记录
     */
    fun loadBananaBillRecentRecord() {
        // Only records whose status is one of the active values are asked for; the reply feeds the
        // one-line summary.
        vmLaunchOnError(block = {
            val request = CloudApi.OrderStatusBody(BananaRecordOrderStatus.getActiveStatusValues())
            val record = if (!personal) {
                accountApi.getBookBananaBillLatestRecord(request)
            } else {
                accountApi.getPersonalBananaBillLatestRecord(request)
            }
            val orderCategory = record.orderCategory.orEmpty()
            val descNotice = if (record.orderStatus == BananaRecordOrderStatus.Processing.value) {
                "${BananaOrderCategory.findValueByKey(orderCategory)}${record.tradeBalance}贝处理中"
            } else {
                // A processing record reads as category label, amount and "处理中", with no date or
                // sign; otherwise the line gets the confirm date as "M月d日", the label, a sign and
                // the amount, e.g. a consume of 10 reads "<date><label>-10贝".
                val sign = when {
                    // && binds tighter than ||, so an incoming transfer (this account not the
                    // payer) is a separate case from recharge and present; all three add.
                    orderCategory == "recharge" || orderCategory == "present" || !record.isPayAccount && orderCategory == "transfer" -> {
                        "+"
                    }

                    // Consume and outgoing transfers subtract; any other category gets no sign.
                    orderCategory == "consume" || record.isPayAccount && orderCategory == "transfer" -> {
                        "-"
                    }

                    else -> ""
                }
                "${DateUtil.formatDate(record.confirmTime.orEmpty().toLong(), "M月d日")}${
                    BananaOrderCategory.findValueByKey(
                        orderCategory
                    )
                }$sign${record.tradeBalance}贝"
            }
            amountState.update { it.copy(latestPaymentRecord = TextWithUrl(descNotice, CloudPageUrls.accountPage)) }
        }, onError = {
            if (!ErrorMessage.isIgnorable(it)) {
                // Same error rule as the balance loader: ignorable errors are dropped.
                errorLiveData.value = ErrorMessage.messageOf(it) ?: ""
                logTag("suicloud", TAG, "获取最新一笔展示交易记录失败")
            }
        })
    }

    /**
     * 加载香蕉贝运营位
     */
    fun loadBananaOperation() {
        // Three keys depend on account type: the recharge and top keys go in as page notice codes,
        // the recommend key as a function recommend code.
        vmLaunchOnError({
            val topInfoKey = OperationApi.getBananaInfoTopKey(personal)
            val rechargeKey = OperationApi.getRechargeTopKey(personal)
            val recommendKey = OperationApi.getBananaInfoRecommendKey(personal)
            val queryOperationSpaceInfoUserCase = QueryOperationSpaceInfoUserCase(
                arrayListOf(
                    rechargeKey,
                    topInfoKey
                ), functionRecommendCodeList = arrayListOf(recommendKey)
            )
            // Without success data the coroutine ends and both operation slots keep their values.
            val pageNoticeData = queryOperationSpaceInfoUserCase.invoke(Unit).getSuccessData() ?: return@vmLaunchOnError
            if (!personal) {
                yunRoleApi.queryBookAllPremiumFeatures(1) ?: emptyList()
            } else {
                yunRoleApi.queryUserAllPremiumFeatures(1) ?: emptyList()
            }
            // find takes only the first notice for each code, and missing text or url become empty
            // strings.
            pageNoticeData.data?.pageNoticeInfo?.pageNoticeRespList?.apply {
                find { it.pageNoticeCode == topInfoKey }?.let { info ->
                    //顶部运营位
                    recommendState.update { it.copy(topOperation = TextWithUrl(info.text ?: "", info.url ?: "")) }
                    // Exposure is logged with the notice text whenever the top slot is filled.
                    logViewWithExtra("香蕉贝详情页_顶部运营位_曝光", info.text)
                }

                find { it.pageNoticeCode == rechargeKey }?.let { info ->
                    //按钮运营位
                    amountState.update { it.copy(operationTips = TextWithUrl(info.text ?: "", info.url ?: "")) }
                    logViewWithExtra("香蕉贝详情页_按钮运营位_曝光", info.text)
                }
            }

        }, {
            // Unlike the other loaders, nothing is logged here for non-ignorable errors.
            if (!ErrorMessage.isIgnorable(it)) {
                errorLiveData.value = ErrorMessage.messageOf(it) ?: ""
            }
        })
    }

    //是否绑定
    fun loadBindingState() {
        vmLaunchOnError({
            if (!personal) {
                // A null body counts as not bound; otherwise the bound book must match the current
                // book's id.
                val cloudBookBean = cloudBookApi.queryBindingBooks().body()
                val bindingFlag = cloudBookBean != null && cloudBookBean.bookId == StoreManager.getCurrentBook()?.bookId
                bindingState.update { it.copy(isBinding = bindingFlag) }
            } else {
                // The personal bindings are kept only where userId equals the encrypted token, and
                // their count becomes bindingNum.
                val account = AccountManager.getEncryptedToken()
                val bindingList = cloudBookApi.queryPersonalBinding().body()?.filter { it.userId == account }
                val bindingFlag = !bindingList.isNullOrEmpty()
                // With a null body both results fall back: isBinding false and bindingNum 0.
                val bindingNum = bindingList?.size ?: 0
                bindingState.update { it.copy(isBinding = bindingFlag, bindingNum = bindingNum) }
            }
        }, {
            // Errors are only logged, so bindingState keeps its previous value.
            logException("闪屏", "suicloud", "", "", it)
        })
    }

    //加载香蕉贝相关
    fun loadAll(){
        // These calls only start work; each loader runs on its own, so results can land in any
        // order, and the book-only queries return at once in personal mode.
        loadBananaAmount()
        loadRecommend()
        queryCloudCurrentBookBillStatus()
        loadBananaOperation()
        loadBananaBillRecentRecord()
        loadBananaBillChannelAd()
        queryBookUserType()
        loadBindingState()
    }

    /**
     * 是否管理员或成员
     */
    val userTypeState = mutableStateOf(false)

    //加载香蕉贝推荐位
    fun loadRecommend() {
        vmLaunchOnError({
            // Holds up to two entries, slot 1 before slot 2; a slot with no config is skipped, so
            // the list may have 0, 1 or 2 items.
            val list = mutableListOf<PremiumFeatureData>()
            //1位
            loadVisOperation(if (!personal) "ZBXJBTJW1" else "WDXJBTJW1")
                ?.let {
                    list.add(PremiumFeatureData(it.name, it.desc, it.picUrl, it.gotoUrl, it.showUrl, it.closeUrl, it.clickUrl))
                }
            //2位
            loadVisOperation(if (!personal) "ZBXJBTJW2" else "WDXJBTJW2")
                ?.let {
                    list.add(PremiumFeatureData(it.name, it.desc, it.picUrl, it.gotoUrl, it.showUrl, it.closeUrl, it.clickUrl))
                }
            // The old list is cleared in place before copy swaps in the new one.
            recommendState.update { it.recommendList.clear(); it.copy(recommendList = list) }
        }, {
            // A failure is only logged, and recommendState keeps its old list.
            logException("闪屏", "suicloud", "", "", it)
        })
    }

    //请求香蕉贝运营
    private suspend fun loadVisOperation(positionID: String): SplashApi.SplashConfig? {
        // Builds a device and account payload for a single ad position.
        val data = DeviceInfoPayload().apply {
            // The product name is fixed when the channel check is true, else the app name is used.
            productName = if (ChannelManager.isHuaweiProPackage()) "MyMoneyProHuawei" else CommonUtil.appName
            productVersion = CommonUtil.versionName
            partner = ChannelManager.getChannelOrDefault()
            model = Build.MODEL
            udid = CommonUtil.getUuid()
            vendor = StringUtils5.removeControlChars(DeviceInfo.getDeviceModel())
            systemName = CommonUtil.osName
            systemVersion = DeviceInfo.getOsVersion()
            userName = AccountManager.getCurrentAccount()
            bookId = AccountBookService.getCurrentBookId().toString()
            accountBookId = AccountBookService.getCurrentAccountBookId().toString()

            // channelSys and ver are fixed, and the one position is always sent with index "1".
            this.channelSys = "splash"
            ver = "1.2"
            positions = mutableListOf<PositionsBean>().apply {
                val bean = PositionsBean()
                bean.positionId = positionID
                bean.positionIndex = "1"
                add(bean)
            }
        }
        // The payload goes to JSON, is encrypted with AES using Base64.DEFAULT, and is sent as one
        // string.
        val jsonObject = JsonUtils3.toJsonObject(data)
        val encryptStr: String = AESEncryptUtil.encryptStrByAES(jsonObject.toString(), Base64.DEFAULT)
        val splashBean = splashApi.request(encryptStr)
        // Only the first config is used; an empty result returns null, so the caller adds nothing.
        if (splashBean.config.isNotEmptyCollection()) {
            return splashBean.config[0]
        }
        return null
    }

    /**
     * 查询用户类型
     */
    fun queryBookUserType() {
        // Personal mode always counts as manager without a network call.
        if (personal) {
            userTypeState.value = true
            return
        }
        vmLaunchOnError({
            val bookUserTypeInfo = yunRoleApi.getBookUserType(StoreManager.getCurrentBook()?.bookId ?: "")
            // isManagerType on the returned user type decides the flag.
            userTypeState.value = BookUserType.isManagerType(bookUserTypeInfo.userType)
        }, {
            if (!ErrorMessage.isIgnorable(it)) {
                errorLiveData.value = ErrorMessage.messageOf(it) ?: ""
                logTag("suicloud", TAG, "查询用户类型失败")
            }
        })
    }


    /**
     * 查询账本的当前欠费状态
     */
    fun queryCloudCurrentBookBillStatus() {
        // Book mode only; if there is no current book, nothing is launched.
        if (personal) return
        StoreManager.getCurrentBook()?.apply {
            // Errors are dropped without a message or log.
            vmLaunchOnError(block = {
                val queryBookBillStatusUserCase = QueryBookBillStatusUserCase()
                val bookBillStatusInfo = queryBookBillStatusUserCase.invoke(bookId).getSuccessData()
                bookBillStatusInfo?.apply {
                    // Only isArrears is changed here, and whichever of this and the balance
                    // loaders writes last wins.
                    amountState.update { it.copy(isArrears = billStatus == 0) }
                }
            }, onError = {
            })
        }
    }
}
