/*
 * Runs a bottom-sheet recharge flow. On create it shows a loading dialog, reads the launch extras,
 * starts RechargeViewModel requests for banner text, operation data, pay options, balance and
 * channel config, and subscribes to the results. Pay options fill productList, and when bannerData
 * arrives the first six become tiles in the recharge sheet. A tile tap either reveals a confirm
 * button or starts payment at once. The order returned in payUrlData becomes a Huawei IAP or
 * WeChat Pay request, and its callback either resets the tile after a cancel or opens a result
 * sheet whose dismissal finishes the activity.
 */
package com.beltezo.cloud.ui.recharge

import unnamed.ScreenUtils
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.huawei.hms.iap.entity.PurchaseIntentReq
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.beltezo.biz.adrequester.response.AdPlatform
import com.beltezo.biz.adrequester.response.ConfigBean
import com.beltezo.cloud.R
import com.beltezo.cloud.api.CloudApi
import com.beltezo.cloud.api.YunRoleApi
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.trans.R as TransR
import com.beltezo.vendor.pay.HwPay
import com.beltezo.vendor.router.DeepLinkRoute
import com.beltezo.vendor.router.MRouter
import com.beltezo.widget.AdWrapperView
import com.pritaro.ui.R as PritaroR
import com.ixterio.paylib.base.BasePayStrategy
import com.ixterio.paylib.wechat.WeChatPay
import com.ixterio.ui.btn.SuiMainButton
import com.tencent.mm.opensdk.modelpay.PayReq
import org.json.JSONException
import org.json.JSONObject
import unnamed.AdViewController
import unnamed.ChannelManager
import unnamed.CloudPageUrls
import unnamed.CommonUtil
import unnamed.CustomerServiceHelper
import unnamed.EventTracker6
import unnamed.OperationApi
import unnamed.ProgressDialog2
import unnamed.RechargeApi
import unnamed.RechargeItem
import unnamed.RechargeListenerManager
import unnamed.ToastUtils
import unnamed.isNotEmptyCollection
import unnamed.openDeepLink

/**
 * Most fields below are state written by LiveData observers and read later by the sheets and click
 * handlers, so their values depend on the order in which the view model publishes data.
 */
class RechargeActivity : BaseActivity() {
    private val viewModel: RechargeViewModel by ViewModelUtil.activityViewModel(this, RechargeViewModel::class)
    /**
     * Created on first use and shared by every loading phase; startPayment replaces its message
     * before showing it again, and several observers dismiss it.
     */
    private val loadingDialog : ProgressDialog2 by lazy { ProgressDialog2(mContext).apply { this.setMessage("正在加载，请稍后") } }
    /**
     * Computed once when the activity is constructed. It needs a Huawei-family device plus either
     * the Huawei pro package or the Huawei channel.
     */
    private val isHuaweiSupported = CommonUtil.isHuaweiFamily() && (ChannelManager.isHuaweiProPackage() || ChannelManager.isHuaweiChannel())
    /**
     * Starts equal to isHuaweiSupported and may be overwritten by the channel-config callback. It
     * picks the channel code, the pay strategy and the event names.
     */
    private var isHuaweiPay = isHuaweiSupported

