/*
 * Shows the outcome of a scan-to-collect payment and then closes. Callers open it through
 * startCheckoutResult, which packs the success flag, amount and description into intent extras.
 * onCreate reads them back and picks the icon, texts and button label by outcome. It also logs a
 * view event whose name depends on the outcome and on BizBookHelper.isMemberBook(). The button
 * logs a matching click event and finishes, while a success screen also finishes by itself after
 * 1500 ms.
 */
package com.beltezo.bizbook.checkout

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.bizbook.R
import com.beltezo.bizbook.databinding.BizCheckoutResultActivityBinding
import com.beltezo.helper.BizBookHelper
import unnamed.EventTracker
import unnamed.MoneyFormatUtil

class CheckoutResultActivity : BaseToolBarActivity() {
    companion object {
        /**
         * A null desc is stored as an empty string, so onCreate only has to test for emptiness.
         */
        fun startCheckoutResult(context: Context, success: Boolean, amount: Double, desc: String?) {
            val intent = Intent(context, CheckoutResultActivity::class.java)
            intent.putExtra("extra.success", success)
            intent.putExtra("extra.amount", amount)
            intent.putExtra("extra.description", desc ?: "")
            context.startActivity(intent)
        }
    }

    private lateinit var binding: BizCheckoutResultActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BizCheckoutResultActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setBackTitleRes(R.string.scan_checkout)

        // Missing extras default to false and 0.0, so an activity started without them shows the
        // failure screen with a zero amount.
        val success = intent.getBooleanExtra("extra.success", false)
        val amount = intent.getDoubleExtra("extra.amount", 0.0)
        if (success) {
            binding.tipsIv.setImageResource(R.drawable.ic_checkout_success)
            binding.tipsTv.text = getString(R.string.checkout_success)
            binding.goBtn.text = getString(R.string.checkout_success_go)
            // Member books log a fixed event name; every other book passes its name through
            // prefixWithBookName so events are split per book.
            if (BizBookHelper.isMemberBook()) {
                EventTracker.logView("收钱账本_扫码收款_收款成功")
            } else {
                EventTracker.logView(EventTracker.prefixWithBookName("_收银台_扫码收钱_收钱_收款成功"))
            }
        } else {
            // The description is read only on the failure path: an empty one gives the generic
            // failure text, any other is formatted into checkout_failure_with_desc.
            val desc = intent.getStringExtra("extra.description") ?: ""
            binding.tipsIv.setImageResource(R.drawable.ic_checkout_failure)
            binding.tipsTv.text = if (desc.isEmpty()) {
                getString(R.string.checkout_failure)
            } else {
                getString(R.string.checkout_failure_with_desc, desc)
            }
            binding.goBtn.text = getString(R.string.checkout_failure_go)
            if (BizBookHelper.isMemberBook()) {
                EventTracker.logView("收钱账本_扫码收款_收款失败")
            } else {
                EventTracker.logView(EventTracker.prefixWithBookName("_收银台_扫码收钱_收钱_收款失败"))
            }
        }

        // The amount is shown in signed form whatever the outcome.
        binding.amountTv.text = MoneyFormatUtil.formatMoneySigned(amount)
        binding.goBtn.setOnClickListener {
            onResultButtonClick(success)
        }
        // Only success screens close by themselves, 1500 ms after creation, through the button's
        // message queue; a failure screen waits for the button or back.
        if (success) {
            binding.goBtn.postDelayed({
                finishAfterDelay()
            }, 1500)
        }
    }

    /**
     * The four branches cover each pairing of outcome and member book, so each pairing logs its
     * own click event before the screen closes.
     */
    private fun onResultButtonClick(success: Boolean) {
        if (success && BizBookHelper.isMemberBook()) {
            EventTracker.logClickEvent("收钱账本_扫码收款_收款成功_继续收款")
        } else if (success && !BizBookHelper.isMemberBook()) {
            EventTracker.logClickEvent(EventTracker.prefixWithBookName("_收银台_扫码收钱_收钱_收款成功_继续收款"))
        } else if (!success && BizBookHelper.isMemberBook()) {
            EventTracker.logClickEvent("收钱账本_扫码收款_收款失败_重新收款")
        } else {
            EventTracker.logClickEvent(EventTracker.prefixWithBookName("_收银台_扫码收钱_收钱_收款失败_重新收款"))
        }
        finish()
    }

    private fun finishAfterDelay() {
        finish()
    }
}
