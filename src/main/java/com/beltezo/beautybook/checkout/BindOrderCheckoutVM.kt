/*
 * Runs a checkout screen on top of the shared BizBindOrderCheckout repository. The repository's
 * amounts, member, coupon and cart are mirrored into MediatorLiveData for the view, and user
 * actions write back into the repository. When no order number exists, doCheckout runs local
 * checks and then a server-side order check, and calls itself again once that check succeeds and a
 * payment is selected. Progress text goes to messageLiveData, failures go to errorLiveData or
 * errorEvent, and one-shot outcomes go through EventLiveData. Shop config from loadPrintConfig is
 * written into preferences and decides whether a PrintService is created, used and released.
 */
package com.beltezo.beautybook.checkout

import androidx.lifecycle.MediatorLiveData
import com.zenlanix.lib.base.R
import com.beltezo.api.BizCheckoutApi
import com.beltezo.api.BizCheckoutApi.CheckoutOrderParam
import com.beltezo.api.BizCheckoutApi.CheckoutResult
import com.beltezo.api.BizCouponApi
import com.beltezo.api.BizShopApi
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.base.mvvm.EventLiveData
import com.beltezo.data.BizBindOrderCheckout
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import com.beltezo.helper.PrintService
import com.beltezo.vendor.rxcache.model.CacheMode
import unnamed.BookSharedPreferences
import unnamed.AccountManager
import unnamed.AmountChineseFormatter
import unnamed.AppContextHolder
import unnamed.BaseApplication
import unnamed.CheckoutShopMember
import unnamed.ErrorMessage
import unnamed.EventBus
import unnamed.EventTracker
import unnamed.JsonUtils
import unnamed.LogHelper
import unnamed.NetworkUtils
import unnamed.RxCacheManager
import unnamed.TypedBase
import unnamed.getBookId
import unnamed.toShortString

class BindOrderCheckoutVM : BaseViewModel() {

    /**
     * Created lazily by obtainPrintService and released in onCleared.
     */
    var printService: PrintService? = null

    /**
     * Singleton instance, so its state outlives this view model unless reset is called.
     */
    private val checkoutRepo: BizBindOrderCheckout = BizBindOrderCheckout.instance
    /**
     * The same preferences object that loadPrintConfig overwrites, so later reads see the latest
     * shop config.
     */
    private val printConfig: BookSharedPreferences = BookSharedPreferences.getCurrent()
    /**
     * Mirrors the repository's orderAmount.
     */
    val payableLiveData = MediatorLiveData<Double>().apply {
        addSource(checkoutRepo.orderAmount) {
            value = it
        }
    }
    /**
     * Mirrors the repository's payAmount.
     */
    val discountLiveData = MediatorLiveData<Double>().apply {
        addSource(checkoutRepo.payAmount) {
            value = it
        }
    }

    val selectedCustomer: CheckoutShopMember?
        get() = checkoutRepo.member.value
    val customerLiveData = MediatorLiveData<CheckoutShopMember>().apply {
        addSource(checkoutRepo.member) {
            value = it
        }
    }
    val couponLiveData = MediatorLiveData<BizCouponApi.CheckoutCoupon>().apply {
        addSource(checkoutRepo.coupon) {
            value = it
        }
    }

    /**
     * A null cart posts a null text.
     */
    val cartTextLiveData = MediatorLiveData<String>().apply {
        addSource(checkoutRepo.cart) {
            value = it?.getCountText()
        }
    }

    val memberRequiredEvent = EventLiveData<Boolean>()
    val checkoutResultEvent = EventLiveData<CheckoutResult>()
    /**
     * The Int is a code; the only code sent here is 1, for insufficient member balance.
     */
    val errorEvent = EventLiveData<Pair<Int, String>>()

    /**
     * -10 is both the value before any query and the value passed to the callback on a failed
     * query. Only status 2 is cached.
     */
    private var accountStatus = -10

    /**
     * Creates the service at most once and reuses it. Returns null while print-after-checkout is
     * off, but an already-created service is kept, not released.
     */
    fun obtainPrintService(): PrintService? {
        return if (printConfig.isShopSettingPrintAfterCheckout) {
            printService ?: PrintService().also {
                printService = it
            }
        } else {
            null
        }
    }