    private var dfrom: String = ""
    private var rechargeDialog: BottomSheetDialog? = null
    private var resultDialog: BottomSheetDialog? = null
    private var adConfig: ConfigBean? = null
    /**
     * Tile models, index-aligned with adapter positions; selectedIndex points into this list.
     */
    private var rechargeNumbers = ArrayList<RechargeItem>()
    private var rechargeInfo: OperationApi.OperationRecommendResp = OperationApi.OperationRecommendResp()
    private var bonusAmount = ""
    /**
     * Holds only pay options whose first channel ref is "cloud". Tile taps look up price, title,
     * purchaseCount and highAmountStatus here by productNo.
     */
    private var productList = ArrayList<RechargeApi.PayOptions>()
    /**
     * These three fields are written by a tile tap only when its productNo matches an entry in
     * productList; otherwise they keep their previous values.
     */
    private var selectedProductId: String = ""
    private var productPrice: String = ""
    private var productTitle: String = ""
    private var paymentStrategy: BasePayStrategy? = null
    private var bannerContent: String = ""
    private var bannerLink: String = ""
    private var payButtonVisible: Boolean = false
    private var orderId: String? = null
    private var extraStats = JSONObject()
    private var customerServiceUrl: String? = null
    private var recommendRole: YunRoleApi.PremiumFeature2? = null
    private var selectedIndex: Int = 0
    private var rechargeAdapter: RechargeAdapter? = null
    private var payMode = "book_recharge"
    private var marketChannel = "sxy"
    private var marketCode = ""
    private var vipInfo: CloudApi.UserVipInfo? = null
    /**
     * Null until createRechargeDialog binds them.
     */
    private var walletNameTv: TextView? = null
    private var walletBalanceTv: TextView? = null
    /**
     * The transition is set after super.finish so that it applies to the closing animation, with
     * no exit animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(TransR.anim.activity_open_nothing, 0)
    }

    /**
     * Reads the night bits from mContext's current configuration rather than from newConfig. Both
     * "no" and "yes" finish the activity, so only an undefined night mode keeps it open; super is
     * still called afterwards.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        when (mContext.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_NO -> {
                finish()
            }

            Configuration.UI_MODE_NIGHT_YES -> {
                finish()
            }
        }
        super.onConfigurationChanged(newConfig)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the content lay out behind the status bar, which is then made transparent.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = Color.TRANSPARENT
        setContentView(R.layout.activity_mask)
        overridePendingTransition(TransR.anim.activity_open_bottom, 0)
        // The loading dialog is shown before requests start. Observers registered after them still
        // get any value already set once the activity is started, because LiveData delivers its
        // latest value to a new active observer.
        showLoading()
        readIntentExtras()
        subscribeUi()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Logged on every destroy, whether the user closed the sheet, paid, or the night-mode
        // check finished the activity.
        EventTracker6.logClickWithExtra("香蕉贝充值浮层_关闭浮层", dfrom)
    }

    fun showLoading() {
        loadingDialog.show()
    }

    /**
     * Defaults match those in start(), except dfrom, which falls back to an empty string here.
     */
    private fun readIntentExtras() {
        marketChannel = intent.getStringExtra("marketChannel") ?: "sxy"
        viewModel.loadServiceConfig()
        marketCode = intent.getStringExtra("marketCode") ?: ""
        dfrom = intent.getStringExtra("dfrom") ?: ""
        payMode = intent.getStringExtra("payMode") ?: "book_recharge"
        // On supported devices the three requests wait for the channel-config callback. Otherwise
        // they run at once with channel "7".
        if (isHuaweiSupported) {
            viewModel.queryPayChannelConfig { isHuawei ->
                isHuaweiPay = isHuawei
                // "4" is paired with Huawei pay and "7" with the other path; startPayment uses the
                // same pairing.
                val channel = if (isHuaweiPay) "4" else "7"
                val desc = if (isHuaweiPay) {
                    // Shadows the outer channel. It holds the channel name used in the
                    // description, giving "MyMoney for <channel name>".
                    val channel = ChannelManager.getChannelOrDefault()
                    "MyMoney for $channel"
                } else {
                    "MyMoney"
                }
                viewModel.queryOperationSpaceInfo(payMode)
                viewModel.loadPayOptions(channel, desc)
                // The balance query gets true only for payMode "user_recharge".
                viewModel.queryBalance(payMode == "user_recharge")
            }
        } else {
            viewModel.queryOperationSpaceInfo(payMode)
            viewModel.loadPayOptions("7", "MyMoney")
            viewModel.queryBalance(payMode == "user_recharge")
        }
    }

