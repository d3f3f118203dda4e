/*
 * Provides a picker where the user fills a shopping cart with services or goods, in one of three
 * modes read from the launch intent. The companion launchers hand the starting cart to
 * ShoppingCart.updateCart before the activity opens. The activity then mirrors the categories,
 * products, cart and pending orders from ChooseProductVM's LiveData into three adapters and a
 * bottom bar. Taps on products and cart rows only call the view model, and the screen changes when
 * the cart observer fires again. Confirming, or an OK result from the scan screen, closes with
 * RESULT_OK and no result data.
 */
package com.beltezo.bizbook.chooseproduct

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.util.TypedValue
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.base.mvvm.activityViewModel
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.beautybook.services.CategoryListAdapter
import com.beltezo.beautybook.services.ServiceEditActivity
import com.beltezo.bizbook.R
import com.beltezo.bizbook.databinding.ChooseProductActivityBinding
import com.beltezo.data.bean.ShoppingCart
import com.beltezo.retailbook.GoodsEditActivity
import com.beltezo.retailbook.order.PendingOrderActivity
import com.beltezo.retailbook.warehouse.SearchGoodsActivity
import unnamed.CartOrderRecord
import unnamed.BizInputDialogs
import unnamed.EventTracker6
import unnamed.ToastParams
import unnamed.ToastUtils
import unnamed.click
import unnamed.dipToPx
import unnamed.trimTrailingZeros
import unnamed.useHorizontalDividerDecoration
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.widget.R as WidgetR

/**
 * 通用的商品/服务选择界面
 */
class ChooseProductActivity : BaseToolBarActivity() {
    /**
     * The mode decides the toolbar menu, the adapter setup, the bottom-bar labels and which
     * tracking events are logged.
     */
    enum class ChooseType {
        /**
         * 选择服务模式
         */
        SERVICE,

        /**
         * 开单模式：可以选择新建商品
         */
        SALE_GOODS,

        /**
         * 添加库存模式：可以选择新建商品
         */
        BUY_GOODS
    }

    /**
     * All category, product, cart and pending-order data comes from this view model through the
     * LiveData observed in observeData.
     */
    private val viewModel: ChooseProductVM by activityViewModel(ChooseProductVM::class)