    fun loadPrintConfig() {
        val source = BizShopApi.create().getShopConfig(getBookId())
        val key = "${getBookId()}-shopConfigCacheKey"
        RxCacheManager.api(source)
            .cacheKey(key)
            .cacheMode(CacheMode.CACHEANDREMOTEDISTINCT)
            .cacheType(object : TypedBase<BizShopApi.ShopConfig>() {})
            .ioToMainFlowable()
            .subscribe({
                // Only the exact string "1" turns a flag on; any other value, including null,
                // turns it off.
                printConfig.isShopSettingVoiceEnable = it.voiceEnable == "1"
                printConfig.isShopSettingCheckoutAsDefault = it.checkoutAsDefault == "1"
                printConfig.isShopSettingPrintAfterCheckout = it.printAfterCheckout == "1"
                // Creates the print service as soon as printing becomes enabled.
                obtainPrintService()
            }, {
                LogHelper.logException("生意", "bizbook", "BindOrderCheckoutVM", "获取配置失败", it)
            }).addTo(this)
    }

    /**
     * Hand-builds a flat JSON object of four string fields for tracking. A null memberId or
     * couponId is written as an empty string.
     */
    fun logCheckoutParam(param: CheckoutOrderParam) {
        val params = StringBuilder("{")
        params.append("\"实收金额\": \"").append(param.realPrice).append("\"")
        params.append(",\"开单金额\": \"").append(param.orderPrice).append("\"")
        params.append(",\"会员卡\": \"").append(param.memberId ?: "").append("\"")
        params.append(",\"优惠券\": \"").append(param.couponId ?: "").append("\"")
        params.append("}")
        EventTracker.logClickWithExtra(EventTracker.prefixWithBookName("_收银台_扫码收钱_收钱"), params.toString())
    }

    fun resetCheckout() {
        checkoutRepo.reset()
    }

    /**
     * Payment 1 is set when binding an order. Otherwise it is 0 when a member is selected and 2
     * when none is.
     */
    fun switchOrderState(bindOrder: Boolean) {
        if (bindOrder) {
            checkoutRepo.setPayment(1)
        } else {
            if (selectedCustomer != null) {
                checkoutRepo.setPayment(0)
            } else {
                checkoutRepo.setPayment(2)
            }
        }
    }

