/*
 * Holds shared checkout state for one activity: the amount text, its detail line, the operator
 * nickname and a remark, with amount and remark also written to a BizBindOrderCheckout once
 * initBindOrderCheckout has bound one. In biz-book mode, init shows the login key as a fallback
 * nickname and replaces it with the nickname from a cached-then-remote staff query. The amount is
 * kept as display text with commas; amountAsDouble strips the commas and parses the rest.
 * initBindOrderCheckout feeds the order's total back into the amount only when the formatted text
 * differs from the current one.
 */
package com.beltezo.bizbook.checkout

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.beltezo.api.BizStaffApi
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.data.BizBindOrderCheckout
import com.beltezo.data.bean.Staff
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import com.beltezo.helper.BizBookHelper
import com.beltezo.vendor.rxcache.model.CacheMode
import unnamed.AccountManager
import unnamed.RxCacheManager
import unnamed.TypedBase
import unnamed.bookId
import unnamed.toShortString

class BizCheckoutVM : BaseViewModel() {
    val amountLiveData = MediatorLiveData<String?>()
    var bindOrderCheckout: BizBindOrderCheckout? = null
    val amountDetailLiveData = MutableLiveData<String?>()
    val nicknameLiveData = MutableLiveData<String?>()
    /**
     * The remark goes to the bound order first; before initBindOrderCheckout it is only stored
     * here.
     */
    var remark: String = ""
        set(value) {
            bindOrderCheckout?.setRemark(value)
            field = value
        }

    init {
        if (BizBookHelper.isBizBook()) {
            nicknameLiveData.setValue(AccountManager.getLoginKey())
            val disposable =
                RxCacheManager.api(BizStaffApi.create().queryNickname())
                    .cacheKey("$bookId-nickname")
                    .cacheMode(CacheMode.CACHEANDREMOTEDISTINCT)
                    .cacheType(StaffCacheType())
                    .ioToMainFlowable()
                    .subscribe({
                        nicknameLiveData.setValue(it.nickname)
                    }, {
                        // errors are ignored, the fallback nickname stays
                    })
            disposable.addTo(this)
        }
    }

    /**
     * Example: "1,234.50" gives 1234.5; text that doesn't parse gives 0.0.
     */
    val amountAsDouble: Double
        get() {
            var result = 0.0
            try {
                result = plainAmount.toDouble()
            } catch (e: NumberFormatException) {
                // do nothing about this exception
            }
            return result
        }

    val plainAmount
        get() = amount.replace(",", "")

    /**
     * Reading before any value exists stores "0.00" in the LiveData, which also notifies its
     * observers.
     */
    val amount: String
        get() = amountLiveData.value ?: "0.00".also { amountLiveData.setValue(it) }

    fun setAmount(amount: String = "0.00") {
        amountLiveData.setValue(amount)
        bindOrderCheckout?.setTotalAmount(amountAsDouble)
    }

    fun setAmountDetail(amountDetail: String?) {
        amountDetailLiveData.setValue(amountDetail ?: "")
    }

    /**
     * Returns early once an order is bound; if BizBindOrderCheckout.instance is null, nothing is
     * stored and a later call tries again.
     */
    fun initBindOrderCheckout() {
        if (bindOrderCheckout != null) {
            return
        }
        val bindOrder = BizBindOrderCheckout.instance
        bindOrderCheckout = bindOrder
        bindOrder?.let {
            amountLiveData.addSource(it.totalAmount) { value ->
                val newAmount = (value ?: 0.0).toShortString()
                // Comparing the formatted text means a total that is already shown doesn't trigger
                // setAmount and another setTotalAmount.
                if (newAmount != amount) {
                    setAmount(newAmount)
                }
            }
        }
    }

    companion object {
    }

    class StaffCacheType : TypedBase<Staff>()
}
