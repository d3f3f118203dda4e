package com.beltezo.beautybook.checkout

import android.app.Application
import androidx.lifecycle.Observer
import com.beltezo.api.BizCouponApi.CheckoutCoupon
import com.beltezo.application.JobStart
import com.beltezo.data.BizBindOrderCheckout
import com.beltezo.data.bean.Product
import com.beltezo.data.bean.ShoppingCart
import com.beltezo.data.bean.VipDiscount
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.AmountChineseFormatter
import unnamed.CheckoutShopMember

/**
 * The checkout (BindOrderCheckoutFragment over BindOrderCheckoutVM and the shared BizBindOrderCheckout): the
 * amount to collect from the cart, the member's level price and the coupon, and the checks that refuse a checkout
 * before any request is sent, and the collected amount as the voice reads it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CheckoutAmountRulesTest {
    private val checkout = BizBindOrderCheckout.instance
    private lateinit var model: BindOrderCheckoutVM
    private val watch = Observer<Any?> { }

    @Before
    fun setUp() {
        JobStart.withRouter()
        JobStart.openBook("checkout_rules_" + System.nanoTime())
        checkout.reset()
        model = BindOrderCheckoutVM()
        model.payableLiveData.observeForever(watch) // as the page observes them
        model.discountLiveData.observeForever(watch)
        checkout.totalAmount.observeForever(watch)
    }

    @After
    fun tearDown() {
        checkout.reset() // the checkout is shared: the next test starts from an empty one
        model.payableLiveData.removeObserver(watch)
        model.discountLiveData.removeObserver(watch)
        checkout.totalAmount.removeObserver(watch)
    }

    /** Two of a 100.00 item whose level 7 price is 90%. */
    private fun cart() = ShoppingCart().apply {
        setQuantity(Product().apply {
            itemId = 1
            price = 100.0
            vipDiscountList = listOf(VipDiscount(90, 7))
        }, 2.0)
    }

    private fun coupon(type: Int, off: Int = 100, amount: Double = 0.0, limit: Double = 0.0, vip: Long? = null) =
        CheckoutCoupon(type = type, discount = off, amount = amount, amountLimit = limit, status = if (vip == null) 1 else 2,
            beginTime = System.currentTimeMillis() - 60_000, endTime = System.currentTimeMillis() + 60_000, bindVipId = vip)

    @Test
    fun payableIsTheMemberPriceLessTheCouponOnTheBasePrice() {
        checkout.cart.value = cart()
        checkout.member.value = CheckoutShopMember(memberId = 5, levelId = 7, balance = 1000.0)
        checkout.coupon.value = coupon(type = 1, off = 80, limit = 200.0) // 20% off: 40 of the 200 base
        assertEquals(200.0, model.payableLiveData.value!!, 0.001) // order amount: base price
        assertEquals(140.0, model.discountLiveData.value!!, 0.001) // 180 member price - 40

        checkout.coupon.value = coupon(type = 2, amount = 250.0) // more off than the price: nothing to collect
        assertEquals(-70.0, model.discountLiveData.value!!, 0.001)
        assertEquals(0.0, checkout.totalAmount.value!!, 0.0)
        assertFalse(model.isAmountValid()) // a zero amount only once a payment is picked
        checkout.setPayment(0)
        assertTrue(model.isAmountValid())

        checkout.coupon.value = coupon(type = 1, off = 80, limit = 200.01) // the base price is under the limit
        assertNull(checkout.coupon.value)
        assertEquals(180.0, model.discountLiveData.value!!, 0.001)
    }

    @Test
    fun checkoutRefusesBeforeAnyRequest() {
        checkout.cart.value = cart()
        checkout.coupon.value = coupon(type = 2, amount = 10.0, vip = 9) // bound to member 9, none picked
        model.doCheckout()
        assertEquals("卡券不属于当前会员，请重新选择会员", model.errorLiveData.value)
        checkout.member.value = CheckoutShopMember(memberId = 5, levelId = 0, balance = 1000.0)
        assertEquals(Pair(false, "卡券不属于当前会员"), checkout.checkCoupon())
        checkout.coupon.value = coupon(type = 2, amount = 10.0).apply { endTime = System.currentTimeMillis() - 1 }
        assertEquals(Pair(false, "卡券已过期"), checkout.checkCoupon())

        checkout.clearCoupon()
        checkout.member.value = CheckoutShopMember(memberId = 5, levelId = 0, balance = 199.99) // a cent short
        model.doCheckout()
        assertEquals(Pair(1, "会员余额不足"), model.errorEvent.value)
    }

    @Test
    fun aCollectedAmountWithNoJiaoIsSpokenWithItsZero() {
        assertEquals("1.05元", AmountChineseFormatter.formatYuan(105)) // 1.05 yuan collected, as the voice reads it
    }
}