    private fun subscribeUi() {
        // Only the first notice is used. A null or empty list leaves bannerContent empty, and the
        // sheet then hides its top area. The text is read only when the sheet is built.
        viewModel.recommendData.observe(this, FunctionObserver { itemListResp: OperationApi.PageNoticeInfo ->
            val itemListVo = itemListResp.pageNoticeRespList?.firstOrNull() ?: return@FunctionObserver
            bannerContent = itemListVo.text ?: ""
            bannerLink = itemListVo.url ?: ""
        })
        viewModel.cornerData.observe(this, FunctionObserver { operatorInfoResp: OperationApi.OperationRecommendInfo ->
            rechargeInfo = operatorInfoResp.operationRecommendRespList[0]
            orderId = operatorInfoResp.operationRecommendRespList[0].identityCode
            customerServiceUrl = operatorInfoResp.operationRecommendRespList[0].url
            // For book recharges the premium feature is requested by identityCode, while
            // payOptionsData requests it by payMode.
            if (payMode == "book_recharge") {
                viewModel.loadPremiumFeature(orderId)
            }
        })
        // The arrival of bannerData is what shows the sheet. Tiles are built from whatever
        // productList holds at that moment, and the sheet is created only once.
        viewModel.bannerData.observe(this, FunctionObserver { cornerData: OperationApi.OperationCornerInfo? ->
            loadingDialog.dismiss()
            updateRechargeNumbers(cornerData)
            if (rechargeDialog == null) {
                rechargeDialog = createRechargeDialog()
            }
            rechargeDialog?.apply {
                // Any dismissal of the recharge sheet, including the close icon, ends the
                // activity.
                setOnDismissListener { finish() }
            }
            // Skips showing a window on an activity that is already finishing.
            if (!isFinishing) {
                rechargeDialog?.show()
            }
            EventTracker6.logViewWithExtra("香蕉贝充值浮层", dfrom)
        })
        viewModel.vipGiftData.observe(this, FunctionObserver { info: CloudApi.UserVipInfo? ->
            vipInfo = info
        })
        // Any value on this stream is handled as a failure: toast, disabled notification, then
        // finish.
        viewModel.operationSpaceData.observe(this, FunctionObserver { _: Any? ->
            loadingDialog.dismiss()
            ToastUtils.show("充值异常")
            RechargeListenerManager.notifyEnabledChanged(false)
            finish()
        })
        // A null option list is a failure. Otherwise matching options are appended, so a repeated
        // emission adds them again.
        viewModel.payOptionsData.observe(this, FunctionObserver { payOptions: List<RechargeApi.PayOptions>? ->
            if (payOptions == null) {
                loadingDialog.dismiss()
                ToastUtils.show("获取充值档位信息异常")
                RechargeListenerManager.notifyEnabledChanged(false)
                finish()
                return@FunctionObserver
            }
            // Example: if the options' first channel refs are "cloud", "web" and "cloud", then two
            // options are appended.
            payOptions.filter { it.channelRefs[0].channel == "cloud" }.forEach { item ->
                productList.add(item)
            }
            viewModel.loadPremiumFeature(payMode)
        })
        // A null order only shows a toast, so the sheet stays open for another tap.
        viewModel.payUrlData.observe(this, FunctionObserver { order: RechargeApi.Recharge? ->
            if (order == null) {
                if (loadingDialog.isShowing) {
                    loadingDialog.dismiss()
                }
                ToastUtils.show("获取订单信息异常")
                return@FunctionObserver
            }

            // A new strategy object is built for each order, following the current isHuaweiPay.
            paymentStrategy = if (isHuaweiPay) {
                HwPay(mContext)
            } else {
                WeChatPay(mContext)
            }
            // The JSON in paramValue is parsed into the SDK request. The Huawei path also passes
            // orderNo.
            when(paymentStrategy) {
                is WeChatPay -> {
                    val req : PayReq? = buildWeChatPayRequest(order.userPayInfo.paramValue)
                    (paymentStrategy!! as WeChatPay).setPayParams(req!!)
                }
                else -> {
                    val req : PurchaseIntentReq? = buildHuaweiPurchaseRequest(order.userPayInfo.paramValue)
                    (paymentStrategy!! as HwPay).setPayParams(req!!, order.orderNo)
                }
            }
            // The loading dialog is closed before control passes to the pay SDK.
            if (loadingDialog.isShowing) {
                loadingDialog.dismiss()
            }
            paymentStrategy?.doPay {
                val (result, message) = it
                // Counts as a cancel when the result is false and the message contains both "支付"
                // and "取消", contains the install-WeChat message, or is empty. Example: (false,
                // "支付已取消") takes this branch, while (false, "网络错误") opens the failure sheet.
                if (!result && (message.contains("支付") && message.contains("取消") || message.contains("支付失败，请先安装微信")||message=="")) {
                    // On the WeChat path the tile is deselected and rebound so it can be tapped
                    // again. The Huawei path keeps the selection.
                    if(!isHuaweiPay) {
                        rechargeNumbers[selectedIndex].setSelected(false)
                        rechargeAdapter?.setRechargeItems(rechargeNumbers)
                        rechargeAdapter?.notifyItemChanged(selectedIndex)
                    }
                    if(message.contains("支付失败，请先安装微信")){
                        ToastUtils.show("支付失败，请先安装微信")
                    }else{
                        ToastUtils.show("你已取消支付")
                    }
                } else {
                    // Success, and failures with any other message, open a result sheet. Its
                    // dismissal calls mContext.finish().
                    resultDialog = createResultDialog(result)
                    if (!isFinishing) {
                        resultDialog?.show()
                    }
                    resultDialog?.apply {
                        setOnDismissListener { mContext.finish() }
                    }
                }
                // The raw result is reported on every callback path, cancels included.
                RechargeListenerManager.notifyEnabledChanged(result)
                if (result) {
                    BaseActivity.logInfoTagged("香蕉贝充值结果浮层_充值成功", dfrom)
                } else {
                    BaseActivity.logInfoTagged("香蕉贝充值结果浮层_充值失败", dfrom)
                }
            }
        })
        viewModel.premiumFeatureData.observe(this, FunctionObserver { premiumFeature: YunRoleApi.PremiumFeature2? ->
            recommendRole = premiumFeature
        })

        viewModel.balance.observe(this, FunctionObserver { balance: String? ->
            showBalance(balance)
        })
    }

