/*
 * Shows a retail warehouse screen: a category column beside a goods list, plus this month's sold
 * and purchased quantities and an inventory value. WarehouseVM publishes statistics, categories
 * and products as LiveData, and the observers here bind them into the views. The two lists are
 * linked both ways: tapping a category scrolls the goods list to it, and scrolling the goods list
 * moves the category highlight. The retail role config decides whether the purchase menu entry,
 * the inventory figures and goods editing are available.
 */
package com.beltezo.retailbook.warehouse

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlanix.lib.base.R
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.beautybook.services.CategoryListAdapter
import com.beltezo.bizbook.R as BizbookR
import com.beltezo.bizbook.databinding.WarehouseActivityBinding
import com.beltezo.data.bean.Category
import com.beltezo.data.bean.Goods
import com.beltezo.data.bean.Product
import com.beltezo.data.bean.RetailRoleConfig
import com.beltezo.helper.BizBookHelper
import com.beltezo.retailbook.GoodsAdapter
import com.beltezo.retailbook.GoodsEditActivity
import com.beltezo.retailbook.PurchaseActivity
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import unnamed.BaseApplication
import unnamed.EventTracker6
import unnamed.ToastParams
import unnamed.ToastUtils
import unnamed.WarehouseStatistics
import unnamed.dipToPx
import unnamed.toPlainString
import unnamed.trimTrailingZeros

class WarehouseActivity : BaseToolBarActivity() {
    private lateinit var binding: WarehouseActivityBinding
    private val viewModel by ViewModelUtil.activityViewModel(this, WarehouseVM::class)
    /**
     * Read once when the activity object is built, so a role change while the screen is open is
     * not seen; the cast requires a RetailRoleConfig.
     */
    private val roleConfig = BizBookHelper.getRoleConfig() as RetailRoleConfig

    /**
     * 商品列表
     */
    private val goodsAdapter = GoodsAdapter()

    /**
     * 大类列表
     */
    private val categoryAdapter = CategoryListAdapter()

    /**
     * 商品列表是否下拉
     */
    var scrolledDown = false

    /**
     * The purchase entry is added only when the role can purchase; the search entry is always
     * added. onMenuItemSelect tells them apart by comparing param.gravity with the same constants
     * used here.
     */
    override fun fillToolbarMenu(menuItemList: ArrayList<ToastParams>?): Boolean {
        if (roleConfig.canPurchase) {
            val addItem = ToastParams(this, MENU_ITEM_ADD_GOODS, "")
            addItem.message = "进货"
            menuItemList?.add(addItem)
        }
        val searchItem = ToastParams(this, MENU_ITEM_SEARCH, "")
        searchItem.iconRes = R.drawable.icon_action_bar_search
        menuItemList?.add(searchItem)
        return super.fillToolbarMenu(menuItemList)
    }

    override fun onMenuItemSelect(param: ToastParams): Boolean {
        when (param.gravity) {
            MENU_ITEM_ADD_GOODS -> {
                PurchaseActivity.start(this)
                EventTracker6.logClickEvent("零售_仓库_添加")
            }
            MENU_ITEM_SEARCH -> {
                SearchGoodsActivity.start(this)
            }
        }
        return super.onMenuItemSelect(param)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returns before the binding is inflated, so none of the setup below runs for other book
        // types.
        if (!BizBookHelper.isRetailBook()) {
            ToastUtils.show("不支持的账本类型!")
            finish()
            return
        }
        binding = WarehouseActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setBackTitle2(getString(BizbookR.string.warehouse_title))
        EventTracker6.logView("零售_仓库_浏览")
        // Views and adapters are configured, then listeners, and observers last, so any LiveData
        // value is bound into a fully set-up screen.
        setupViews()
        setupListeners()
        observeViewModel()
    }

