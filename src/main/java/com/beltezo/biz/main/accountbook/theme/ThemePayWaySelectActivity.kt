/*
 * Runs the purchase screen for one theme: it is launched for a result with a ThemeVo, shows that
 * theme's name, description, price and thumbnail, and offers a single payment channel. Tapping pay
 * asks ThemeListPresenter for an order, and the activity, passed to the presenter as its
 * PayResultListener, gets the order parameters in getThemeOrder. It hands these to the Huawei or
 * WeChat pay strategy. On success, the Huawei path finishes at once, while the WeChat path asks
 * the presenter to confirm ownership and finishes in onBuyResult. The caller then gets RESULT_OK
 * with the theme. One progress dialog field is shared by every step: it is opened before each
 * asynchronous call and dismissed when its answer arrives.
 */
package com.beltezo.biz.main.accountbook.theme

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import coil.request.ImageRequest
import com.beltezo.account.R
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.model.ThemeVo
import com.beltezo.vendor.pay.HwPay
import com.beltezo.widget.PayWayChooseView
import com.ixterio.paylib.base.BasePayStrategy
import com.ixterio.paylib.wechat.WeChatPay
import java.util.Arrays
import java.util.concurrent.TimeUnit
import unnamed.ChannelManager
import unnamed.CommonUnit
import unnamed.ImageLoaderProvider as ImageLoader3
import unnamed.LogHelper
import unnamed.NetworkUtils2
import unnamed.PayResultListener
import unnamed.ProgressDialog2
import coil.transform.RoundedCornersTransformation
import com.jakewharton.rxbinding2.view.RxView
import unnamed.ThemeListPresenter
import unnamed.ToastUtils
import unnamed.EventTracker2
import unnamed.dimensionToPx
import unnamed.dipToPx
import unnamed.getStatusBarHeight

class ThemePayWaySelectActivity : BaseToolBarActivity(), PayResultListener {
    private var themeVo: ThemeVo? = null

    private var payBtn: TextView? = null
    private var topPriceTv: TextView? = null
    private var bottomPriceTv: TextView? = null
    private var productIv: ImageView? = null
    private var productNameTv: TextView? = null
    private var productDescTv: TextView? = null
    private var payWayChooseView: PayWayChooseView? = null

    /** 等待弹框 */
    private var mProgressDialog: ProgressDialog2? = null