    /**
     * Appends the "贝" unit to the balance. For user recharges it stops there; otherwise it shows
     * the current book's name when StoreManager has one.
     */
    private fun showBalance(balance: String?) {
        walletBalanceTv?.text = "${balance}贝"
        if(payMode=="user_recharge"){
            return
        }
        val book = StoreManager.getCurrentBook()
        if (walletNameTv!=null && book!=null) {
            // walletNameTv stays null until createRechargeDialog has run, so an earlier
            // balance is applied when the sheet is built.
            walletNameTv?.text = "《${book.bookName}》"
        }
    }

    /**
     * Builds the recharge sheet, binds the wallet views, and wires the tile grid to the selection
     * logic. bannerData calls it once.
     */
    private fun createRechargeDialog(): BottomSheetDialog {
        val rechargeDialog = BottomSheetDialog(mContext)
        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_recharge, null)
        rechargeDialog.ownerActivity = this
        // Outside taps must not dismiss the sheet, because any dismissal finishes the activity.
        rechargeDialog.setCanceledOnTouchOutside(false)
        rechargeDialog.setContentView(view)
        (view.parent as ViewGroup).setBackgroundResource(R.drawable.home_main_dialog_bg)
        val llTop = view.findViewById<LinearLayout>(R.id.aty_ll)
        val rechargeTop: TextView = view.findViewById(R.id.recharge_top)
        val llProtocol = view.findViewById<LinearLayout>(R.id.sui_protocol_ll)
        val btnConfirm = view.findViewById<SuiMainButton>(R.id.confirm_pay)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val tvProtocol = view.findViewById<TextView>(R.id.sui_service_protocol)
        val cbProtocol = view.findViewById<CheckBox>(R.id.privacy_cb)
        val rvNumbers = view.findViewById<RecyclerView>(R.id.money_rv)
        val vipGiftLl = view.findViewById<LinearLayout>(R.id.vip_gift_ll)
        val vipIconIv = view.findViewById<ImageView>(R.id.vip_level_icon_iv)
        val vipGiftTv = view.findViewById<TextView>(R.id.gift_bay_right_tv)
        val vipGiftCountTv = view.findViewById<TextView>(R.id.gift_bay_right_count_tv)
        walletNameTv = view.findViewById<TextView>(R.id.wallet_name_tv)
        walletBalanceTv = view.findViewById<TextView>(R.id.wallet_balance_tv)
        // Replays the latest balance into the newly bound views.
        viewModel.balance.value?.let(::showBalance)
        // 默认不展示会员赠贝行
        vipGiftLl.visibility = View.GONE
        // The protocol box starts checked, so the confirm button works unless the user unchecks
        // it.
        cbProtocol.isChecked = true
        tvProtocol.setOnClickListener(::onServiceAgreementClick)
        val vipInfo = vipInfo
        // The gift row appears only for vipStatus "1" with vipType "0" and a non-empty gift text.
        if (vipInfo != null && vipInfo.vipStatus == "1" && vipInfo.vipType == "0") {
            val vipGiftBayRightText: String? = vipInfo.giftBayRightText
            if (!vipGiftBayRightText.isNullOrEmpty()){
                vipGiftLl.visibility = View.VISIBLE
                vipIconIv.load(vipInfo.vipIcon)
                vipGiftTv.text = vipInfo.giftBayRightText
                vipGiftCountTv.text = vipInfo.giftBayRightCountText
            }
        }
        ivClose.setOnClickListener(::onDialogCloseClick)
        // With banner text, the top area is shown and its exposure is logged as JSON with dfrom
        // and content. Without it, the area is hidden and the grid's bottom margin is set to 38
        // px.
        if (bannerContent != "") {
            llTop.visibility = View.VISIBLE
            val jsonObject = JSONObject()
            jsonObject.putOpt("dfrom", dfrom)
            jsonObject.putOpt("content", bannerContent)
            EventTracker6.logViewWithExtra("香蕉贝充值浮层_顶部运营位_曝光", jsonObject.toString())
        } else {
            val params = rvNumbers.layoutParams as LinearLayout.LayoutParams
            params.bottomMargin = 38
            llTop.visibility = View.GONE
        }
        cbProtocol.setOnClickListener { view -> onProtocolCheckChanged(cbProtocol, view) }
        btnConfirm.setOnClickListener { view ->
            onConfirmPayClick(cbProtocol, view)
        }
        rechargeTop.text = bannerContent
        rechargeTop.setOnClickListener(::onTopBannerClick)
        // Three columns, so the six-tile limit fills two rows.
        rvNumbers.layoutManager = GridLayoutManager(mContext, 3)
        rechargeAdapter = RechargeAdapter(object :RechargeAdapter.OnRechargeListener{
            // Scans productList for the tapped productNo and copies that product's price, title
            // and purchase count into the selection fields.
            override fun onRechargeSelected(rechargeNumber: RechargeItem, i: Int) {
                selectedProductId = rechargeNumber.getProductNo()
                selectedIndex = i
                for (productItem in productList) {
                    if (productItem.productNo == selectedProductId) {
                        productPrice = productItem.totalPayAmount
                        productTitle = productItem.productType.toString()
                        bonusAmount = productItem.purchaseCount
                        // A product flagged 1 makes the user confirm through the protocol and
                        // button. The return skips the tap event and immediate payment.
                        if (productItem.highAmountStatus == 1) {
                            llProtocol.visibility = View.VISIBLE
                            btnConfirm.visibility = View.VISIBLE
                            payButtonVisible = true
                            reportPayButtonExposure()
                            return
                        }
                    }
                }
                // This runs once after the loop when no product returns, so the hide and the
                // click event happen once per tap.
                llProtocol.visibility = View.GONE
                btnConfirm.visibility = View.GONE
                payButtonVisible = false
                // The event name includes the corner text when the tile has one.
                if (rechargeNumber.getCornerText() != "") {
                    EventTracker6.logClickWithExtra("香蕉贝充值浮层_选择档位_${rechargeNumber.getProductName()}_${rechargeNumber.getCornerText()}", dfrom)
                } else {
                    EventTracker6.logClickWithExtra("香蕉贝充值浮层_选择档位_${rechargeNumber.getProductName()}", dfrom)
                }
                // Unflagged tiles start payment directly on tap.
                if (!payButtonVisible) {
                    startPayment(payMode)
                }
            }
        })
        rechargeAdapter?.setRechargeItems(rechargeNumbers)
        rvNumbers.adapter = rechargeAdapter
        return rechargeDialog
    }

    /**
     * Builds a result sheet for one payment outcome; a new sheet is created for each result.
     */
    private fun createResultDialog(paySuccess: Boolean): BottomSheetDialog {
        val resultDialog = BottomSheetDialog(mContext)
        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_recharge_result, null)
        resultDialog.ownerActivity = this
        resultDialog.setCanceledOnTouchOutside(false)
        resultDialog.setContentView(view)
        (view.parent as ViewGroup).setBackgroundResource(R.drawable.home_main_dialog_bg)
        val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(view.parent as View)
        // The peek height starts at 60% of the screen height, for example 1200 px on a 2000 px
        // screen, and the sheet opens expanded.
        behavior.setPeekHeight((ScreenUtils.getScreenHeight(resultDialog.context) * 0.6f).toInt())
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        val adWrapperView = view.findViewById<AdWrapperView>(R.id.ad_view)
        val btnConfirm = view.findViewById<Button>(R.id.confirm_btn)
        val tvContact = view.findViewById<TextView>(R.id.contact_customer_tv)
        val tvTip = view.findViewById<TextView>(R.id.tip_tv)
        val tvResult = view.findViewById<TextView>(R.id.recharge_tv)
        val tvTipContact = view.findViewById<TextView>(R.id.tip_contact_customer_tv)
        val clRecommend = view.findViewById<ConstraintLayout>(R.id.recommend_cl)
        val ivResult = view.findViewById<ImageView>(R.id.recharge_result_iv)
        val tvRecommend1 = view.findViewById<TextView>(R.id.recommend_tv_1)
        val tvRecommend2 = view.findViewById<TextView>(R.id.recommend_tv_2)
        val ivRecommend = view.findViewById<ImageView>(R.id.recommend_iv)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        if (paySuccess) {
            // The success branch replaces the peek height with a fixed 580 px.
            behavior.peekHeight = 580
            tvResult.text = "充值成功"
            // Requests an ad and observes adConfigData with the activity as owner. Each success
            // sheet adds another observer.
            viewModel.loadAd(payMode)
            viewModel.adConfigData.observe(this) { adConfigBean: ConfigBean? ->
                if (adConfigBean == null) return@observe
                // The ad view is shown only for the VIS platform, but the exposure event and click
                // handler are set for any non-null config.
                if (adConfigBean.getAdPlatform() === AdPlatform.VIS) {
                    adWrapperView.visibility = View.VISIBLE
                    adWrapperView.setClosable(false)
                    adWrapperView.setRadius(25F)
                    adWrapperView.setAdConfig(AdViewController(adConfigBean))
                }
                val jsonObject = JSONObject()
                jsonObject.putOpt("dfrom", dfrom)
                jsonObject.putOpt("plan_id", adConfigBean.getPlanId())
                EventTracker6.logViewWithExtra("香蕉贝充值结果浮层_广告位_曝光", jsonObject.toString())
                adWrapperView.onClickAd = {
                    adConfigBean.getGotoUrl().openDeepLink()
                    EventTracker6.logClickWithExtra("香蕉贝充值结果浮层_广告位_点击", jsonObject.toString())
                }
            }
            // recommendRole comes from premiumFeatureData. When it is present, the recommendation
            // block and tip are shown.
            val premiumFeature = recommendRole
            if (premiumFeature != null) {
                clRecommend.visibility = View.VISIBLE
                tvTip.visibility = View.VISIBLE
                tvRecommend1.text = premiumFeature.name
                tvRecommend2.text = premiumFeature.desc
                ivRecommend.load(premiumFeature.iconUrl)
                val feature = premiumFeature.name.orEmpty()
                // The feature name is captured once, so the click event name matches the exposure
                // event name.
                clRecommend.setOnClickListener { onRecommendClick(feature, it) }
                EventTracker6.logViewWithExtra("香蕉贝充值结果浮层_推荐位_${feature}_曝光", dfrom)
            } else {
                clRecommend.visibility = View.GONE
                tvTip.visibility = View.GONE
            }
            if (adConfig != null) {
                EventTracker6.logViewWithExtra("香蕉贝充值结果浮层_广告位_曝光", extraStats.toString())
            }
            tvContact.visibility = View.GONE
        } else {
            // The failure layout shows contact options, retry text and the fail icon.
            tvResult.text = "充值失败"
            clRecommend.visibility = View.GONE
            tvTip.visibility = View.GONE
            tvContact.visibility = View.VISIBLE
            tvTipContact.visibility = View.VISIBLE
            btnConfirm.text = "重新充值"
            ivResult.background = ContextCompat.getDrawable(mContext, PritaroR.drawable.dialog_fail)
        }
        // paySuccess is captured so that the close and bottom buttons log and act for this
        // outcome.
        ivClose.setOnClickListener { view -> onResultCloseClick(paySuccess, view) }
        btnConfirm.setOnClickListener { view ->
            onResultRetryClick(
                paySuccess,
                view
            )
        }
        tvContact.setOnClickListener(::onContactServiceClick)
        return resultDialog
    }

    /**
     * Shows the loading dialog and requests an order for the last selected tile. paymentType is
     * forwarded as the second argument; both callers pass payMode.
     */
    private fun startPayment(paymentType: String) {
        loadingDialog.setMessage("正启动支付")
        loadingDialog.show()
        var payChannel = "7"
        if(isHuaweiPay){
            payChannel = "4"
        }
        // The price and product number come from the last tapped tile.
        viewModel.loadPayUrl(
            RechargeApi.QueryBody(
                orderType = payMode,
                payType = payChannel,
                totalPayAmount = productPrice,
                marketChannel = marketChannel,
                marketCode = marketCode,
                productId = selectedProductId
            ),
            paymentType
        )
    }

    /**
     * Missing productId becomes an empty string and missing priceType defaults to "0" before
     * toInt. Malformed JSON returns null.
     */
    private fun buildHuaweiPurchaseRequest(params: String): PurchaseIntentReq? {
        return try {
            val jsonObject = JSONObject(params)
            PurchaseIntentReq().apply {
                productId = jsonObject.optString("productId")
                priceType = jsonObject.optString("priceType", "0").toInt()
                developerPayload = jsonObject.optString("developerPayLoad") ?: ""
            }
        } catch (e: JSONException) {
            null
        }
    }

    /**
     * getString throws JSONException for any missing key, so one absent field returns null. mchId
     * maps to partnerId, and packageValue is the fixed value the WeChat SDK expects for app
     * payment.
     */
    private fun buildWeChatPayRequest(params: String): PayReq? {
        return try {
            val jsonObject = JSONObject(params)
            PayReq().apply {
                appId = jsonObject.getString("appId")
                partnerId = jsonObject.getString("mchId")
                prepayId = jsonObject.getString("prepayId")
                nonceStr = jsonObject.getString("nonceStr")
                timeStamp = jsonObject.getString("timeStamp")
                sign = jsonObject.getString("sign")
                packageValue = "Sign=WXPay"
            }
        } catch (e: JSONException) {
            null
        }
    }

    /**
     * The event name embeds the pay method and selectedProductId after "¥".
     */
    private fun reportPayButtonExposure() {
        if(isHuaweiPay){
            EventTracker6.logViewWithExtra("香蕉贝充值浮层_底部按钮_华为支付_¥${selectedProductId}_曝光", dfrom)
        }else{
            EventTracker6.logViewWithExtra("香蕉贝充值浮层_底部按钮_微信支付_¥${selectedProductId}_曝光", dfrom)
        }
    }

    /**
     * Appends up to limit tiles from productList in order, then copies corner texts by position.
     * Example: with 8 products and 3 corner entries, 6 tiles are added and the first 3 get corner
     * text.
     */
    private fun updateRechargeNumbers(data: OperationApi.OperationCornerInfo?, limit: Int = 6) {
        var num = 0
        for (payOption in productList) {
            if (num >= limit) break
            val rechargeItem = RechargeItem()
            rechargeItem.setProductNo(payOption.productNo)
            rechargeItem.setProductName(payOption.productName)
            rechargeItem.setMoney(payOption.totalPayAmount)
            rechargeNumbers.add(rechargeItem)
            num++
        }
        val list = data?.operationCornerRespList
        if (list.isNotEmptyCollection()) {
            // The smaller size bounds the loop, so neither list is indexed past its end.
            val min = Math.min(list!!.size, num)
            for (i in 0 until min) {
                rechargeNumbers[i].setCornerText(list[i].text)
            }
        }
    }

    /**
     * Public deep links are routed directly; any other non-empty URL opens the forum detail page
     * with the service title. The click is logged even when the URL is empty.
     */
    private fun onContactServiceClick(view: View) {
        if (!TextUtils.isEmpty(viewModel.serviceUrl)) {
            if (DeepLinkRoute.isPublicDeepLink(viewModel.serviceUrl)) {
                MRouter.get().build(Uri.parse(viewModel.serviceUrl)).navigation(mContext)
            } else {
                MRouter.get().build("/forum/detail").withString("url", viewModel.serviceUrl).withString("extraTitle", viewModel.serviceTitle).navigation(mContext)
            }
        }
        EventTracker6.logClickWithExtra("香蕉贝充值结果浮层_充值失败_联系客服", dfrom)
    }

    /**
     * Does nothing when no banner link arrived.
     */
    private fun onTopBannerClick(view: View) {
        if (bannerLink.isNotEmpty()) {
            bannerLink.openDeepLink()
            val jsonObject = JSONObject()
            jsonObject.putOpt("dfrom", dfrom)
            jsonObject.putOpt("content", bannerContent)
            EventTracker6.logClickWithExtra("香蕉贝充值浮层_顶部运营位_点击", jsonObject.toString())
        }
    }

    private fun onServiceAgreementClick(view: View) {
        MRouter.get().build("/finance/web").withString("url", CloudPageUrls.upgradeProtocolPage).navigation()
        EventTracker6.logClickWithExtra("香蕉贝充值浮层_香蕉贝服务协议", dfrom)
    }

    /**
     * Dismissing triggers the finish listener; listeners are notified with amount 0.
     */
    private fun onDialogCloseClick(view: View) {
        rechargeDialog?.dismiss()
        RechargeListenerManager.notifyAmountChanged(0)
    }

    /**
     * CheckBox toggles before its click listener runs, so isChecked is already the new state here.
     */
    private fun onProtocolCheckChanged(cbProtocol: CheckBox, view: View) {
        if (cbProtocol.isChecked) {
            EventTracker6.logClickWithExtra("香蕉贝充值浮层_选择协议_选中", dfrom)
        } else {
            EventTracker6.logClickWithExtra("香蕉贝充值浮层_选择协议_取消选中", dfrom)
        }
    }

    /**
     * Payment starts only with the protocol box checked; otherwise a toast asks for consent.
     */
    private fun onConfirmPayClick(cbProtocol: CheckBox, view: View) {
        if (!cbProtocol.isChecked) {
            ToastUtils.show("请勾选已阅读并同意协议")
            return
        }
        startPayment(payMode)
        if(isHuaweiPay) {
            EventTracker6.logClickWithExtra("香蕉贝充值浮层_底部按钮_华为支付_¥${selectedProductId}_点击", dfrom)
        }else{
            EventTracker6.logClickWithExtra("香蕉贝充值浮层_底部按钮_微信支付_¥${selectedProductId}_点击", dfrom)
        }
    }

    /**
     * Opens the customer-service URL taken from the first recommendation entry.
     */
    private fun onRecommendClick(feature: String, view: View) {
        CustomerServiceHelper.open(mContext, customerServiceUrl)
        EventTracker6.logClickWithExtra("香蕉贝充值结果浮层_推荐位_${feature}_点击", dfrom)
    }

    /**
     * Closing the result sheet finishes the activity through its dismiss listener, then notifies
     * listeners with 0.
     */
    private fun onResultCloseClick(paySuccess: Boolean, view: View) {
        resultDialog?.dismiss()
        if (paySuccess) {
            EventTracker6.logClickWithExtra("香蕉贝充值结果浮层_充值成功_关闭浮层", dfrom)
        } else {
            EventTracker6.logClickWithExtra("香蕉贝充值结果浮层_充值失败_关闭浮层", dfrom)

        }
        RechargeListenerManager.notifyAmountChanged(0)
    }

    /**
     * On success the listeners get 1. On failure a fresh RechargeActivity starts with only dfrom
     * and payMode, so marketChannel and marketCode return to "sxy" and "", and this activity
     * finishes on dismiss.
     */
    private fun onResultRetryClick(paySuccess: Boolean, view: View) {
        resultDialog?.dismiss()
        if (paySuccess) {
            RechargeListenerManager.notifyAmountChanged(1)
            EventTracker6.logClickWithExtra("香蕉贝充值结果浮层_充值成功_底部按钮_我知道了", dfrom)
        } else {
            start(mContext, dfrom, payMode)
            EventTracker6.logClickWithExtra("香蕉贝充值结果浮层_充值失败_底部按钮_重新充值", dfrom)
        }
    }

    /**
     * Wraps one lambda as both a LiveData Observer and a Function1; onChanged and invoke both
     * forward to it.
     */
    private inner class FunctionObserver<T>(private val function: Function1<T, Unit>) : Observer<T>, Function1<T, Unit> {
        override fun onChanged(value: T) {
            function(value)
        }

        override fun invoke(value: T) {
            function(value)
        }
    }

    companion object {
        /**
         * Puts every parameter into the intent under the keys readIntentExtras reads. The defaults
         * describe a book recharge from the account-book settings button.
         */
        fun start(
            context: Context,
            dfrom: String = "APP原生_账本设置页充值按钮",
            payMode: String = "book_recharge",
            marketChannel: String = "sxy",
            marketCode: String = ""
        ) {
            val intent = Intent(context, RechargeActivity::class.java)
            intent.putExtra("dfrom", dfrom)
            intent.putExtra("payMode", payMode)
            intent.putExtra("marketChannel", marketChannel)
            intent.putExtra("marketCode", marketCode)
            context.startActivity(intent)
        }
    }
}