    /**
     * With no network, only an error is shown and the callback is never invoked.
     */
    fun checkAccountStatus(callback: (Int) -> Unit) {
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.context)) {
            errorLiveData.value = BaseApplication.getString(R.string.network_unavailable_tips)
            return
        }
        // status 2 is final, no need to query again
        if (accountStatus == 2) {
            callback(accountStatus)
        } else {
            messageLiveData.value = "正在查询账户状态..."
            BizCheckoutApi.create().getOpenAccountStatus(getBookId())
                .ioToMainFlowable()
                .subscribe({
                    messageLiveData.value = ""
                    accountStatus = it.status
                    callback(it.status)
                }, {
                    messageLiveData.value = ""
                    // accountStatus is left unchanged, so the next call queries again.
                    callback(-10)
                }).addTo(this)
        }
    }

    fun isPrinterReady(): Boolean {
        // With printing disabled, obtainPrintService returns null and the result is !false = true.
        // With it enabled, the printer state decides.
        return obtainPrintService()?.hasEnabledPrinter() ?: !printConfig.isShopSettingPrintAfterCheckout
    }

    /**
     * The coupon is stored only if checkCoupon accepts it; otherwise its message becomes the
     * error.
     */
    fun chooseCoupon(couponId: String) {
        messageLiveData.value = "查询中"
        checkoutRepo.queryCoupon2(getBookId(), couponId)
            .doOnNext { messageLiveData.value = "" }
            .subscribe({
                val checkResult = checkoutRepo.checkCoupon(it)
                if (!checkResult.first) {
                    errorLiveData.value = checkResult.second
                } else {
                    checkoutRepo.coupon.value = it
                }
            }, {
                errorLiveData.value = ErrorMessage.fromThrowable(it) ?: "卡券信息有误"
            }).addTo(this)
    }

    fun chooseCustomer(phoneOrId: String) {
        messageLiveData.value = "查询中"
        checkoutRepo.queryMemberLevel(getBookId(), phoneOrId)
            .doOnNext { messageLiveData.value = "" }
            .subscribe({
                // Setting member also updates customerLiveData and selectedCustomer.
                checkoutRepo.member.value = it
            }, {
                errorLiveData.value = ErrorMessage.fromThrowable(it) ?: "未找到会员"
            }).addTo(this)
    }

    fun removeCoupon() {
        checkoutRepo.clearCoupon()
    }

    fun removeCustomer() {
        checkoutRepo.clearMember()
    }

    fun doCheckout(scanData: String? = null) {
        val hasOrderNumber = checkoutRepo.hasOrderNumber()
        if (hasOrderNumber) {
            // With an order number, a checkout needs either a selected payment or scan data;
            // otherwise the view is asked for a member.
            if (!checkoutRepo.hasPaymentSelected() && scanData.isNullOrEmpty()) {
                memberRequiredEvent.setValue(true)
                return
            }
            messageLiveData.value = "正在收款"
            // A missing scan code is sent as an empty string.
            checkoutRepo.scanCheckout(getBookId(), scanData ?: "")
                .doOnNext { messageLiveData.value = "" }
                .subscribe({ result ->
                    checkoutResultEvent.setValue(result)
                    // The result event and the order-change broadcast fire for every returned
                    // result; printing, voice and reset happen only on success.
                    if (result.isSuccess()) {
                        // obtain a printer
                        printReceipt(result)

                        // voice
                        if (printConfig.isShopSettingVoiceEnable) {
                            // Speaks the result amount in short string form together with the
                            // result type.
                            AmountChineseFormatter.playAmountFromString(AppContextHolder.getContext(), result.amount.toShortString(), result.type)
                        }
                        // reset
                        checkoutRepo.reset()
                    }
                    // notify order changed
                    EventBus.post("biz_book_order_change")
                }, {
                    errorLiveData.value = ErrorMessage.fromThrowable(it) ?: "收款失败"
                    LogHelper.logException("生意", "bizbook", "BindOrderCheckoutVM", "收款失败", it)
                }).addTo(this)
        } else {
            // Local checks run in this order (amount, coupon, member balance), and the first
            // failure stops the checkout.
            if (!isAmountValid()) {
                errorLiveData.value = "收款金额异常"
                return
            }

            val p = checkoutRepo.checkCoupon()
            if (!p.first) {
                errorLiveData.value = p.second
                return
            }

            if (!checkoutRepo.isMemberBalanceEnough()) {
                // Sent through errorEvent with code 1 rather than errorLiveData, so the view can
                // tell this case apart.
                errorEvent.setValue(Pair(1, "会员余额不足"))
                return
            }

            // Built here only for tracking and error logging; checkOrder2 takes just the book id.
            val param = checkoutRepo.buildOrderParam()
            logCheckoutParam(param)

            messageLiveData.value = "正在校验订单"
            checkoutRepo.checkOrder2(getBookId())
                .doOnNext { messageLiveData.value = "" }
                .subscribe({
                    // After a successful check, this re-enters doCheckout with no scan data, so
                    // the branch taken depends on the repository state at that point.
                    if (checkoutRepo.hasPaymentSelected()) {
                        doCheckout()
                    } else {
                        memberRequiredEvent.setValue(true)
                    }
                }, {
                    errorLiveData.value = ErrorMessage.fromThrowable(it) ?: "订单校验失败"
                    LogHelper.logException("生意", "BindOrderCheckoutVM", "订单校验失败", JsonUtils.toJsonString(param), it)
                }).addTo(this)
        }
    }

    /**
     * Does nothing when printing is disabled. Otherwise it stamps the repository-built receipt
     * with the result's order id, the current time and the operator's name.
     */
    private fun printReceipt(result: CheckoutResult) {
        obtainPrintService()?.apply {
            val receipt = checkoutRepo.buildReceipt()
            receipt.orderNo = result.orderId
            receipt.tradeDate = System.currentTimeMillis()
            receipt.orderOperator = AccountManager.getDisplayName()
            printOrder(receipt)
        }
    }

    /**
     * The view can query this before calling doCheckout.
     */
    fun isAmountValid(): Boolean = checkoutRepo.canCheckout()

    override fun onCleared() {
        // Released before super.onCleared, because the view model's own cleanup comes after this
        // point.
        printService?.release()
        super.onCleared()
    }

    companion object {
    }
}