    private fun setupViews() {
        // Only the visibility is gated; bindStatistics still writes the inventory text when it is
        // hidden.
        binding.inventoryLabelTv.visibility = if (roleConfig.canPurchase) View.VISIBLE else View.GONE
        binding.inventoryTv.visibility = if (roleConfig.canPurchase) View.VISIBLE else View.GONE
        categoryAdapter.highlightSelected = true
        binding.categoryRv.adapter = categoryAdapter
        binding.goodsRv.adapter = goodsAdapter
        binding.goodsRv.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(this)
                .showLastDivider()
                .drawableProvider(this::createGoodsDivider)
                .build()
        )
    }

    private fun setupListeners() {
        // getCategoryPosition gives the goods row where the tapped category starts; a negative
        // result means it has no row, so no scroll happens. Offset 0 puts that row at the top.
        categoryAdapter.onCategoryClickListener = {
            val categoryPosition = goodsAdapter.getCategoryPosition(it.id)
            if (categoryPosition >= 0) {
                (binding.goodsRv.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(categoryPosition, 0)
            }
            EventTracker6.logClickEvent("零售_仓库_分类")
        }
        binding.goodsRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // A positive dy means the content moved toward later items.
                if (dy > 0 && !scrolledDown) {
                    EventTracker6.logClickEvent("零售_仓库_下滑")
                    scrolledDown = true
                }
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    // Once the last row is fully visible the list cannot scroll further. A tapped
                    // category near the end may then never reach the top, and the first visible
                    // row would belong to an earlier category. Skipping the update keeps the
                    // tapped highlight.
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == goodsAdapter.itemCount - 1) {
                        // 滚动到底部了，不再更新分类的选中状态
                    } else {
                        categoryAdapter.selectedId = goodsAdapter.getCategoryIdAt(layoutManager.findFirstVisibleItemPosition())
                    }
                }
            }
        })
        // Without purchase rights a goods tap does nothing.
        goodsAdapter.goodsClickListener = {
            if (roleConfig.canPurchase) {
                GoodsEditActivity.start(this, it)
                EventTracker6.logClickEvent("零售_仓库_商品")
            }
        }
    }

    private fun observeViewModel() {
        viewModel.statistics.observe(this) {
            bindStatistics(it)
        }
        viewModel.categories.observe(this) {
            bindCategories(it)
        }
        viewModel.products.observe(this) {
            bindGoods(it)
        }
    }

    /**
     * Chooses each row's divider. The last row always gets the indented line. Otherwise a row
     * followed by a row of another view type gets none, and two rows of the same type are split by
     * the indented line. Position + 1 is only read when position is not the last, so it stays in
     * range.
     */
    private fun createGoodsDivider(position: Int, parent: RecyclerView): Drawable? {
        if (position == goodsAdapter.itemCount - 1) {
            return ContextCompat.getDrawable(BaseApplication.application, R.drawable.recycler_line_divider_margin_left_18_v12)
        }
        val type = goodsAdapter.getItemViewType(position)
        val nextType = goodsAdapter.getItemViewType(position + 1)
        if (type != nextType) {
            return ContextCompat.getDrawable(BaseApplication.application, R.drawable.recycler_line_divider_none_v12)
        }
        return ContextCompat.getDrawable(BaseApplication.application, R.drawable.recycler_line_divider_margin_left_18_v12)
    }

    /**
     * A null value leaves the previous figures on screen.
     */
    private fun bindStatistics(warehouseStatistics: WarehouseStatistics?) {
        if (warehouseStatistics == null) {
            return
        }
        binding.sellTv.text = warehouseStatistics.sellQuantityInMonth.trimTrailingZeros()
        binding.purchaseTv.text = warehouseStatistics.purchaseQuantityInMonth.trimTrailingZeros()
        binding.inventoryTv.text = warehouseStatistics.totalPrice.toPlainString()
    }

    private fun bindCategories(categories: List<Category>?) {
        if (categories == null) {
            return
        }
        // With no categories the column is hidden and errorLy is forced visible with no left
        // margin, so it spans the full width. Otherwise an 82dp margin leaves room for the column,
        // and bindGoods decides whether errorLy shows.
        if (categories.isEmpty()) {
            // 如果分类列表是空的，把分类列表隐藏
            binding.categoryRv.visibility = View.GONE
            binding.errorLy.visibility = View.VISIBLE
            val lp = binding.errorLy.layoutParams as CoordinatorLayout.LayoutParams
            lp.leftMargin = 0
            binding.errorLy.layoutParams = lp
        } else {
            binding.categoryRv.visibility = View.VISIBLE
            val lp = binding.errorLy.layoutParams as CoordinatorLayout.LayoutParams
            lp.leftMargin = dipToPx(this, 82.0F)
            binding.errorLy.layoutParams = lp

            categoryAdapter.categories = categories
        }
    }

    /**
     * The goods list and errorLy are opposites: an empty list shows only errorLy. Each element
     * must be a Goods, because the cast throws otherwise.
     */
    private fun bindGoods(goods: List<Product>?) {
        if (goods == null) {
            return
        }
        binding.goodsRv.visibility = if (goods.isNotEmpty()) View.VISIBLE else View.GONE
        binding.errorLy.visibility = if (goods.isNotEmpty()) View.GONE else View.VISIBLE
        goodsAdapter.goodsList = goods.map { it as Goods }
    }

    companion object {
        const val MENU_ITEM_ADD_GOODS = 2
        const val MENU_ITEM_SEARCH = 3
    }
}
