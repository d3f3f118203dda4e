/*
 * Records a stock purchase: the user picks a date and a supplier, types a memo, adds goods through
 * a product chooser, types each row's purchase price in a bottom digit panel, and confirms.
 * PurchaseVM holds all form state. The activity pushes edits through update, addItems and
 * submitCart, and redraws from the view model's LiveData observers. Once successMessage holds a
 * value, the item, supplier and date observers stop redrawing, and the message observer shows a
 * toast and closes the screen. The date, supplier and price panels share one BottomPanel
 * container, and its visibility decides the extra space below the last list row.
 */
package com.beltezo.retailbook

import unnamed.dipToPx
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.bizbook.R
import com.beltezo.bizbook.chooseproduct.ChooseProductActivity
import com.beltezo.bizbook.databinding.PurchaseActivityBinding
import com.beltezo.data.bean.BizSupplier
import com.beltezo.data.bean.ChooseItem
import com.beltezo.data.bean.ShoppingCart
import com.beltezo.ext.addTo
import com.beltezo.retailbook.supplier.SupplierEditActivity
import com.beltezo.widget.BottomPanel
import com.beltezo.widget.dialog.DigitInputV12Panel
import com.beltezo.widget.dialog.OneLevelWheelV12Panel
import com.beltezo.widget.dialog.WheelDatePickerV12Panel
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import java.util.Date
import unnamed.DateUtil
import unnamed.EventTracker6
import unnamed.PinnableItem
import unnamed.PurchaseItem
import unnamed.getBackgroundDividerDrawable
import com.jakewharton.rxbinding2.widget.RxTextView
import unnamed.ToastUtils
import unnamed.ViewClickBinder
import unnamed.WheelItem
import unnamed.WheelItemAdapter
import unnamed.toShortString
import unnamed.trimTrailingZeros

class PurchaseActivity : BaseToolBarActivity() {

    companion object {
        /**
         * Starts the screen with no extras, so every field starts from the view model's own state.
         */
        fun start(ctx: Context){
            val intent = Intent(ctx, PurchaseActivity::class.java)
            ctx.startActivity(intent)
        }
    }

    private lateinit var binding: PurchaseActivityBinding

    /**
     * Scoped to this activity, so the form survives configuration changes as long as the view
     * model does.
     */
    private val viewModel: PurchaseVM by ViewModelUtil.activityViewModel(this, PurchaseVM::class)

    private val datePanel by lazy { WheelDatePickerV12Panel(this) }
    private val supplierPanel by lazy { OneLevelWheelV12Panel<WheelItem>(this) }
    private val pricePanel by lazy { DigitInputV12Panel(this) }
    private val goodsAdapter = PurchaseGoodsAdapter()
    private val panelContainer by lazy { BottomPanel.obtain(this) }
    /**
     * Pixel gap between the top of the panel and the totals label. It is measured in the price tap
     * handler and read by the item decoration, and stays 0 until the first price tap.
     */
    private var listBottomInset = 0

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored.
        if (resultCode != RESULT_OK){
            return
        }
        when(requestCode){
            // request code used when opening the product chooser
            0 -> {
                // Matches the request code 0 passed to ChooseProductActivity.start. The returned
                // Intent is not read here.
                viewModel.submitCart()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PurchaseActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setBackTitle2(getString(R.string.title_purchase))
        EventTracker6.logView("零售_仓库_进货_浏览")

        setupRecyclerView()
        setListeners()
        observeViewModel()
    }

    private fun setupRecyclerView() {
        // updateSupplierList and syncSupplierWheel cast this adapter back to WheelItemAdapter, so
        // it must be set before the suppliers observer fires.
        supplierPanel.adapter = WheelItemAdapter(this)
        pricePanel.getPanel().resetInput()
        // Plus and minus stay disabled, so a price can only be typed.
        pricePanel.getPanel().setAddEnable(false)
        pricePanel.getPanel().setSubtractEnable(false)
        binding.errorLayout.showEmpty("暂无商品", "你可以通过下方的工具栏来添加商品")

        goodsAdapter.attachRecyclerView(binding.goodsList)
        val divider = HorizontalDividerItemDecoration.Builder(this)
            .drawableProvider { i, parent ->  getBackgroundDividerDrawable(this) }
            .build()
        binding.goodsList.addItemDecoration(divider)

        // leave room below the last item while the bottom panel is shown
        binding.goodsList.addItemDecoration(object : RecyclerView.ItemDecoration(){
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Example: with 5 rows, maxPos is 4, so only row 4 gets listBottomInset while the
                // panel shows. Every other case sets 0, so the gap goes away when the panel hides.
                val pos = parent.getChildAdapterPosition(view)
                val maxPos = goodsAdapter.itemCount - 1
                if (pos == maxPos && panelContainer.visibility == View.VISIBLE){
                    outRect.bottom = listBottomInset
                } else {
                    outRect.bottom = 0
                }
            }
        })
        // Posted so the heights read in centerErrorLayout are measured after layout.
        binding.errorLayout.post { centerErrorLayout() }
    }

