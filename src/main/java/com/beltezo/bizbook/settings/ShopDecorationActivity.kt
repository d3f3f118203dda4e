/*
 * Shows the shop decoration screen, with entry cells for shop settings, personalization and the
 * printer. Each cell logs a click event named for the current book type and then opens its own
 * screen. onCreate inflates the binding before anything reads it, hides the printer entry for
 * books that are neither beauty nor retail, wires the cells and logs a page view for those two
 * book types.
 */
package com.beltezo.bizbook.settings

import android.os.Bundle
import android.view.View
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.beautybook.printer.PrinterListActivity
import com.beltezo.bizbook.R
import com.beltezo.bizbook.databinding.ShopDecorationActivityBinding
import com.beltezo.bizbook.shop.ShopIndividuationActivity
import com.beltezo.bizbook.shop.ShopSettingActivity
import com.beltezo.helper.BizBookHelper
import unnamed.EventTracker
import unnamed.ViewClickBinder

/**
 * 店铺装修
 *
 */
class ShopDecorationActivity : BaseToolBarActivity() {
    private lateinit var binding: ShopDecorationActivityBinding

    /**
     * Each handler logs a click only for beauty or retail books; for any other book type it skips
     * logging but still opens the target screen.
     */
    private fun setupCellListeners() {
        ViewClickBinder.bind(binding.shopSettingCell){
            if (BizBookHelper.isBeautyBook()){
                EventTracker.logClickEvent("美业账本_管店_店铺装修_店铺设置")
            }else if (BizBookHelper.isRetailBook()){
                EventTracker.logClickEvent("零售_管店_店铺装修_店铺设置")
            }
            ShopSettingActivity.start(this)
        }
        ViewClickBinder.bind(binding.shopPersonalCell){
            if (BizBookHelper.isBeautyBook()){
                EventTracker.logClickEvent("美业账本_管店_店铺装修_个性化")
            }else if (BizBookHelper.isRetailBook()){
                EventTracker.logClickEvent("零售_管店_店铺装修_个性化")
            }
            ShopIndividuationActivity.start(this)
        }
        // For book types other than beauty and retail, onCreate hides this cell, so in practice
        // only those two book types reach this handler.
        ViewClickBinder.bind(binding.printerCell){
            if (BizBookHelper.isBeautyBook()){
                EventTracker.logClickEvent("美业账本_管店_店铺装修_打印机")
            }else if (BizBookHelper.isRetailBook()){
                EventTracker.logClickEvent("零售_管店_店铺装修_打印机")
            }
            PrinterListActivity.start(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding has to be set here, before setupCellListeners and the visibility changes
        // read it; reading the lateinit field any earlier would throw.
        binding = ShopDecorationActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setBackTitle2(getString(R.string.title_shop_decoration))
        // 非美业、零售账本隐藏打印机入口
        if (!BizBookHelper.isBeautyBook() && !BizBookHelper.isRetailBook()) {
            // The personalization divider is hidden together with the printer cell, while the shop
            // setting and personalization cells stay visible for every book type.
            binding.shopPersonalDivider.visibility = View.GONE
            binding.printerCell.visibility = View.GONE
        }
        setupCellListeners()

        if (BizBookHelper.isBeautyBook()){
            EventTracker.logView("美业账本_管店_店铺装修_浏览")
        }else if (BizBookHelper.isRetailBook()){
            EventTracker.logView("零售_管店_店铺装修_浏览")
        }
    }
}
