/*
 * Shows a membership product passed in through intent extras and runs its purchase. The pay button
 * asks ProductPayViewModel to start a payment. The params it posts to statusMessage go to a pay
 * strategy picked by the selected pay type, and the result arrives on payStatus, which finishes
 * the screen with RESULT_OK on success. Each observer resets its LiveData to null after handling
 * it, so every value is acted on once. messageLiveData and errorLiveData drive the loading dialog
 * and the toasts.
 */
package com.beltezo.account.biz.member

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.text.Html
import androidx.lifecycle.ViewModelProvider
import com.zenlanix.lib.base.R
import com.beltezo.account.databinding.LayoutProductPayBinding
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.vendor.pay.HwPay
import com.beltezo.vendor.router.MRouter
import com.ixterio.paylib.base.BasePayStrategy
import com.ixterio.paylib.wechat.WeChatPay
import java.util.concurrent.TimeUnit
import unnamed.ChannelManager
import unnamed.CommonUtil
import unnamed.LogHelper
import unnamed.ProgressDialog2
import unnamed.ToastUtil
import com.jakewharton.rxbinding2.view.RxView

class ProductPayActivity : BaseToolBarActivity() {

    /**
     * Filled from the intent extras by MRouter.get().inject(this) in onCreate; the empty default
     * stays when an extra is missing.
     */
    @JvmField
    var productId: String = ""

    @JvmField
    var productName: String = ""

    @JvmField
    var productCost: String = ""

    @JvmField
    var productDesc: String = ""


    private val viewModel: ProductPayViewModel by lazy {
        ViewModelProvider(this).get(ProductPayViewModel::class.java)
    }

    private lateinit var binding: LayoutProductPayBinding

    private var loadingDialog: ProgressDialog2? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutProductPayBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // This must run before the check below, which reads the injected fields; if id, name or
        // cost is empty, the activity closes without setting up any views.
        MRouter.get().inject(this)

        if (!productId.isNullOrEmpty() &&
            !productName.isNullOrEmpty()
            && !productCost.isNullOrEmpty()
        ) {
            initViews()

            bindSubmitClick()
        } else {
            finish()
        }
    }

    private fun initViews() {
        setBackTitle2("会员购买")
        binding.productNameTv.text = productName
        binding.productDescTv.text = Html.fromHtml(productDesc)
        binding.topPriceTv.text = productCost
        binding.bottomPriceTv.text = productCost
        // For any name that is not one of the four labels, no image is set and the case is only
        // logged.
        when (productName) {
            "季度会员" -> {
                binding.productIv.setImageResource(R.drawable.icon_quarter_member)
            }
            "年度会员" -> {
                binding.productIv.setImageResource(R.drawable.icon_year_member)
            }
            "月度会员" -> {
                binding.productIv.setImageResource(R.drawable.icon_monthly_member)
            }
            "连续月度" -> {
                binding.productIv.setImageResource(R.drawable.icon_continuous_monthly_member)
            }
            else -> {
                LogHelper.logDetailed(
                    "支付",
                    "account",
                    "ProductPayActivity",
                    "会员购买异常，$productName"
                )
            }
        }

        // Only one pay way is offered: hmspayv3 when both the device check and the channel check
        // pass, otherwise wxpay. The chosen type is read back later through choosePayType.
        if (CommonUtil.isHuaweiFamily()
            && (ChannelManager.isHuaweiChannel() || ChannelManager.isHuaweiProPackage())
        ) {
            // 华为支付
            binding.payWayChooseView.setPayWayList(listOf("hmspayv3"))
        } else {
            // 微信支付
            binding.payWayChooseView.setPayWayList(listOf("wxpay"))
        }

        viewModel.statusMessage.observe(this) {
            if (it != null) {
                val payStrategy: BasePayStrategy = if (binding.payWayChooseView.choosePayType == "hmspayv3") {
                    val hwPay = HwPay(this)
                    hwPay.useMyMoneyReport()
                    hwPay
                } else {
                    WeChatPay(this)
                }
                // For hmspayv3, a successful doPay result is taken as final and posted to
                // payStatus directly; for other types, success is confirmed through
                // queryPayStatus.
                payStrategy.setParams(it).doPay { payRes ->
                    if (payRes.success) {
                        if (binding.payWayChooseView.choosePayType == "hmspayv3") {
                            viewModel.payStatus.value = true
                        } else {
                            viewModel.queryPayStatus()
                        }
                    } else {
                        ToastUtil.show("支付失败，请联系客服处理")
                    }
                }
                // Clearing the value stops the same params from starting a second payment if the
                // observer gets the stored value again, for example after a configuration change.
                viewModel.statusMessage.value = null
            }
        }

        viewModel.payStatus.observe(this) {
            if (it != null) {
                if (it) {
                    ToastUtil.show("支付成功")
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    ToastUtil.show("支付失败，请联系客服处理")
                }
                viewModel.payStatus.value = null
            }
        }

        // Each new message replaces the dialog; a null or empty message only dismisses it.
        viewModel.messageLiveData.observe(this) {
            loadingDialog?.dismiss()
            if (!it.isNullOrEmpty()) {
                loadingDialog = ProgressDialog2.FACTORY.createWithMessage(this, it)
            }
        }

        viewModel.errorLiveData.observe(this) {
            loadingDialog?.dismiss()
            if (it != null) {
                ToastUtil.show(it)
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun bindSubmitClick() {
        // throttleFirst ignores further taps for one second after a handled tap, which limits
        // duplicate startPay calls.
        RxView.clicks(binding.payBtn)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                viewModel.startPay(productId, binding.payWayChooseView.choosePayType)
            }
    }

    companion object
}