    private fun centerErrorLayout() {
        val lp = (binding.errorLayout.layoutParams as CoordinatorLayout.LayoutParams)
        // Centers the empty view in the space left below its top, then raises it by 30dp. Example:
        // cl 1600px, top 400px and height 200px give (1600-400-200)/2 = 500px, minus 30dp.
        lp.topMargin = (binding.cl.height - binding.errorLayout.top -
            binding.errorLayout.height) / 2 -
            this.dipToPx(30f)
        binding.errorLayout.layoutParams = lp
    }

    private fun setListeners() {
        ViewClickBinder.setClickListener(binding.dateCell){
            datePanel.show(viewModel.date.value!!.time, it)
            EventTracker6.logClickEvent("零售_仓库_进货_日期")
        }

        datePanel.onDateChange = { _, time ->
            viewModel.update(date = time.time)
        }

        ViewClickBinder.setClickListener(binding.supplierCell){
            supplierPanel.show(this, it)
            EventTracker6.logClickEvent("零售_仓库_进货_供应商")
        }

        // data.data holds the BizSupplier that updateSupplierList stored in each WheelItem.
        supplierPanel.onDataChange = { index, data ->
            viewModel.update(supplier = data.data as BizSupplier)
        }

        // Extra wheel entry that opens the supplier editor rather than selecting a supplier.
        supplierPanel.addItem("添加供应商") {
            SupplierEditActivity.start(this)
        }

        ViewClickBinder.setClickListener(binding.memoLayout){
            binding.memoEdit.requestFocus()
        }
        binding.memoEdit.setOnFocusChangeListener { v, h -> onMemoFocusChange(v, h) }
        // Each keystroke is pushed to the view model as nickname. The subscription is tied to the
        // view model's lifetime through addTo.
        RxTextView.textChanges(binding.memoEdit).subscribe {
            viewModel.update(nickname = it.toString())
        }.addTo(viewModel)

        // Opens the price panel for the tapped row, then measures on the next frame once the panel
        // has been placed.
        goodsAdapter.onNumberClickListener = { v, tv, item ->
            pricePanel.showFor(this, v)
            // once laid out, scroll the tapped row above the input panel
            binding.goodsList.post {
                val pt = IntArray(2)
                v.getLocationOnScreen(pt)
                val panelLoc = IntArray(2)
                panelContainer.getLocationOnScreen(panelLoc)
                val bottomLocation = IntArray(2)
                binding.totalLabel.getLocationOnScreen(bottomLocation)
                // Example: totals label at y=1800 and panel top at y=1300 give a 500px inset. A
                // panel below the label gives 0.
                listBottomInset = (bottomLocation[1] - panelLoc[1]).coerceAtLeast(0)
                // Full refresh so the decoration reapplies the new inset to the last row.
                goodsAdapter.notifyDataSetChanged()
                // How far the row's bottom reaches below the panel top. Example: row top 1200,
                // height 150 and panel top 1300 give 50px.
                val offset = pt[1] + v.height - panelLoc[1]
                if (offset > 0) {
                    val consumed = IntArray(2)
                    (binding.headBar.layoutParams as? CoordinatorLayout.LayoutParams)
                        ?.behavior
                        ?.onNestedPreScroll(binding.cl, binding.headBar, binding.goodsList, 0, offset, consumed, 0)
                    // Example: offset 50 and consumed 30 scroll the list by the remaining 20.
                    if (offset > consumed[1]) {
                        binding.goodsList.scrollBy(0, offset - consumed[1])
                    }
                }
            }
            pricePanel.onNumChange = { input, reason ->
                val num = input?.replace(",", "")?.toDouble() ?: 0.0
                item.purchasePrice = num
                tv.text = item.purchasePrice.toShortString()
                updateTotals()
            }
        }
        goodsAdapter.onQuantityChangedListener = {
            viewModel.addItems(it)
        }
        // Showing or hiding the panel changes the last row's bottom gap, so the list is redrawn.
        panelContainer.onPanelVisibleChange = {
            goodsAdapter.notifyDataSetChanged()
        }
        goodsAdapter.setOnItemChildClickListener { adapter, view, position ->
            onGoodsChildClick(adapter, view, position)
        }

        ViewClickBinder.setClickListener(binding.addBg){
            // Keyed by product itemId in list order, so a later row with the same itemId replaces
            // the earlier one.
            val selectedMap = LinkedHashMap<Long, ChooseItem>()
            viewModel.items.value?.forEach {
                selectedMap[it.product.itemId] = ChooseItem(it.product, it.num)
            }
            val cart = ShoppingCart(selectedMap)
            ChooseProductActivity.start(this, 0,
                ChooseProductActivity.ChooseType.BUY_GOODS, cart)
            EventTracker6.logClickEvent("零售_仓库_添加商品")
        }

        ViewClickBinder.setClickListener(binding.confirmBtn){
            viewModel.save()
            EventTracker6.logClickEvent("零售_仓库_进货_确认进货")
        }
    }