    /**
     * The product and cart adapters are lateinit because their constructors need chooseType, which
     * initViews only knows after reading the intent.
     */
    private val categoryAdapter = CategoryListAdapter()
    private lateinit var productAdapter: ProductListAdapter
    private lateinit var chooseAdapter: ShoppingCartAdapter
    private lateinit var binding: ChooseProductActivityBinding
    /**
     * SERVICE is the fallback when the intent extra is missing or not a valid mode name.
     */
    private var chooseType: ChooseType = ChooseType.SERVICE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ChooseProductActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.apply {
            setHeaderMode(4)
            setCenterTitle(R.string.title_choose_service)
            setSubTitle("取消")
            setSubTitleColor(this@ChooseProductActivity.resources.getColor(WidgetR.color.color_a))
            setBackViewVisible(false)
            setSubTitleVisible(true)
        }
        // The order matters: initViews resolves chooseType and creates productAdapter, which
        // setListeners needs, and observers are attached before the first refresh.
        initViews()
        setListeners()
        observeData()
        viewModel.refreshIfNeeded(true)
        // chooseType has already been read from the intent by initViews, so this check sees the
        // real mode.
        if (chooseType != ChooseType.BUY_GOODS) {
            EventTracker6.logView(EventTracker6.prefixWithBookName("_开单"))
        }
    }

    override fun fillToolbarMenu(menuItemList: ArrayList<ToastParams>): Boolean {
        // Service mode adds nothing to the menu.
        if (chooseType == ChooseType.SERVICE) return true
        // onMenuItemSelect dispatches on the item's gravity values 1, 2 and 3, which are the same
        // numbers passed here.
        menuItemList.addAll(
            listOf(
                ToastParams(this, 2, "新建"),
                ToastParams(this, 1, "").apply {
                    iconRes = BaseR.drawable.icon_menu_scan
                }
            )
        )
        // SERVICE has already returned above, so every mode that reaches this check gets the
        // search item.
        if (arrayOf(ChooseType.SALE_GOODS, ChooseType.BUY_GOODS).contains(chooseType)) {
            menuItemList.add(
                ToastParams(this, 3, "").apply {
                    iconRes = BaseR.drawable.icon_search_v12
                }
            )
        }
        return true
    }

    override fun onMenuItemSelect(suiMenuItem: ToastParams?): Boolean {
        // A null item matches no branch and is still reported as handled.
        when (suiMenuItem?.gravity) {
            1 -> {
                // Service mode adds no scan item, so this guard only stops a stray id.
                if (chooseType == ChooseType.SERVICE) return true
                // Request code 1 is the one onActivityResult checks in order to close this screen
                // with RESULT_OK.
                ScanChooseProductActivity.start(this, 1, chooseType)
                if (chooseType == ChooseType.BUY_GOODS) {
                    EventTracker6.logClickEvent("零售_仓库_添加_扫一扫")
                }
            }

            2 -> {
                when (chooseType) {
                    ChooseType.SERVICE -> ServiceEditActivity.start(this)
                    else -> {
                        GoodsEditActivity.start(this)
                        EventTracker6.logClickEvent("零售_仓库_新建商品")
                    }
                }
            }

            3 -> {
                if (chooseType == ChooseType.BUY_GOODS) {
                    // Stock-in mode uses the warehouse search; the sale and service modes use the
                    // product search.
                    SearchGoodsActivity.start(this, true)
                } else {
                    SearchProductActivity.start(this, true)
                }
            }
        }
        return true
    }

    /**
     * 初始化视图控件的状态/样式
     */
    private fun initViews() {
        // 设置分类列表的适配器
        binding.categoryRv.adapter = categoryAdapter
        // 设置弹出购物车的最大高度
        binding.shoppingCart.root.maxHeight = dipToPx(350f)
        // 获取是服务还是商品
        try {
            // valueOf throws for the empty string used in place of null, and for an unknown name.
            // The catch swallows that, and chooseType keeps SERVICE.
            val chooseTypeName = intent.getStringExtra(EXTRA_CHOOSE_TYPE)
            chooseType = ChooseType.valueOf(chooseTypeName ?: "")
        } catch (e: Exception) {
        }
        // The first when sets each mode's adapter and labels. The second one runs after it and
        // overrides the OK text for SALE_GOODS, so the order of the two blocks matters.
        when (chooseType) {
            ChooseType.SERVICE, ChooseType.SALE_GOODS -> {
                productAdapter = ProductListAdapter(3)
                binding.bottomCell.okBtn.text = getString(BaseR.string.action_ok)
                binding.bottomCell.sumTv.isVisible = true
                binding.bottomCell.sumLabelTv.isVisible = true
            }

            ChooseType.BUY_GOODS -> {
                binding.toolbar.setCenterTitle("添加商品")
                productAdapter = ProductListAdapter(2)
                binding.shoppingCart.leftLabelTv.text = "商品清单"
                binding.bottomCell.okBtn.text = "加入订单"
                binding.bottomCell.sumTv.isVisible = false
                binding.bottomCell.sumLabelTv.isVisible = false
            }
        }
        when (chooseType) {
            ChooseType.SALE_GOODS -> {
                binding.bottomCell.okBtn.text = "结算"
                binding.bottomCell.pendingTv.isVisible = true
                binding.bottomCell.pendingCountTv.isVisible = true
            }

            else -> {
                binding.bottomCell.pendingTv.isVisible = false
                binding.bottomCell.pendingCountTv.isVisible = false
                // 设置确定按钮的宽度
                val lp = binding.bottomCell.okBtn.layoutParams
                lp.width = dipToPx(141f)
                binding.bottomCell.okBtn.layoutParams = lp
            }
        }
        // Created only now, once chooseType has its final value.
        chooseAdapter = ShoppingCartAdapter(chooseType)
        // 设置商品列表的适配器
        binding.productRv.adapter = productAdapter
        binding.productRv.addItemDecoration(productAdapter.createItemDecoration(this))
        chooseAdapter.attachRecyclerView(binding.shoppingCart.shoppingCartRv)
        binding.shoppingCart.shoppingCartRv.useHorizontalDividerDecoration(true)
    }

    /**
     * 设置事件监听器
     */
    private fun setListeners() {
        // 点击取消退出当前页面
        binding.toolbar.setOnSubTitleClickListener { finish() }
        // 设置左侧分类的点击事件
        categoryAdapter.onCategoryClickListener = {
            val pos = productAdapter.getPositionOfCategory(it.id)
            if (pos >= 0) {
                (binding.productRv.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
                    pos, 0
                )
            }
            if (chooseType == ChooseType.BUY_GOODS) {
                EventTracker6.logClickEvent("零售_仓库_添加_分类")
            }
        }
        // 设置列表项的点击事件
        productAdapter.productClickListener = {
            viewModel.addOneProduct(it)
            if (chooseType == ChooseType.SERVICE || chooseType == ChooseType.SALE_GOODS) {
                EventTracker6.logClickEvent(EventTracker6.prefixWithBookName("_开单_选择商品"))
            }
        }
        // Minus, plus and delete on a cart row all change the view model. The list only changes
        // when the cart observer fires.
        chooseAdapter.onSubListener = {
            viewModel.removeOneProduct(it.product)
        }
        chooseAdapter.onAddListener = {
            viewModel.addOneProduct(it.product)
            if (chooseType == ChooseType.BUY_GOODS) {
                EventTracker6.logClickEvent("零售_仓库_添加_加号")
            }
        }
        // Delete is expressed as setting the count to 0.0.
        chooseAdapter.onDeleteListener = {
            viewModel.update(it.product, 0.0)
            if (chooseType == ChooseType.BUY_GOODS) {
                EventTracker6.logClickEvent("零售_仓库_添加_左滑删除")
            }
        }
        // The dialog starts from the current count without trailing zeros. Text that does not
        // parse becomes 0.0, the same value the delete listener sends.
        chooseAdapter.onCountListener = {
            val number = it.count.trimTrailingZeros()
            BizInputDialogs.showInputDialog(
                this, "编辑数量", "请输入数量",
                number, it,
                { numText, _ ->
                    viewModel.update(it.product, numText.toDoubleOrNull() ?: 0.0)
                },
                null,
                InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL,
                9
            )
            if (chooseType == ChooseType.BUY_GOODS) {
                EventTracker6.logClickEvent("零售_仓库_添加_输入数量")
            }
        }

        // 监听商品列表滑动，以便自动选中对应的分类栏
        binding.productRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // The highlighted category follows the first visible product row. Once the last row is
            // fully visible this stops, so a category tapped near the end stays highlighted even
            // if its first row cannot reach the top.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                recyclerView.layoutManager?.let { lm ->
                    if (lm is LinearLayoutManager) {
                        val visibleLast = lm.findLastCompletelyVisibleItemPosition()
                        if (visibleLast != productAdapter.itemCount - 1) {
                            categoryAdapter.selectedId = productAdapter.getCategoryIdAt(
                                lm.findFirstVisibleItemPosition()
                            )
                        }
                    }
                }
            }
        })
        // 点击底栏显示/隐藏购物车
        binding.bottomCell.shoppingCartIcon.setOnClickListener {
            toggleCart()
            val event = if (chooseType == ChooseType.BUY_GOODS) {
                "零售_仓库_添加_购物车"
            } else {
                EventTracker6.prefixWithBookName("_开单_购物车")
            }
            EventTracker6.logClickEvent(event)
        }
        // 点击遮罩隐藏购物车
        binding.maskView.setOnClickListener { toggleCart() }
        // 清空购物车
        binding.shoppingCart.clearTv.setOnClickListener {
            viewModel.clearCart()
            if (chooseType == ChooseType.BUY_GOODS) {
                EventTracker6.logClickEvent("零售_仓库_添加_清空")
            }
        }
        binding.bottomCell.pendingTv.click {
            // A null cart counts as empty.
            val hasEmptyCart = viewModel.cartLiveData.value?.hasItems() != true
            val hasEmptyPending = viewModel.pendingLiveData.value.isNullOrEmpty()
            if (hasEmptyCart && hasEmptyPending) {
                ToastUtils.showToast("购物车里没有商品")
                return@click
            }
            // The limit of 10 pending orders applies only when the cart has items to park. For
            // example, with 2 cart items and 10 pending orders the toast appears, but with an
            // empty cart and 10 pending orders the pending screen still opens so an order can be
            // restored.
            val isNotPendingAll =
                !hasEmptyCart && (viewModel.pendingLiveData.value?.size ?: 0) >= 10
            if (isNotPendingAll) {
                ToastUtils.showToast("当前挂单量已满")
                return@click
            }
            PendingOrderActivity.start(this)
        }
        binding.bottomCell.okBtn.click {
            val event = if (chooseType == ChooseType.BUY_GOODS) {
                "零售_仓库_添加_加入订单"
            } else {
                EventTracker6.prefixWithBookName("_开单_确定")
            }
            EventTracker6.logClickEvent(event)
            // The result carries no intent data.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun toggleCart() {
        // The mask alpha is exactly 0 or 0.5 only when no animation is running, so taps during the
        // show or hide animation are ignored.
        if (binding.maskView.alpha != 0f && binding.maskView.alpha != 0.5f) {
            return
        }
        // The mask is made visible at the start of showing and invisible at the end of hiding, so
        // isShown tells which state the cart is in.
        if (binding.maskView.isShown) {
            hideCart()
        } else {
            val cartValue = viewModel.cartLiveData.value
            if (cartValue == null || !cartValue.hasItems()) {
                ToastUtils.showToast("购物车没有商品")
                return
            }
            // The panel slides up by its own height. At the end its constraints switch so that its
            // bottom sits on top of bottomCell, and the translation is reset. From then on the
            // layout, not the translation, holds it in place.
            val dis = binding.shoppingCart.root.height
            binding.maskView.animate()
                .alpha(0.5f)
                .setStartDelay(100)
                .withStartAction {
                    binding.maskView.isVisible = true
                }.start()
            binding.shoppingCart.root.animate()
                .translationYBy(-dis.toFloat())
                .withEndAction {
                    binding.shoppingCart.root.updateLayoutParams<androidx.constraintlayout.widget.ConstraintLayout.LayoutParams> {
                        topToTop = androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.UNSET
                        bottomToTop = R.id.bottomCell
                    }
                    binding.shoppingCart.root.translationY = 0f
                }.setDuration(200).start()
            if (chooseType == ChooseType.BUY_GOODS) {
                EventTracker6.logView("零售_仓库_添加_浏览购物车")
            }
        }
    }

    /**
     * The reverse of showing: the panel slides down by its height and is re-anchored with its top
     * at bottomCell, below the visible area. It is also called from the cart observer whenever the
     * count text is empty.
     */
    private fun hideCart() {
        val dis = binding.shoppingCart.root.height
        binding.maskView.animate()
            .alpha(0f)
            .withEndAction {
                binding.maskView.isInvisible = true
            }.start()
        binding.shoppingCart.root.animate()
            .translationYBy(dis.toFloat())
            .withEndAction {
                binding.shoppingCart.root.updateLayoutParams<androidx.constraintlayout.widget.ConstraintLayout.LayoutParams> {
                    topToTop = R.id.bottomCell
                    bottomToTop = androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.UNSET
                }
                binding.shoppingCart.root.translationY = 0f
            }.setDuration(200).start()
    }

    private fun observeData() {
        viewModel.categoriesLiveData.observe(this) {
            if (it == null) return@observe
            // An empty category list shows the error layout instead of the category column.
            binding.categoryRv.isVisible = it.isNotEmpty()
            binding.errorLayout.isVisible = it.isEmpty()
            categoryAdapter.categories = it
        }
        viewModel.productsLiveData.observe(this) {
            if (it == null) return@observe
            productAdapter.setProducts(it)
        }
        viewModel.cartLiveData.observe(this) {
            if (it == null) return@observe
            // 更新购物车及底栏UI
            chooseAdapter.setNewInstance(it.chooseMap.values.toMutableList())
            productAdapter.chooseItems = it.chooseMap
            // Adds up the item counts per category for the category badges. For example, two cart
            // items in one category with counts 1.0 and 2.5 give 3.5 for that category.
            val countMap = it.chooseMap.values.groupBy {
                it.product.categoryId
            }.mapValues {
                it.value.fold(0.0) { acc, item -> acc + item.count }
            }
            categoryAdapter.counts = countMap
            binding.bottomCell.sumTv.apply {
                // Autosize is turned off and the size is reset to 20 before setting the text.
                // After layout (post), uniform autosize between 14 and 20 sp is turned back on, so
                // each new total is measured from 20 sp rather than from the size a longer total
                // left behind.
                TextViewCompat.setAutoSizeTextTypeWithDefaults(
                    this,
                    TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE
                )
                textSize = 20f
                text = it.getTotalPriceText()
                post {
                    TextViewCompat.setAutoSizeTextTypeWithDefaults(
                        this,
                        TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM
                    )
                    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                        this, 14, 20, 1, TypedValue.COMPLEX_UNIT_SP
                    )
                }
            }
            // An empty count text hides the badge and closes the cart panel.
            it.getCountText().let { s ->
                if (s.isEmpty()) {
                    binding.bottomCell.countTv.isInvisible = true
                    hideCart()
                } else {
                    binding.bottomCell.countTv.isVisible = true
                    binding.bottomCell.countTv.text = s
                }
            }
            // Both the cart and pending observers feed updatePendingUi, so the bar follows
            // whichever changes. The pending observer waits until a cart value exists.
            updatePendingUi(it, viewModel.pendingLiveData.value)
        }
        viewModel.pendingLiveData.observe(this) {
            val cart = viewModel.cartLiveData.value ?: return@observe
            updatePendingUi(cart, it)
        }
    }

    private fun updatePendingUi(cart: ShoppingCart, list: List<CartOrderRecord>?) {
        val count = list?.size ?: 0
        // The badge shows only in sale mode and only when at least one order is pending.
        binding.bottomCell.pendingCountTv.isVisible = count != 0 && chooseType == ChooseType.SALE_GOODS
        binding.bottomCell.pendingCountTv.text = count.toString()
        // For example, with an empty cart and 3 pending orders the button reads 恢复挂单, the same
        // case in which the pending click opens the list for restoring.
        if (!cart.hasItems() && count > 0) {
            binding.bottomCell.pendingTv.text = "恢复挂单"
        } else {
            binding.bottomCell.pendingTv.text = "挂单"
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the scan screen started with request code 1 is handled. Its OK result is passed on
        // and this screen closes too.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(resultCode)
            finish()
        }
    }

    companion object {
        private const val EXTRA_CHOOSE_TYPE = "extra.chooseType"


        /**
         * 跳转到选择商品/服务界面
         *
         * @param activity          调用方页面
         * @param requestCode       调用方使用的请求码
         * @param chooseType        选择类型：服务/商品/进货
         * @param cart              当前选中的购物车，如果不需要选中任何商品/服务，传递空
         */
        fun start(activity: Activity, requestCode: Int, chooseType: ChooseType, cart: ShoppingCart?) {
            // The cart is stored before launch. A null cart means nothing is preselected.
            ShoppingCart.updateCart(cart)
            val intent = Intent(activity, ChooseProductActivity::class.java)
            intent.putExtra(EXTRA_CHOOSE_TYPE, chooseType.name)
            activity.startActivityForResult(intent, requestCode)
        }

        fun startFromFragment(
            fragment: Fragment,
            requestCode: Int,
            chooseType: ChooseType,
            cart: ShoppingCart?,
        ) {
            // A fragment with no context launches nothing, and the stored cart is left untouched.
            val context = fragment.context ?: return
            ShoppingCart.updateCart(cart)
            val intent = Intent(context, ChooseProductActivity::class.java)
            intent.putExtra(EXTRA_CHOOSE_TYPE, chooseType.name)
            fragment.startActivityForResult(intent, requestCode)
        }
    }
}
