/*
 * Prints a sales receipt for an order on each supported printer of the current account book. The
 * constructor registers with EventBus and starts loading shop info and the printer list; release
 * must be called to unregister and dispose those loads. Each load's subscription is added to this
 * object, and the EntityDao overrides forward it to the shared disposables. A printer-change event
 * reloads the list. printOrder reads whatever shop info and printers have arrived so far.
 */
package com.beltezo.helper

import android.os.Bundle
import com.beltezo.api.BizShopApi
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import com.beltezo.vendor.rxcache.model.CacheMode
import unnamed.AccountBookService
import unnamed.BizOrderInfo
import unnamed.CompositeDisposable2
import io.reactivex.disposables.Disposable
import unnamed.EntityDao
import unnamed.EventBus
import unnamed.GroupedEventReceiver
import unnamed.LogHelper
import unnamed.PrintOrderPayment
import unnamed.PrintOrderTrans
import unnamed.PrinterInfo
import unnamed.RxCacheManager
import unnamed.SalesReceipt
import unnamed.ToastUtil
import unnamed.TypedBase

class PrintService : EntityDao, GroupedEventReceiver {
    /**
     * Resolved once on first use, so a book switch later does not change the book of an existing
     * instance.
     */
    val bookId: Long by lazy { AccountBookService.getCurrentBookId() }
    private val disposables = CompositeDisposable2()

    private val shopApi = BizShopApi.create()
    private var shopInfo: BizShopApi.ShopInfo? = null
    /**
     * Empty until the first load delivers, so printOrder prints nothing and hasEnabledPrinter
     * returns false before then.
     */
    private var printers: List<PrinterInfo> = emptyList()

    init {
        EventBus.register(this)
        loadShopInfo()
        loadPrinters()
    }

    fun release() {
        EventBus.unregister(this)
        disposables.dispose()
    }

    fun loadPrinters() {
        // The book id is part of the cache key, so each book caches its own printer list.
        val key = (bookId.toString() + "-"
                + "printerInfoCacheKey")
        val request = RxCacheManager.wrapRequest(shopApi.getPrinterList(bookId))
                .cacheKey(key)
                .cacheMode(CacheMode.CACHEANDREMOTEDISTINCT)
                .cacheType(object: TypedBase<List<PrinterInfo>>() {})
                .ioToMainFlowable()
                .subscribe({printers = it!!},
                        {LogHelper.errorWithMessage("生意", "bizbook", "PrintService", "loadShopInfo", it)})
        // Registers the subscription through insert, so release disposes it.
        request.addTo(this)
    }

    fun loadShopInfo() {
        val key = (bookId.toString() + "-" + "shopInfo")
        val request = RxCacheManager.wrapRequest(shopApi.getShopInfo(bookId))
                .cacheKey(key)
                .cacheMode(CacheMode.CACHEANDREMOTEDISTINCT)
                .cacheType(object: TypedBase<BizShopApi.ShopInfo>() {})
                .ioToMainFlowable()
                .subscribe({shopInfo = it},
                        {LogHelper.errorWithMessage("生意", "bizbook", "PrintService", "loadShopInfo", it)})
        request.addTo(this)
    }

    fun printOrder(orderInfo: BizOrderInfo) {
        SalesReceipt().apply {
            val shopName = shopInfo?.name
            // A null or blank shop name becomes the default shop name.
            this.shopName = if (shopName.isNullOrBlank()) "默认店铺" else shopInfo?.name ?: ""

            this.qrCode = shopInfo?.storeVipUrl ?: ""
            this.footer = "扫码免费加入会员，享受会员福利"
            this.productTypeName = if (BizBookHelper.isBeautyBook()) "服务名" else "商品"

            this.transList = orderInfo.transList.map {
                PrintOrderTrans(it.product.name, it.count, it.product.price)
            }
            this.totalAmount = orderInfo.orderPrice
            this.vipAmount = orderInfo.memberDiscount
            this.couponAmount = orderInfo.couponDiscount
            this.checkoutAmount = orderInfo.orderRealPrice
            this.payments = orderInfo.payment.map {
                PrintOrderPayment(
                        when(it.key) {
                            0 -> "会员支付"
                            1 -> "现金支付"
                            else -> "扫码支付"
                        }, it.value)
            }
            this.orderTime = orderInfo.tradeDate
            this.orderNo = orderInfo.orderNo
            this.operator = orderInfo.orderOperator
        }.let {receipt ->
            // 打印
            printers.filter { it.isSupported() }.forEach {print ->
                print.toDeviceModel()?.printContent(receipt) {
                    if (!it) {
                        ToastUtil.show("${print.name} 打印失败")
                    }
                }
            }
        }
    }

    /**
     * The three Disposable methods delegate to the shared container that release disposes.
     */
    override fun insert(d: Disposable): Boolean {
        return disposables.insert(d)
    }

    override fun update2(d: Disposable): Boolean {
        return disposables.update2(d)
    }

    override fun delete(d: Disposable): Boolean {
        return disposables.delete(d)
    }

    override fun getGroup(): String {
        return ""
    }

    /**
     * Only the printer-change event is handled, and getSupportedKeys lists that same key.
     */
    override fun onReceive2(event: String, eventArgs: Bundle) {
        when(event) {
            "user_printer_info_change" -> loadPrinters()
        }
    }

    override fun getSupportedKeys(): Array<String> {
        return arrayOf(
                "user_printer_info_change"
        )
    }

    fun hasEnabledPrinter():Boolean {
        printers.forEach {
            if (it.isSupported()) return true
        }
        return false
    }

    companion object

}