    private fun observeViewModel() {
        viewModel.date.observe(this) { updateDate(it) }
        viewModel.supplier.observe(this) { updateSupplier(it) }
        viewModel.nickname.observe(this) { updateMemoText(it) }
        viewModel.suppliers.observe(this) { updateSupplierList(it) }
        viewModel.items.observe(this) { updateGoodsList(it) }
        viewModel.successMessage.observe(this) { onErrorMessage(it) }
    }

    /**
     * Any non-null message is shown as a toast and ends the activity.
     */
    private fun onErrorMessage(it: String?) {
        if (it != null){
            ToastUtils.show(it)
            finish()
        }
    }

    private fun updateGoodsList(purchaseItems: List<PurchaseItem>?) {
        if (purchaseItems == null) return
        // After a successful save, the list is left as it is while the screen closes.
        if (!viewModel.successMessage.value.isNullOrEmpty()){
            return
        }
        goodsAdapter.setNewData(purchaseItems.map {
            PinnableItem(it)
        }.toMutableList())
        updateTotals()
        listOf(binding.totalLabel, binding.totalPriceLabel, binding.totalPrice, binding.bottomLine).forEach {
            it.visibility = if (purchaseItems.isNotEmpty()) View.VISIBLE else View.GONE
        }
        // An empty list is hidden by alpha but stays laid out, and the empty view is shown
        // instead.
        binding.goodsList.alpha = if (purchaseItems.isEmpty()) 0f else 1f
        binding.errorLayout.visibility = if (purchaseItems.isNotEmpty()) View.GONE else View.VISIBLE
    }

    private fun updateSupplierList(suppliers: List<BizSupplier>?) {
        if (suppliers == null) return
        val list = suppliers.map { WheelItem(it.name, data = it) }
        val adapter = supplierPanel.adapter as WheelItemAdapter
        adapter.setItems(list)
        syncSupplierWheel()
    }

    private fun syncSupplierWheel() {
        val adapter = supplierPanel.adapter as WheelItemAdapter
        val suppliers = adapter.items.map { it.data as BizSupplier }
        // Matches by supplier id. The result is -1 when nothing is selected or the supplier is not
        // in the list.
        val index = suppliers.indexOfFirst { viewModel.supplier.value != null &&
                viewModel.supplier.value!!.id == it.id }
        // Moves the wheel without animation, and only when its position differs.
        if (index != supplierPanel.wheel.currentItem){
            supplierPanel.wheel.setCurrentItem(index, false)
        }
    }

    private fun updateSupplier(it: BizSupplier?) {
        if (it == null) return
        if (!viewModel.successMessage.value.isNullOrEmpty()){
            return
        }
        binding.supplierCell.mainText = it.name
        syncSupplierWheel()
    }

    private fun updateMemoText(it: String?) {
        // The memo text is mirrored into operatorCell.
        binding.operatorCell.mainText = it!!
    }

    private fun updateDate(it: Date?) {
        if (it == null) return
        if (!viewModel.successMessage.value.isNullOrEmpty()){
            return
        }
        // Year, month and day formatted without zero padding.
        val text = DateUtil.formatDate(it, "yyyy年M月d日")
        binding.dateCell.mainText = text
    }

    private fun updateTotals(){
        // Example: rows (num 3, price 1.5) and (num 2, price 4) give quantity 5 and total 3×1.5 +
        // 2×4 = 12.5.
        val list = viewModel.items.value!!
        var totalQty = 0.0
        for(item in list) totalQty += item.num
        binding.totalLabel.setText("数量：" + totalQty.trimTrailingZeros())
        var totalPrice: Double = 0.0
        for(item in list) totalPrice += item.purchasePrice * item.num
        binding.totalPrice.setText(totalPrice.toShortString())
    }

    private fun onGoodsChildClick(adapter: BaseQuickAdapter<*, *>,
                                  view: View, position: Int ) {
        // Rows are wrapped in PinnableItem, so the purchase item is unwrapped here.
        val data = (adapter.getItem(position) as PinnableItem).getItem()
        when(view.id){
            R.id.deleteLl -> {
                // A swipe delete is sent as a zero quantity through the same addItems path as
                // quantity edits.
                data.num = 0.0
                viewModel.addItems(data)
                EventTracker6.logClickEvent("零售_仓库_进货_左滑删除")
            }
        }
    }

    private fun onMemoFocusChange(it: View?, hasFocus: Boolean){
        binding.memoLayout.isSelected = hasFocus
        // When the memo gains focus, any open bottom panel is hidden.
        if (hasFocus){
            BottomPanel.hide(this)
        }
    }

}