    /** 支付 Presenter */
    private var payPresenter: ThemeListPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_product_pay)
        // If the extra is missing, the activity closes before any view work, so every later
        // themeVo!! relies on this check.
        themeVo = intent.getSerializableExtra("extra.themeVo") as ThemeVo?
        if (themeVo == null) {
            finish()
            return
        }
        setBackTitle("主题购买")
        EventTracker2.trackEvent("主题购买支付页", themeVo!!.id)
        bindViews()
        // bindViews must run first, because the click listener and setupToolbar dereference the
        // view fields it fills.
        initPayClickListener()
        setupToolbar()
        bindThemeInfo()
    }

    override fun onDestroy() {
        // Closes any open dialog so it does not outlive the window, then disposes the presenter.
        dismissLoadingDialog()
        payPresenter?.dispose()

        super.onDestroy()
    }

    private fun bindViews() {
        payBtn = findViewById(R.id.payBtn)
        bottomPriceTv = findViewById(R.id.bottomPriceTv)
        topPriceTv = findViewById(R.id.topPriceTv)
        productIv = findViewById(R.id.productIv)
        productNameTv = findViewById(R.id.productNameTv)
        productDescTv = findViewById(R.id.productDescTv)
        payWayChooseView = findViewById(R.id.payWayChooseView)
    }

    private fun setupToolbar() {
        val toolbar = findViewById<View>(com.beltezo.R.id.toolbar) as ViewGroup
        val statusHeight: Int = getStatusBarHeight(this)
        toolbar.setPadding(
            toolbar.paddingLeft, statusHeight,
            toolbar.paddingRight, toolbar.paddingBottom
        )
        // Pads the toolbar top by the status bar height and grows it by the same amount. With a
        // 72px status bar and 46dp equal to 138px, it becomes 210px tall.
        toolbar.layoutParams.height =
            statusHeight + dimensionToPx(this, 46f)
        // Only one channel is offered: Huawei pay when HMS is available on a Huawei channel or
        // package, otherwise WeChat.
        if (CommonUnit.isHmsAvailable() && (ChannelManager.isHuaweiChannel() || ChannelManager.isHuaweiProPackage())) {
            payWayChooseView!!.setPayWayList(Arrays.asList(WEILINK_PAY_V3))
        } else {
            payWayChooseView!!.setPayWayList(Arrays.asList(PAY_WE_CHAT))
        }
    }

    private fun bindThemeInfo() {
        payPresenter = ThemeListPresenter(this)
        productNameTv!!.setText(themeVo!!.name)
        // With an empty description, the view keeps its layout text.
        if (!TextUtils.isEmpty(themeVo!!.description)) {
            productDescTv!!.setText(themeVo!!.description)
        }
        // The same unit-less price string fills both the top and bottom labels.
        val price = themeVo!!.showCostWithoutUnit
        topPriceTv!!.setText(price)
        bottomPriceTv!!.setText(price)
        if (!TextUtils.isEmpty(themeVo!!.thumbnailUrl)) {
            productIv?.let {
                val imageUrl = themeVo!!.thumbnailUrl
                // Loads the thumbnail with 4dp rounded corners and shows the same placeholder
                // while loading and on error.
                ImageLoader3.imageLoader(it.context).enqueue(
                    ImageRequest.Builder(it.context)
                        .data(imageUrl)
                        .target(it)
                        .placeholder(com.zenlanix.lib.base.R.drawable.forum_thread_small_placeholder)
                        .error(com.zenlanix.lib.base.R.drawable.forum_thread_small_placeholder)
                        .transformations(RoundedCornersTransformation(dipToPx(this, 4.0f).toFloat()))
                        .build()
                )
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun initPayClickListener() {
        // throttleFirst lets only the first tap in each one-second window through, so taps at 0ms
        // and 400ms start a single order.
        RxView.clicks(payBtn!!)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { obj: Any ->
                if (!NetworkUtils2.isNetworkAvailable(mContext)) {
                    ToastUtils.showRes(com.beltezo.R.string.no_network_tips)
                    return@subscribe
                }
                EventTracker2.trackClick("主题购买支付页_立即支付", themeVo!!.id)
                // 获取选中的支付方式
                val channel: String = payWayChooseView!!.choosePayType
                // With no selected channel, the tap does nothing and no dialog opens.
                if (!TextUtils.isEmpty(channel)) { // 创建订单
                    showLoadingDialog(getString(com.beltezo.R.string.getThemeOrder))
                    payPresenter!!.queryThemeOrder(Integer.valueOf(themeVo!!.id), channel)
                }
            }
    }

    private fun showFailToast(msg: String) {
        dismissLoadingDialog()
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showText(msg)
        }
    }

    private fun finishWithResult() {
        dismissLoadingDialog()
        val resultIntent = Intent()
        // Returns the theme under the same key it arrived with, next to the success flag.
        resultIntent.putExtra("theme_pay_result", true)
        resultIntent.putExtra("extra.themeVo", themeVo)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    private fun showLoadingDialog(msg: String) {
        // An empty message falls back to a "querying payment result" text, which the post-payment
        // check relies on.
        mProgressDialog = ProgressDialog2.createWithMessage(this, if (TextUtils.isEmpty(msg)) "正在查询支付结果..." else msg)
    }

    private fun dismissLoadingDialog() {
        val dialog = mProgressDialog
        // The reference is cleared only when the dialog was showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss()
            mProgressDialog = null
        }
    }

    /**
     * 网络支付
     */
    override fun getThemeOrder(payParams: String) {
        // Order callback from the presenter. The loading dialog closes first, and empty parameters
        // end the flow with a failure toast.
        dismissLoadingDialog()
        if (TextUtils.isEmpty(payParams)) {
            ToastUtils.showText(getString(com.beltezo.R.string.getThemeOrderFail))
            return
        }
        var basePay: BasePayStrategy? = null
        // The channel is read again from the view here rather than kept from the click.
        val channel: String = payWayChooseView!!.choosePayType
        if (WEILINK_PAY_V3 == channel) {
            basePay = HwPay(this)
            basePay.useMyMoneyReport()
        } else if (PAY_WE_CHAT == channel) {
            basePay = WeChatPay(this)
        }
        // If the channel matches neither constant, basePay stays null and no payment starts.
        var pay = basePay?.setParams(payParams)
        pay?.doPay { (success, msg) ->
            if (success) { //购买成功
                EventTracker2.trackEvent("主题购买成功", themeVo!!.id)
                showLoadingDialog("")
                // A Huawei SDK success counts as final. WeChat instead asks the presenter to
                // confirm ownership, and the answer comes back in onBuyResult while the default
                // dialog text shows.
                if (WEILINK_PAY_V3 == channel) { // 华为支付直接跳转结果页面
                    onBuyResult(true)
                } else {
                    payPresenter!!.checkThemeOwned(Integer.valueOf(themeVo!!.id))
                }
            } else {
                if (!TextUtils.isEmpty(msg)) {
                    // The order parameters are logged only when the SDK returned a message.
                    LogHelper.logDetailed("主题", "MyMoney", "ThemePayWaySelectActivi", "theme pay fail params: $payParams")
                }
                // With an empty message, the dialog still closes but no toast appears.
                showFailToast(msg)
            }
        }

    }

    /**
     * The final step of both paths. Success shows a toast and returns the result to the caller;
     * failure shows a contact-support message.
     */
    override fun onBuyResult(isBuySuccess: Boolean) {
        dismissLoadingDialog()
        if (isBuySuccess) {
            ToastUtils.showText(getString(com.beltezo.R.string.buy_theme_success))
            // 回到主题页
            finishWithResult()
        } else {
            showFailToast("支付失败，请联系客服处理")
        }
    }

    companion object {
        /**
         * Channel codes compared with PayWayChooseView.choosePayType and given to setPayWayList.
         */
        private const val WEILINK_PAY_V3 = "hmspayv3"
        private const val PAY_WE_CHAT = "wxpay"

        /**
         * The caller receives the outcome in onActivityResult under requestCode. Only a successful
         * purchase sets RESULT_OK.
         */
        @JvmStatic
        fun start(activity: Activity, requestCode: Int, themeVo: ThemeVo?) {
            val intent = Intent(activity, ThemePayWaySelectActivity::class.java)
            intent.putExtra("extra.themeVo", themeVo)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
