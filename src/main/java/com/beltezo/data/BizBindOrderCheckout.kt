/*
 * Holds the state of one checkout, shared through a lazily created singleton: cart, member and
 * coupon sit in LiveData, and each change recomputes the order amount, then the payable amount,
 * and from that the clamped total. checkCoupon validates coupons locally. buildOrderParam feeds
 * checkOrder2, which stores the server's order number that scanCheckout then sends. Changes to
 * cart, member, coupon, remark, total or payment amount empty that order number, so checkOrder2
 * must run again before scanning. buildReceipt reads the same state into an order summary.
 */
package com.beltezo.data

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.beltezo.api.BizCheckoutApi
import com.beltezo.api.BizCouponApi
import com.beltezo.api.BizMemberApi
import com.beltezo.api.scanCheckoutV2
import com.beltezo.data.bean.ChooseItem
import com.beltezo.data.bean.ShoppingCart
import com.beltezo.ext.ioToMainFlowable
import unnamed.BizOrderInfo
import unnamed.CheckoutShopMember
import unnamed.JsonUtils3 as JsonParser2
import io.reactivex.Observable
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.LazyThreadSafetyMode

class BizBindOrderCheckout private constructor() {
    companion object {
        /**
         * SYNCHRONIZED lazy ensures concurrent first accesses still build a single instance.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { BizBindOrderCheckout() }
    }

    /**
     * Follows payAmount but never below 0.0, and is what payments and balance checks use.
     */
    val totalAmount = MediatorLiveData<Double>()
    val orderAmount = MediatorLiveData<Double>()
    /**
     * Cart price after member level and coupon, rounded to 2 places; may be negative.
     */
    val payAmount = MediatorLiveData<Double>()
    val member = MutableLiveData<CheckoutShopMember?>()
    val coupon = MutableLiveData<BizCouponApi.CheckoutCoupon?>()
    val cart = MutableLiveData<ShoppingCart?>()

    private var remark = ""

    /**
     * Keyed by payment type with a 2-place amount string; setPayment leaves a single entry and
     * setTotalAmount empties it.
     */
    private val payments = hashMapOf<Int, String>()
    private var orderNumber = ""

    private var discountText = ""

    /**
     * MediatorLiveData only listens to its sources while it has active observers, so these
     * recalculations run only while payAmount or totalAmount is observed.
     */
    init {
        // A member change with an empty cart resets the order number but leaves the payable amount
        // untouched.
        payAmount.addSource(member) {
            orderNumber = ""
            if (hasValidCart()) {
                recalculatePayable()
            }
        }
        // recalculatePayable may clear the coupon, which re-enters here once with null;
        // clearCoupon skips setting null twice, so there is no loop.
        payAmount.addSource(coupon) {
            orderNumber = ""
            recalculatePayable()
        }
        payAmount.addSource(cart) {
            orderNumber = ""
            // The order amount is refreshed before the payable amount, since both are derived from
            // the same cart.
            updateOrderAmount()
            recalculatePayable()
        }
        totalAmount.addSource(payAmount) {
            val value = it ?: 0.0
            // For example a payable of -5.0 or a null value gives a total of 0.0; each emission
            // also clears payments and the order number.
            this.setTotalAmount(if (value < 0.0) 0.0 else value)
        }
    }

    private fun formatAmount(amount: MutableLiveData<Double>, defaultValue: Double = 0.0): String {
        // Going through the Double's string avoids binary fractions: 12.345 becomes "12.34" under
        // HALF_EVEN, and a null value gives "0.00".
        return BigDecimal(amount.value?.toString() ?: defaultValue.toString()).setScale(2, RoundingMode.HALF_EVEN).toString()
    }

    fun hasValidCart(): Boolean {
        return cart.value != null && cart.value!!.hasItems()
    }

    /**
     * With items and a chosen payment a zero total may be checked out; otherwise the total must be
     * positive, and a null total counts as -1 and fails both.
     */
    fun canCheckout(): Boolean {
        return if (hasValidCart() && hasPaymentSelected()) {
            (totalAmount.value ?: -1.0) >= 0.0
        } else {
            (totalAmount.value ?: -1.0) > 0.0
        }
    }

    /*
     * @return Pair<isValid, message>
     */
    fun checkCoupon(checkCoupon: BizCouponApi.CheckoutCoupon? = null): Pair<Boolean, String> {
        // An explicit argument is checked instead of the stored coupon; no coupon at all counts as
        // valid.
        val validationTarget = checkCoupon ?: this.coupon.value
        if (validationTarget == null) return Pair(true, "")
        // Without an order amount the cart has not been priced yet.
        val orderAmount = this.orderAmount.value ?: return Pair(false, "开单后才能使用卡券")
        val couponStatusInvalid = "卡券不符合使用条件"
        when {
            System.currentTimeMillis() > validationTarget.endTime -> return Pair(false, "卡券已过期")
            System.currentTimeMillis() < validationTarget.beginTime -> return Pair(false, "卡券活动暂未开始")
            // An unbound coupon must have status 1 and meet the amount limit; the message is
            // returned even when the flag is true, so callers read the flag first.
            validationTarget.bindVipId == null -> {
                if (validationTarget.status == 1) {
                    return Pair(orderAmount >= validationTarget.amountLimit, couponStatusInvalid)
                }
            }
            // A member-bound coupon must have status 2 and, if a member is chosen, belong to that
            // member.
            validationTarget.bindVipId != null -> {
                if (validationTarget.status == 2) {
                    if (member.value != null && member.value!!.memberId != validationTarget.bindVipId) {
                        return Pair(false, "卡券不属于当前会员")
                    }
                    // Only the stored coupon is refused for lack of a member; a candidate coupon
                    // passes on the amount limit alone.
                    if (checkCoupon == null && member.value == null) {
                        // the stored coupon is bound to a member, but no member is selected
                        return Pair(false, "卡券不属于当前会员，请重新选择会员")
                    }
                    return Pair(orderAmount >= validationTarget.amountLimit, couponStatusInvalid)
                }
            }
        }
        // Reached when the status does not match the coupon's binding.
        return Pair(false, "卡券已失效")
    }

    fun hasPaymentSelected(): Boolean {
        // Only payment types 0 and 1 count as a selection.
        return payments.containsKey(0) || payments.containsKey(1)
    }

    fun hasOrderNumber(): Boolean {
        return orderNumber.isNotEmpty()
    }

    fun queryCoupon2(bookId: Long, couponId: String): Observable<BizCouponApi.CheckoutCoupon> {
        val checkoutCouponApi = BizCouponApi.create()
        return checkoutCouponApi.queryCoupon(bookId, couponId).ioToMainFlowable()
    }

    fun queryMemberLevel(bookId: Long, phoneOrId: String): Observable<CheckoutShopMember> {
        val memberApi = BizMemberApi.create()
        return memberApi.getMemberLevel(bookId, phoneOrId).ioToMainFlowable()
    }

    fun reset() {
        clearCart()
        clearCoupon()
        clearMember()
        // Runs after the clears, whose mediator callbacks may have set the total to 0.0, so the
        // total ends as null.
        clearTotalAmount()
        payments.clear()
        orderNumber = ""
        setRemark("")
        discountText = ""
    }

    fun setRemark(value: String) {
        if (this.remark != value) {
            this.orderNumber = ""
            this.remark = value
        }
    }

    fun updateOrderAmount() {
        // Uses the base price at level 0, ignoring member pricing.
        val orderAmount: Double = getCartAmountAtLevel()
            .setScale(2, RoundingMode.HALF_EVEN)
            .toDouble()
        if (this.orderAmount.value != orderAmount) {
            this.orderAmount.value = orderAmount
        }
    }

    fun setPayAmount(value: Double = 0.0) {
        if (this.payAmount.value != value) {
            this.payAmount.value = value
        }
    }

    /**
     * Payments and the order number are dropped even when the value is unchanged.
     */
    fun setTotalAmount(value: Double) {
        orderNumber = ""
        payments.clear()
        if (totalAmount.value != value) {
            totalAmount.value = value
        }
    }

    fun setPayment(paymentType: Int, formattedAmount: String? = null) {
        // Defaults to the current total, formatted to 2 places.
        val amount = formattedAmount ?: formatAmount(totalAmount)
        // The order number survives only if this type already held the same amount.
        if (payments[paymentType] != amount) {
            orderNumber = ""
        }
        payments.clear()
        payments[paymentType] = amount
    }

    fun recalculatePayable() {
        if (!hasValidCart()) {
            clearCoupon()
            setPayAmount()
            return
        }
        val originalAmount: BigDecimal = getCartAmountAtLevel()
        var couponDiscount = BigDecimal(0)
        if (coupon.value != null) {
            val orderAmount = originalAmount
            val couponAmountLimit = BigDecimal(coupon.value!!.amountLimit.toString())
            // Clearing the coupon re-triggers the coupon source, which recomputes without it; this
            // call then stops.
            if (orderAmount < couponAmountLimit) {
                clearCoupon()
                return
            }
            // Type 1 is a percentage: an 80.00 cart with discount 90 gives 80 × 10 / 100 = 8.00
            // off; type 2 is a fixed amount, and other types give none.
            if (coupon.value!!.type == 1) {
                couponDiscount = originalAmount
                    .multiply(BigDecimal(100 - coupon.value!!.discount))
                    .divide(BigDecimal(100))
            } else if (coupon.value!!.type == 2) {
                couponDiscount = BigDecimal(coupon.value!!.amount.toString())
            }
        }
        val couponDiscountFormatted = couponDiscount.setScale(2, RoundingMode.HALF_EVEN).toString()
        // Kept for buildReceipt's coupon line.
        discountText = if (couponDiscount > BigDecimal.ZERO) {
            "-$couponDiscountFormatted"
        } else {
            ""
        }
        // The coupon limit and percentage use the base price, while the payable amount starts from
        // the member-level price when a level is set.
        var amountAfterMemberDiscount = originalAmount
        val memberLevel = member.value?.levelId ?: 0L
        if (memberLevel != 0L) {
            amountAfterMemberDiscount = getCartAmountAtLevel(memberLevel)
        }
        // Subtracts the rounded discount, e.g. member price 72.00 − 8.00 = 64.00.
        val payable = amountAfterMemberDiscount
            .subtract(BigDecimal(couponDiscountFormatted))
            .setScale(2, RoundingMode.HALF_EVEN)
            .toDouble()
        payAmount.value = payable
    }

    fun isMemberBalanceEnough(): Boolean {
        if (member.value == null) return true
        if (totalAmount.value == null) return true
        // A missing member or total counts as enough.
        return BigDecimal(member.value!!.balance.toString()) >= BigDecimal(totalAmount.value!!.toString())
    }

    fun clearCart() {
        // Guarded so mediator callbacks fire only on a real change.
        if (this.cart.value != null) this.cart.value = null
    }

    fun clearCoupon() {
        if (this.coupon.value != null) this.coupon.value = null
    }

    fun clearMember() {
        if (this.member.value != null) this.member.value = null
    }

    fun clearTotalAmount() {
        if (totalAmount.value != null) totalAmount.value = null
    }

    fun checkOrder2(bookId: Long): Observable<String> {
        return BizCheckoutApi.create()
            .checkOrder(bookId, buildOrderParam())
            .map { JsonParser2.getJsonValue(it.string(), "order_number") as String }
            .ioToMainFlowable()
            .doOnNext {
                // Stored on emission so scanCheckout can send it.
                this.orderNumber = it
            }
    }

    fun scanCheckout(bookId: Long, scanQrCode: String): Observable<BizCheckoutApi.CheckoutResult> {
        // Sends whatever order number is stored, which is empty after any state change since
        // checkOrder2.
        return BizCheckoutApi.create().scanCheckoutV2(bookId, orderNumber, scanQrCode)
            .ioToMainFlowable()
    }

    fun buildReceipt(): BizOrderInfo {
        val receipt = BizOrderInfo()
        receipt.orderRealPrice = formatAmount(totalAmount)
        if (cart.value != null) {
            val cartValue = cart.value!!
            val items = ArrayList<ChooseItem>()
            items.addAll(cartValue.chooseMap.values)
            receipt.transList = items
            // With a cart, the payable amount, which is not clamped, replaces the total.
            receipt.orderRealPrice = formatAmount(payAmount)
            if (member.value != null) {
                val memberDiscountAmount = cartValue
                    .calculatePrice(member.value!!.levelId, true)

                // The member discount line gets a minus sign only when it is positive.
                receipt.memberDiscount = if (memberDiscountAmount > BigDecimal.ZERO) {
                    "-$memberDiscountAmount"
                } else {
                    ""
                }
            }
        }
        receipt.orderPrice = formatAmount(orderAmount)
        receipt.customer = member.value
        // Shares the live payments map, so a later setPayment or reset changes what the receipt
        // holds.
        receipt.payment = payments
        receipt.couponDiscount = discountText
        return receipt
    }

    fun buildOrderParam(): BizCheckoutApi.CheckoutOrderParam {
        // Without a cart all three prices come from the total.
        val orderPriceStr = formatAmount(if (!this.hasValidCart()) totalAmount else orderAmount)
        val realPriceStr = formatAmount(if (!this.hasValidCart()) totalAmount else payAmount)
        val amountStr = formatAmount(totalAmount)
        return BizCheckoutApi.CheckoutOrderParam(
            orderPriceStr,
            realPriceStr,
            amountStr,
            member.value?.memberId,
            coupon.value?.couponId,
            payments,
            getProductDetails(),
            remark
        )
    }

    private fun getProductDetails(): List<BizCheckoutApi.CheckoutProductDetail> {
        return cart.value?.toCheckoutDetails() ?: emptyList()
    }

    /**
     * Level 0 means the base price; a null cart prices at zero.
     */
    private fun getCartAmountAtLevel(levelId: Long = 0) =
        cart.value?.calculatePrice(levelId) ?: BigDecimal(0)
}
