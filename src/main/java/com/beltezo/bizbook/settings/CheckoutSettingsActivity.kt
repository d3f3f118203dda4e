/*
 * Shows the payment settings screen with three entries: opening an account, the receive QR code
 * and the payment device list. Each tap logs a click event labelled for a beauty or retail book,
 * then opens a screen. The QR and device entries use the same web route with different URLs. Staff
 * users get a reduced screen. onCreate must assign binding before initClickListeners, which reads
 * it.
 */
package com.beltezo.bizbook.settings

import android.os.Bundle
import android.view.View
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.bizbook.R
import com.beltezo.bizbook.databinding.CheckoutSettingsActivityBinding
import com.beltezo.bizbook.shop.OpenAccountActivity
import com.beltezo.helper.BizBookHelper
import com.beltezo.vendor.router.MRouter
import unnamed.ApiUrlConfig
import unnamed.EventTracker
import unnamed.setOnSingleClickListener

class CheckoutSettingsActivity : BaseToolBarActivity() {
    private lateinit var binding: CheckoutSettingsActivityBinding

    private fun initClickListeners() {
        // If neither book type matches, no click event is logged, but navigation still happens.
        // The same holds for the other two entries.
        binding.openAccountCell.setOnSingleClickListener {
            when {
                BizBookHelper.isBeautyBook() -> {
                    EventTracker.trackClick("美业账本_管店_收款设置_开户")
                }
                BizBookHelper.isRetailBook() -> {
                    EventTracker.trackClick("零售_管店_收款设置_开户")
                }
            }
            OpenAccountActivity.start(this)
        }

        // 收款码
        binding.receiveQrCell.setOnSingleClickListener {
            when {
                BizBookHelper.isBeautyBook() -> {
                    EventTracker.trackClick("美业账本_管店_收款设置_收款码")
                }
                BizBookHelper.isRetailBook() -> {
                    EventTracker.trackClick("零售_管店_收款设置_收款码")
                }
            }
            // The "/forum/detail" route gets the page address through the "url" extra. bindCardUrl
            // is read at tap time, not when the screen is created.
            MRouter.get().build("/forum/detail")
                .withString("url", ApiUrlConfig.getInstance().bindCardUrl)
                .navigation(this)
        }

        // 收款机
        binding.receiveDeviceCell.setOnSingleClickListener {
            when {
                BizBookHelper.isBeautyBook() -> {
                    EventTracker.trackClick("美业账本_管店_收款设置_收款机")
                }
                BizBookHelper.isRetailBook() -> {
                    EventTracker.trackClick("零售_管店_收款设置_收款机")
                }
            }
            MRouter.get().build("/forum/detail")
                .withString("url", ApiUrlConfig.getInstance().posListUrl)
                .navigation(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = CheckoutSettingsActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setBackTitle2(getString(R.string.title_checkout_settings))

        // Staff lose the account and device entries and their dividers. The QR entry stays only if
        // a table card is bound, so staff without a card see none of the three cells.
        if (BizBookHelper.isStaff()) {
            binding.openAccountCell.visibility = View.GONE
            binding.openAccountDivider.visibility = View.GONE
            binding.receiveQrDivider.visibility = View.GONE
            binding.receiveDeviceCell.visibility = View.GONE

            if (!BizBookHelper.hasBindTableCard()) {
                binding.receiveQrCell.visibility = View.GONE
            }
        }

        // Listeners are set even on hidden cells, but GONE views cannot be tapped. The page view
        // is logged on every onCreate, including when the activity is recreated.
        initClickListeners()
        when {
            BizBookHelper.isBeautyBook() -> {
                EventTracker.trackView("美业账本_管店_收款设置_浏览")
            }
            BizBookHelper.isRetailBook() -> {
                EventTracker.trackView("零售_管店_收款设置_浏览")
            }
        }
    }
}
