/*
 * Shows a category list beside a list of services or goods, either for browsing and editing or, in
 * select mode, for picking items and returning their ids to the caller. The view model's LiveData
 * feeds both adapters. Tapping a category scrolls the product list to it, and scrolling the
 * product list moves the category highlight. Selected ids come in and go out as one comma-joined
 * string under the same extra. productAdapter is lateinit, so onCreate must run initViews before
 * setListeners and observeViewModel.
 */
package com.beltezo.beautybook.services

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenlanix.lib.base.R as BaseR
import com.beltezo.api.BizServicesApi
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.bizbook.R
import com.beltezo.bizbook.chooseproduct.ProductListAdapter
import com.beltezo.bizbook.chooseproduct.SearchProductActivity
import com.beltezo.bizbook.databinding.ProductListActivityBinding
import com.beltezo.data.bean.BeautyRoleConfig
import com.beltezo.data.bean.Goods
import com.beltezo.data.bean.RetailRoleConfig
import com.beltezo.helper.BizBookHelper.Companion.isBeautyBook
import com.beltezo.helper.BizBookHelper.Companion.isRetailBook
import com.beltezo.helper.BizBookHelper.Companion.refreshRoleConfig
import com.beltezo.retailbook.GoodsEditActivity
import com.ixterio.ui.R as SuiR

import unnamed.EventTracker
import unnamed.ToastParams as SuiMenuItem
import unnamed.bindClick

class ProductListActivity : BaseToolBarActivity() {
    private val viewModel by ViewModelUtil.activityViewModel(this, ProductListVM::class)

    private val categoryAdapter = CategoryListAdapter()
    private lateinit var productAdapter: ProductListAdapter
    /**
     * True only when the activity is launched through startForResult; start leaves the extra
     * unset, so it defaults to false.
     */
    private val selectMode by lazy { intent.getBooleanExtra(EXTRA_SELECT_MODE, false) }
    /**
     * Makes the downward-scroll event fire at most once per activity instance.
     */
    private var hasScrolled = false

    private lateinit var binding: ProductListActivityBinding

    /**
     * Worked out once, on first access: a beauty role uses isModifyServiceFlag, a retail role uses
     * canPurchase, and any other result, null included, falls to else and allows managing. It
     * gates the add menu item and tap-to-edit.
     */
    private val canManage by lazy {
        val roleConfig = refreshRoleConfig()
        when (roleConfig) {
            is BeautyRoleConfig -> roleConfig.isModifyServiceFlag
            is RetailRoleConfig -> roleConfig.canPurchase
            else -> true
        }
    }

    /**
     * The add item appears only when canManage is true, and the search item appears only for
     * retail books.
     */
    override fun fillToolbarMenu(menuItemList: ArrayList<SuiMenuItem>): Boolean {
        if (canManage) {
            menuItemList.add(SuiMenuItem(this@ProductListActivity, 2, "").apply {
                iconRes = R.drawable.menu_add
            })
        }

        if (isRetailBook()) {
            menuItemList.add(SuiMenuItem(this@ProductListActivity, 3, "").apply {
                iconRes = BaseR.drawable.icon_search_v12
            })
        }
        return true
    }

    // 2: add item, 3: search
    override fun onMenuItemSelect(suiMenuItem: SuiMenuItem?): Boolean {
        when (suiMenuItem?.gravity) {
            2 -> {
                // Both editors are opened without an item, unlike the tap-to-edit path in
                // setListeners.
                if (isBeautyBook()) {
                    EventTracker.trackEvent("美业账本_服务项目_添加服务项目")
                    ServiceEditActivity.start(this)
                } else {
                    GoodsEditActivity.start(this)
                }
            }

            3 -> {
                SearchProductActivity.start(this, false)
            }
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ProductListActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (isBeautyBook()) {
            setBackTitle2(getString(R.string.title_service_list))
        } else {
            setBackTitle2(getString(R.string.title_goods_list))
        }
        // initViews creates productAdapter, which the next two calls use; running them first would
        // touch an uninitialised lateinit.
        initViews()
        setListeners()
        observeViewModel()
        trackPageView()
    }

    private fun setListeners() {
        // Mode 1 (select mode) toggles the item and refreshes the counter. Otherwise, and only
        // when canManage is true, the item's type picks the editor.
        productAdapter.productClickListener = {
            if (productAdapter.mode == 1) {
                productAdapter.toggleSelection(it.itemId)
                binding.chooseTv.text = "已选择${productAdapter.selectedIds.count()}项"

                EventTracker.trackEvent("美业账本_手艺人_服务项目_点击项目")
            } else if (canManage) {
                if (it is Goods) {
                    GoodsEditActivity.start(this, it)
                    EventTracker.trackEvent("零售_商品_商品")
                } else if (it is BizServicesApi.Service) {
                    // The role config is fetched again here instead of reusing canManage, so the
                    // flag is checked against the current config.
                    val roleConfig = refreshRoleConfig() as BeautyRoleConfig
                    if (roleConfig.isModifyServiceFlag) {
                        // The editor always gets a non-null discount list.
                        if (it.vipDiscountList == null) {
                            it.vipDiscountList = emptyList()
                        }
                        ServiceEditActivity.start(this, it)
                        EventTracker.trackEvent("美业账本_服务项目_编辑服务项目")
                    }
                }
            }
        }

        // Puts the first item of the tapped category at the top with offset 0. A negative position
        // means the adapter holds no item for that category, so nothing scrolls.
        categoryAdapter.onCategoryClickListener = {
            val position = productAdapter.getPositionOfCategory(it.id)

            if (position >= 0) {
                val layoutManager = binding.productRv.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    layoutManager.scrollToPositionWithOffset(position, 0)
                }
            }

            if (isRetailBook()) {
                EventTracker.trackEvent("零售_商品_分类")
            }

        }

        binding.productRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0 && !hasScrolled) {
                    if (isBeautyBook()) {
                        EventTracker.trackEvent("美业账本_服务_下滑")
                    } else EventTracker.trackEvent("零售_商品管理_下滑")
                    hasScrolled = true
                }
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    val lastVisiblePosition =
                        layoutManager.findLastCompletelyVisibleItemPosition()

