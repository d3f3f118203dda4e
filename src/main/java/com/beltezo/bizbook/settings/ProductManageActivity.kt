/*
 * Serves as the product or service management hub, with layout and labels set by the book type.
 * onCreate sets the title and then either hides the retail-only cells for beauty books or relabels
 * the shared cells for the others. It then wires the clicks and logs a page view. Product and
 * category taps open the same screens for both types under different event names.
 */
package com.beltezo.bizbook.settings

import android.os.Bundle
import android.view.View
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.beautybook.services.CategoryManagerActivity
import com.beltezo.beautybook.services.ProductListActivity
import com.beltezo.bizbook.R
import com.beltezo.bizbook.databinding.ProductManageActivityBinding
import com.beltezo.bizbook.unit.BizUnitManagerActivity
import com.beltezo.helper.BizBookHelper
import com.beltezo.retailbook.supplier.SupplierListActivity
import unnamed.EventTracker
import unnamed.setOnSingleClickListener

class ProductManageActivity : BaseToolBarActivity() {
    private lateinit var binding: ProductManageActivityBinding

    private fun initClickListeners() {
        // If neither book type matches, the event is skipped but the screen still opens.
        binding.productCell.setOnSingleClickListener {
            if (BizBookHelper.isBeautyBook()) {
                EventTracker.trackClick("美业账本_管店_服务管理_服务项目")
            } else if (BizBookHelper.isRetailBook()) {
                EventTracker.trackClick("零售_管店_商品管理_商品库")
            }
            ProductListActivity.start(this)
        }

        binding.categoryCell.setOnSingleClickListener {
            if (BizBookHelper.isBeautyBook()) {
                EventTracker.trackClick("美业账本_管店_服务管理_服务分类")
            } else if (BizBookHelper.isRetailBook()) {
                EventTracker.trackClick("零售_管店_商品管理_商品分类")
            }
            CategoryManagerActivity.start(this)
        }

        // Unit and supplier taps always log retail event names, because these cells are hidden for
        // beauty books.
        binding.unitCell.setOnSingleClickListener {
            EventTracker.trackClick("零售_管店_商品管理_商品单位")
            BizUnitManagerActivity.start(this)
        }

        binding.supplierCell.setOnSingleClickListener {
            EventTracker.trackClick("零售_管店_商品管理_供应商")
            SupplierListActivity.start(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ProductManageActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Beauty books keep the layout's default cell titles. They hide the unit and supplier
        // cells with their dividers, and the category divider too.
        if (BizBookHelper.isBeautyBook()) {
            setBackTitle2(getString(R.string.title_beauty_service_manage))
            binding.categoryDivider.visibility = View.GONE
            binding.unitCell.visibility = View.GONE
            binding.unitDivider.visibility = View.GONE
            binding.supplierCell.visibility = View.GONE
        } else {
            setBackTitle2(getString(R.string.title_product_manage))
            binding.productCell.setPrimaryTitle(text = "商品库")
            // refreshViews follows each setPrimaryTitle so the cell applies the new title text.
            binding.productCell.refreshViews()

            binding.categoryCell.setPrimaryTitle(text = "商品分类")
            binding.categoryCell.refreshViews()
        }

        initClickListeners()
        // This uses the same type check as the clicks, so a book that is neither beauty nor retail
        // logs no page view.
        if (BizBookHelper.isBeautyBook()) {
            EventTracker.trackView("美业账本_管店_服务管理_浏览")
        } else if (BizBookHelper.isRetailBook()) {
            EventTracker.trackView("零售_管店_商品管理_浏览")
        }
    }
}