                    // While the last item is fully visible, the highlight is left alone. A short
                    // final category cannot be scrolled to the top, so the first visible item may
                    // still belong to an earlier category, and without this check the tapped
                    // category would lose its highlight.
                    if (lastVisiblePosition != (productAdapter.itemCount - 1)) {
                        categoryAdapter.selectedId =
                            productAdapter.getCategoryIdAt(layoutManager.findFirstVisibleItemPosition())
                    }
                }
            }

        })


        // Writes the selection back into the launching intent under the input key, in the same
        // format. For example, selected ids 3 and 7 become "3,7".
        binding.saveBtn.bindClick {
            if (isBeautyBook() && selectMode) {
                EventTracker.trackEvent("美业账本_手艺人_服务项目_保存")
            }

            intent.putExtra(
                EXTRA_SELECTED_IDS, productAdapter.selectedIds.joinToString(",")
            )
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    private fun initViews() {
        listOf(
            binding.bottomBg,
            binding.bottomTopShadow,
            binding.saveBtn,
            binding.chooseTv
        ).forEach {
            // The bottom bar, the save button and the counter exist only in select mode.
            it.isVisible = selectMode
        }

        // The click listener reads this mode back and treats 1 as selecting.
        productAdapter = ProductListAdapter(if (selectMode) 1 else 0)
        binding.productRv.layoutManager = LinearLayoutManager(this)
        binding.productRv.addItemDecoration(productAdapter.createItemDecoration(this))
        binding.productRv.adapter = productAdapter

        if (selectMode) {
            // Empty pieces are dropped, so "12,,5" gives [12, 5] and "" gives nothing. A missing
            // extra gives an empty list. The ids are selected before any products load.
            val selectedIds = intent.getStringExtra(
                EXTRA_SELECTED_IDS
            )?.split(",")?.filter {
                it.isNotEmpty()
            }?.map {
                it.toLong()
            } ?: emptyList()

            productAdapter.selectedIds.addAll(selectedIds)
            binding.chooseTv.text = "已选择${productAdapter.selectedIds.count()}项"
        }

        binding.categoryRv.layoutManager = LinearLayoutManager(this)
        binding.categoryRv.adapter = categoryAdapter
    }


    private fun trackPageView() {
        if (isBeautyBook()) {
            if (selectMode) {
                EventTracker.trackView("美业账本_手艺人_信息_服务项目")
            } else {
                EventTracker.trackView("美业账本_服务项目")
            }
        } else if (isRetailBook()) {
            EventTracker.trackView("零售_商品_浏览")
        }
    }

    /**
     * Null values are ignored. An empty category list swaps the content for an empty state whose
     * text depends on the book type.
     */
    private fun observeViewModel() {
        viewModel.products.observe(this) {
            it ?: return@observe
            productAdapter.setProducts(it)
        }
        viewModel.categories.observe(this) {
            it ?: return@observe
            if (it.isEmpty()) {
                binding.contentLl.isVisible = false
                binding.errorLayout.isVisible = true
                if (isBeautyBook()) {
                    binding.errorLayout.showEmpty("暂无服务项目", "点击右上角“+”添加服务")
                } else {
                    binding.errorLayout.showEmpty("暂无商品", "点击右上角“+”添加商品")
                }
            } else {
                binding.contentLl.isVisible = true
                binding.errorLayout.isVisible = false
                categoryAdapter.categories = it
            }
        }
    }

    companion object {
        private const val EXTRA_SELECT_MODE = "extra.chooseMode"
        private const val EXTRA_SELECTED_IDS = "extra.itemIds"

        /**
         * selectedIds is a comma-joined id string, and the result comes back under the same key in
         * the same format.
         */
        fun startForResult(activity: Activity, requestCode: Int, selectedIds: String) {
            activity.startActivityForResult(Intent(
                activity, ProductListActivity::class.java
            ).apply {
                putExtra(EXTRA_SELECT_MODE, true)
                putExtra(EXTRA_SELECTED_IDS, selectedIds)
            }, requestCode)
        }


        fun start(context: Context) {
            context.startActivity(Intent(context, ProductListActivity::class.java))
        }
    }
}
