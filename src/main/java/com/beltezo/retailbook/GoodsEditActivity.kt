/*
 * Edits one retail goods record, or creates a new one, against GoodsEditVM. The view model's
 * categories, units, goods and message LiveData drive what the screen shows, and each user edit is
 * pushed back through viewModel.update. onCreate inflates the views, wires listeners and
 * observers, and only then calls loadGoods, so the first goods emission lands on configured views.
 * Category and unit choices are matched by id from both sides: when the option lists arrive and
 * when the goods changes. Photo and scan results come back through onActivityResult, and the
 * shared digit panel scrolls the form so the edited price cell stays above it.
 */
package com.beltezo.retailbook

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import coil.request.ImageRequest
import com.zenlanix.lib.base.R
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.beautybook.services.CategoryManagerActivity
import com.beltezo.bizbook.databinding.GoodsEditActivityBinding
import com.beltezo.bizbook.unit.BizUnitManagerActivity
import com.beltezo.data.bean.Category
import com.beltezo.data.bean.Goods
import com.beltezo.ext.view.confirmDelete
import com.beltezo.vendor.router.MRouter
import com.beltezo.widget.BottomPanel
import com.beltezo.widget.dialog.DigitInputV12Panel
import com.beltezo.widget.dialog.OneLevelWheelV12Panel
import com.beltezo.widget.v12.LabelCell
import java.io.File
import kotlin.math.max
import kotlin.math.min
import unnamed.EventTracker
import unnamed.ProductUnit
import unnamed.ImageCompressUtil
import unnamed.ImageLoaderProvider
import unnamed.ImagePicker
import unnamed.ImageUtils
import coil.target.Target
import unnamed.PhotoFileManager
import com.jakewharton.rxbinding2.widget.RxTextView
import unnamed.toShortString
import unnamed.ToastParams as SuiMenuItem
import unnamed.ToastUtils
import unnamed.ViewClickBinder
import unnamed.ViewThemeHelper
import unnamed.WheelItem
import unnamed.WheelItemAdapter
import unnamed.moveCursorToEnd

class GoodsEditActivity : BaseToolBarActivity() {
    companion object {
        /**
         * Only a goods with a positive itemId opens edit mode. Null, or a goods without a positive
         * id, opens the add form, and in both cases the extra is handed to loadGoods.
         */
        fun start(context: Context, goods: Goods? = null) {
            val intent = Intent(context, GoodsEditActivity::class.java)
            if (goods != null) {
                intent.putExtra("extra.goods", goods)
            }
            context.startActivity(intent)
        }
    }

    private val categoryPanel by lazy { OneLevelWheelV12Panel<WheelItem>(this) }
    private val categoryAdapter by lazy { WheelItemAdapter(this) }
    private val unitPanel by lazy { OneLevelWheelV12Panel<WheelItem>(this) }
    private val unitAdapter by lazy { WheelItemAdapter(this) }
    private val digitPanel by lazy { DigitInputV12Panel(this) }
    private val bottomPanel by lazy { BottomPanel.obtain(this) }

    private val viewModel by ViewModelUtil.activityViewModel(this, GoodsEditVM::class)

    private lateinit var binding: GoodsEditActivityBinding

    // 传入的商品已有 id 时为编辑模式
    private val isEditMode by lazy {
        // The mode is computed once from the launch intent and never from later goods emissions.
        // For example, a missing extra gives -1 and an itemId of 0 stays 0, and both select add
        // mode.
        val extraGoods = intent.getParcelableExtra<Goods>("extra.goods")
        val goodsId = extraGoods?.itemId ?: -1L
        goodsId > 0L
    }

    /**
     * This is the temp file handed to the image picker. Its path survives recreation through
     * onSaveInstanceState, so the non-URI photo branch of onActivityResult can still read it.
     */
    private var photoFile: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GoodsEditActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // On first launch the bundle is null and photoFile stays null until the picker is opened.
        savedInstanceState?.let {
            it.getString("extra.photoPath")?.let {
                photoFile = File(it)
            }
        }

        if (isEditMode) {
            setBackTitle2(getString(com.beltezo.bizbook.R.string.product_edit_title_detail))
            EventTracker.logView("零售_商品详情_浏览")
        } else {
            setBackTitle2(getString(com.beltezo.bizbook.R.string.product_edit_title_add_product))
            EventTracker.logView("零售_仓库_新增_浏览")
        }

        // Listeners and observers are wired before loadGoods. That way, the goods emission finds
        // the adapters and text subscribers already set up.
        setupViews()
        setListener()
        observeViewModel()

        intent.getParcelableExtra<Goods>("extra.goods").also {
            viewModel.loadGoods(it)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        photoFile?.let {
            outState.putString("extra.photoPath", it.absolutePath)
        }
    }

    private fun setupViews() {
        // In add mode the inventory and cost price rows, their divider lines and the delete action
        // are hidden. bindGoods still writes their text, but it is not visible.
        if (!isEditMode) {
            // 新增
            binding.inventoryCell.isVisible = false
            binding.inventoryLine.isVisible = false
            binding.costPriceCell.isVisible = false
            binding.costPriceLine.isVisible = false
            binding.deleteTv.isVisible = false
        }

        categoryPanel.adapter = categoryAdapter
        unitPanel.adapter = unitAdapter
        // The shared digit panel starts with cleared input and its add and subtract buttons
        // disabled, so prices can only be typed.
        digitPanel.getPanel().resetInput()
        digitPanel.getPanel().setAddEnable(false)
        digitPanel.getPanel().setSubtractEnable(false)

        // 条码只允许输入数字，最多 20 位
        binding.barCodeCell.editView.inputType = InputType.TYPE_CLASS_NUMBER
        binding.barCodeCell.editView.filters = arrayOf(InputFilter.LengthFilter(20))
    }

    private fun observeViewModel() {
        viewModel.categories.observe(this, ::onCategoriesChanged)
        viewModel.units.observe(this, ::onUnitsChanged)
        viewModel.goods.observe(this, ::onGoodsChanged)
        viewModel.message.observe(this, ::onSaveError)
    }

    @SuppressLint("CheckResult")
    private fun setListener() {
        // The bottom panel is hidden first. A new temp file is assigned to photoFile before the
        // picker is built, so the result branch reads the same file. The picker callback only logs
        // which button was chosen.
        ViewClickBinder.bind(binding.iconIv) {
            BottomPanel.hide(this)
            this.photoFile = PhotoFileManager.getTempFile()
            ImagePicker.ImagePickerBuilder(this)
                .fromActivity(this, photoFile)
                .setCallback { whichButton ->
                    when (whichButton) {
                        0 -> {
                            EventTracker.logClickEvent("零售_仓库_新增_拍照")
                        }

                        1 -> {
                            EventTracker.logClickEvent("零售_仓库_新增_相册")
                        }
                    }
                }
                .build()
                .show()
            EventTracker.logClickEvent("零售_仓库_新增_添加图片")
        }
        binding.nameEt.setOnFocusChangeListener { v, hasFocus ->
            onNameFocusChange(v, hasFocus)
        }
        // 监听tv的文本变化,同步给viewmodel
        RxTextView.textChangeEvents(binding.nameEt).subscribe {
            // RxBinding also emits the current text on subscribe, so this runs once during setup.
            // Each run refreshes the pen icon, shows the hint only while the name is empty, and
            // pushes the whole name to the view model.
            updateStyleBasedOnFocus()
            if (binding.nameEt.text.isEmpty()) {
                binding.nameEt.setHint(com.beltezo.bizbook.R.string.product_edit_name_hint)
            } else {
                binding.nameEt.hint = ""
            }
            viewModel.update(name = binding.nameEt.text.toString())
        }
        // Tapping the pen only moves focus; the focus listener then shows the keyboard.
        binding.penIv.setOnClickListener {
            binding.nameEt.requestFocus()
            binding.nameEt.moveCursorToEnd()
        }
        ViewClickBinder.bind(binding.categoryCell) {
            // With no categories loaded, the tap opens the category manager (request code 0)
            // instead of an empty wheel. onActivityResult has no branch for code 0.
            if (categoryAdapter.isEmpty()) {
                CategoryManagerActivity.startForResult(this, 0)
            } else {
                categoryPanel.show(this, it)
                // When no category is matched yet, the wheel is re-set to its own current index
                // without animation. updateCategorySelection keeps that index clamped into range.
                if (binding.categoryCell.mainText.isEmpty()) {
                    categoryPanel.wheel.setCurrentItem(categoryPanel.wheel.currentItem, false)
                }
            }
            if (isEditMode) {
                EventTracker.logClickEvent("零售_商品详情_分类")
            } else {
                EventTracker.logClickEvent("零售_仓库_新增_商品分类")
            }
        }
        categoryPanel.addItem("添加分类") {
            CategoryManagerActivity.startForResult(this, 0)
        }
        // Only the id is written here. The cell text is set by updateCategorySelection, which
        // matches this id against the adapter items.
        categoryPanel.onDataChange = { _, item ->
            viewModel.update(categoryId = (item.data as Category).id)
        }
        ViewClickBinder.bind(binding.unitCell) {
            // The unit manager is opened with start rather than for a result, so no branch of
            // onActivityResult handles its return.
            val adapterIsEmpty = unitAdapter.isEmpty()
            if (adapterIsEmpty) {
                BizUnitManagerActivity.start(this, true)
            } else {
                unitPanel.show(this, it)
                if (binding.unitCell.mainText.isEmpty()) {
                    unitPanel.wheel.setCurrentItem(unitPanel.wheel.currentItem, false)
                }
            }
            if (isEditMode) {
                EventTracker.logClickEvent("零售_商品详情_单位")
            } else {
                EventTracker.logClickEvent("零售_仓库_新增_单位")
            }
        }
        unitPanel.onDataChange = { _, item ->
            viewModel.update(unitId = (item.data as ProductUnit).id)
        }
        unitPanel.addItem("添加单位") {
            BizUnitManagerActivity.start(this, true)
        }

        // Both price cells share one digit panel. onNumChange tells them apart by the view it
        // receives.
        ViewClickBinder.bind(binding.sellPriceCell) {
            showDigitPanel(it)
            if (isEditMode) {
                EventTracker.logClickEvent("零售_商品详情_销售单价")
            } else {
                EventTracker.logClickEvent("零售_仓库_新增_销售单价")
            }
        }

        ViewClickBinder.bind(binding.purchasePriceCell) {
            showDigitPanel(it)
            if (isEditMode) {
                EventTracker.logClickEvent("零售_商品详情_采购单价")
            } else {
                EventTracker.logClickEvent("零售_仓库_新增_采购单价")
            }
        }
        // When the panel hides, the spacer collapses back to 0, undoing the height that
        // adjustSpaceForView added.
        bottomPanel.onPanelVisibleChange = {
            if (!it) {
                binding.space.updateLayoutParams {
                    height = 0
                }
            }
        }
        // Commas are stripped before parsing, so "1,234.5" becomes 1234.5, and a null number
        // becomes 0.0. Any view other than sellPriceCell is treated as the purchase price cell.
        digitPanel.onNumChange = { num, view ->
            val value = num?.replace(",", "")?.toDouble() ?: 0.0
            when {
                view == binding.sellPriceCell -> {
                    viewModel.update(sellPrice = value)
                }

                else -> {
                    viewModel.update(purchasePrice = value)
                }
            }
        }
        // Focusing the barcode field hides any open wheel or digit panel so it does not sit over
        // the keyboard.
        binding.barCodeCell.onCellEditFocusChange = { _, hasFocus ->
            if (hasFocus) {
                BottomPanel.hide(this)
                if (isEditMode) {
                    EventTracker.logClickEvent("零售_商品详情_条码")
                } else {
                    EventTracker.logClickEvent("零售_仓库_新增_编号")
                }
            }
        }
        // 条码输入变化时同步给viewmodel
        RxTextView.textChanges(binding.barCodeCell.editView)
            .subscribe {
                // This also fires once on subscribe with the current, initially empty, barcode.
                viewModel.update(barCode = it.toString())
            }
        // Request code 1 and the scanOnly flag pair with the requestCode 1 branch in
        // onActivityResult, which reads "extraCodeResult".
        ViewClickBinder.bind(binding.scanIv) {
            // 扫一扫
            MRouter.get().build("/main/scan").withBoolean("scanOnly", true)
                .navigation(this@GoodsEditActivity, 1)
            if (isEditMode) {
                EventTracker.logClickEvent("零售_商品详情_扫一扫")
            } else {
                EventTracker.logClickEvent("零售_仓库_新增_扫一扫")
                EventTracker.logView("零售_仓库_新增_扫一扫弹窗")
            }
        }
        binding.memoEt.setOnFocusChangeListener { view, hasFocus ->
            onRemarkFocusChange(view, hasFocus)
        }
        // The memo is synced on every change, including the initial emission on subscribe.
        RxTextView.textChanges(binding.memoEt).subscribe {
            viewModel.update(memo = it.toString())
        }
        // viewModel.delete runs only after the confirmation passes.
        binding.deleteTv.confirmDelete("此商品") {
            EventTracker.logClickEvent("零售_商品详情_删除")
            viewModel.delete()
        }
    }

    private fun updateStyleBasedOnFocus() {
        // The pen shows only while the name is unfocused and non-blank. For example, it is hidden
        // while typing and when the name is empty.
        binding.penIv.visibility = if (!binding.nameEt.isFocused && !binding.nameEt.text.isNullOrBlank()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun onNameFocusChange(v: View?, hasFocus: Boolean) {
        // A whitespace-only name is cleared on blur so the hint returns. The setText also fires
        // the text subscriber, which pushes "" to the view model.
        if (!hasFocus && binding.nameEt.text.isBlank()) {
            binding.nameEt.setText("")
        }
        updateStyleBasedOnFocus()
        // The keyboard is shown and hidden explicitly on focus changes rather than left to the
        // system.
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (hasFocus) {
            if (isEditMode) {
                EventTracker.logClickEvent("零售_商品详情_商品名")
            } else {
                EventTracker.logClickEvent("零售_仓库_新增_商品名")
            }
            BottomPanel.hide(this)
            imm.showSoftInput(binding.nameEt, 0)
            binding.nameEt.isCursorVisible = true
        } else {
            imm.hideSoftInputFromWindow(binding.nameEt.windowToken, 0)
        }
    }

    private fun onRemarkFocusChange(v: View?, hasFocus: Boolean) {
        // The memo container's selected state follows the memo field's focus.
        binding.memoLl.isSelected = hasFocus
        if (hasFocus) {
            BottomPanel.hide(this)
            if (isEditMode) {
                EventTracker.logClickEvent("零售_商品详情_备注")
            } else {
                EventTracker.logClickEvent("零售_仓库_新增_备注")
            }
        }
    }

    private fun onCategoriesChanged(categories: List<Category>?) {
        // Null emissions are ignored. Each Category is kept as the wheel item's data so the
        // selection code can cast it back, and the current goods' category is then re-matched
        // against the new list.
        categories ?: return
        val wheelItems = categories.map { WheelItem(it.name, null, it) }
        categoryAdapter.setItems(wheelItems)
        updateCategorySelection()
    }

    private fun onUnitsChanged(units: List<ProductUnit>?) {
        units ?: return
        val wheelItems = units.map { WheelItem(it.name, null, it) }
        unitAdapter.setItems(wheelItems)
        updateUnitSelection()
    }

    private fun onGoodsChanged(goods: Goods?) {
        goods ?: return
        bindGoods(goods)
    }

    /**
     * Any non-null message is shown as a toast and then closes the screen.
     */
    private fun onSaveError(message: String?) {
        message ?: return
        ToastUtils.show(message)
        finish()
    }

    override fun onMenuItemSelect(suiMenuItem: SuiMenuItem): Boolean {
        // An item whose gravity is 1 triggers save, and the click is logged whether or not
        // validation lets the save proceed. Other items fall through to the base class.
        return when (suiMenuItem.gravity) {
            1 -> {
                save()
                if (isEditMode) {
                    EventTracker.logClickEvent("零售_商品详情_保存")
                } else {
                    EventTracker.logClickEvent("零售_仓库_新增_保存")
                }
                true
            }

            else -> super.onMenuItemSelect(suiMenuItem)
        }
    }

    override fun fillToolbarMenu(menuItemList: ArrayList<SuiMenuItem>): Boolean {
        // The save item uses a custom tinted view. Its click listener calls onMenuItemSelect, so
        // taps take the same path as the toolbar.
        SuiMenuItem(this, 1, "保存").apply {
            val view = View.inflate(this@GoodsEditActivity, R.layout.menu_action_view, null)
            val actionIv = view.findViewById<ImageView>(R.id.actionIv)
            val actionTv = view.findViewById<TextView>(R.id.actionTv)
            val tint = ContextCompat.getColor(this@GoodsEditActivity, R.color.color_h)
            actionIv.setImageDrawable(ViewThemeHelper.tintDrawable(this@GoodsEditActivity, ContextCompat.getDrawable(this@GoodsEditActivity, com.beltezo.trans.R.drawable.icon_add_trans_save), tint))
            actionTv.setTextColor(ViewThemeHelper.getTintColorStateList(tint))
            actionTv.text = "保存"
            setCustomView(view)
            view.setOnClickListener {
                onMenuItemSelect(this)
            }
            menuItemList.add(this)
        }
        return super.fillToolbarMenu(menuItemList)
    }

    private fun save() {
        // Checks run in this order: name, category, unit, sell price. The first failure shows a
        // toast and stops. Category and unit are checked through the cell text, which is non-empty
        // only when updateCategorySelection found a matching id. Purchase price, barcode and memo
        // are optional.
        validateField(binding.nameEt, "请输入商品名") ?: return
        if (binding.categoryCell.mainText.isEmpty()) {
            ToastUtils.show("请选择商品分类")
            return
        }
        if (binding.unitCell.mainText.isEmpty()) {
            ToastUtils.show("请选择商品单位")
            return
        }
        validateField(binding.sellPriceCell, "请输入销售单价") ?: return
        viewModel.save()
    }

    private fun validateField(view: View, error: String): String? {
        // A TextView is read from text and a LabelCell from mainText. Any other view yields "",
        // which always fails. A null return lets callers stop with ?: return.
        val mainText = when (view) {
            is TextView -> view.text

            is LabelCell -> view.mainText

            else -> ""
        }
        if (mainText.isNullOrBlank()) {
            ToastUtils.show(error)
            return null
        }
        return mainText.toString()
    }

    private fun bindGoods(goods: Goods) {
        // 图片
        val url = goods.pics?.firstOrNull()?.url
        if (!url.isNullOrEmpty()) {
            val request = ImageRequest.Builder(this).data(url).target(object : Target {
                override fun onStart(placeholder: Drawable?) {
                    binding.iconIv.setRoundCornerBackgroundColor(0xFFEEEEEE.toInt())
                    binding.iconIv.setImageDrawable(placeholder)
                }

                override fun onSuccess(result: Drawable) {
                    binding.iconIv.setRoundCornerBackgroundColor(Color.TRANSPARENT)
                    binding.iconIv.setImageDrawable(result)
                }

                override fun onError(error: Drawable?) {
                }

            }).build()
            ImageLoaderProvider.get(this).enqueue(request)
        }
        // Name, barcode and memo are rewritten only when they differ from the view. Otherwise a
        // re-emitted goods would reset the text being typed, re-fire the change subscriber and
        // jump the cursor.
        if (goods.name != binding.nameEt.text.toString()) {
            binding.nameEt.setText(goods.name)
            binding.nameEt.moveCursorToEnd()
        }
        // 分类
        updateCategorySelection()
        // 库存
        binding.inventoryCell.mainText = goods.stockQuantity.toShortString().removeSuffix(".00")
        // 单位
        updateUnitSelection()
        // price
        if (goods.itemId <= 0) {
            // For unsaved goods, a zero price leaves an empty cell alone so its hint stays, but a
            // cell that already has text is always refreshed. For example, an empty cell with
            // price 0 stays empty, while a price of 12.5 is written. Saved goods always show both
            // prices.
            if (binding.sellPriceCell.mainText.isNotEmpty() || goods.price > 0) {
                binding.sellPriceCell.mainText = goods.price.toShortString()
            }
            if (binding.purchasePriceCell.mainText.isNotEmpty() || goods.purchasePrice > 0) {
                binding.purchasePriceCell.mainText = goods.purchasePrice.toShortString()
            }
        } else {
            binding.sellPriceCell.mainText = goods.price.toShortString()
            binding.purchasePriceCell.mainText = goods.purchasePrice.toShortString()
        }
        // cost price
        binding.costPriceCell.mainText = goods.costPrice.toShortString()
        // 条码
        if (goods.barCode != binding.barCodeCell.mainText) {
            binding.barCodeCell.mainText = goods.barCode
            binding.barCodeCell.editView.moveCursorToEnd()
        }
        // 备注
        if (goods.remark != binding.memoEt.text.toString()) {
            binding.memoEt.setText(goods.remark)
        }
    }

    private fun updateCategorySelection() {
        // Returns early until the category list is loaded. For example, with ids [3, 7, 9] and
        // categoryId 7, the index is 1: the cell shows that name and the wheel moves only if it is
        // elsewhere. With no match the cell is cleared and the wheel clamped: index 5 with 3 items
        // becomes 2, and an empty list gives max(0, min(5, -1)) = 0.
        val categoryId = viewModel.goods.value?.categoryId ?: -1L
        val existData = categoryAdapter.items ?: return
        val categories = existData.map { it.data as Category }
        val index = categories.indexOfFirst { category ->
            category.id == categoryId
        }
        if (index in categories.indices) {
            binding.categoryCell.mainText = categories[index].name
            if (index != categoryPanel.wheel.currentItem) {
                categoryPanel.wheel.currentItem = index
            }
        } else {
            binding.categoryCell.mainText = ""
            categoryPanel.wheel.currentItem =
                max(0, min(categoryPanel.wheel.currentItem, categories.size - 1))
        }
    }

    private fun updateUnitSelection() {
        // This mirrors updateCategorySelection for units. A missing goods maps to -1, which
        // matches no unit and clears the cell.
        val unitId = viewModel.goods.value?.unitId ?: -1L
        val existData = unitAdapter.items ?: return
        val units = existData.map { it.data as ProductUnit }
        val index = units.indexOfFirst {
            it.id == unitId
        }
        if (index in units.indices) {
            val unit = units[index]
            binding.unitCell.mainText = unit.name
            if (index != unitPanel.wheel.currentItem) {
                unitPanel.wheel.currentItem = index
            }
        } else {
            binding.unitCell.mainText = ""
            unitPanel.wheel.currentItem =
                max(0, min(unitPanel.wheel.currentItem, units.size - 1))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Results that are not RESULT_OK are ignored, including a cancelled picker or scan.
        if (resultCode != RESULT_OK) return
        if (requestCode in arrayOf(7708, 7707)) {
            // For 7707 the image URI comes from the returned intent. A missing URI returns
            // silently, and a decode failure shows a toast. For 7708 the temp file in photoFile is
            // decoded, and a missing file shows a toast.
            val bitmap = if (requestCode == 7707) {
                val uri = intent?.let {
                    ImagePicker.getFirstUri(it)
                } ?: return
                try {
                    ImageUtils.decodeUriBitmap(uri)
                } catch (e: Exception) {
                    ToastUtils.show("获取相册图片失败")
                    return
                }
            } else {
                val imageFile = photoFile
                if (imageFile == null || !imageFile.exists()) {
                    ToastUtils.show("文件不存在")
                    return
                }
                ImageUtils.decodeUriBitmap(Uri.fromFile(imageFile))
            }
            // Compressed bytes, not the bitmap, are passed to uploadImage.
            val compressToByteArray = ImageCompressUtil.compressToBytes(bitmap, 300, true)
            viewModel.uploadImage(compressToByteArray)
        } else if (requestCode == 1) {
            // A missing extra becomes "", which clears the barcode cell. A non-empty code triggers
            // searchWarehouse only while the name is blank, so a typed name never starts that
            // lookup.
            val stringExtra = intent?.getStringExtra("extraCodeResult") ?: ""
            binding.barCodeCell.mainText = stringExtra
            binding.barCodeCell.editView.moveCursorToEnd()
            if (stringExtra.isNotEmpty()) {
                // 如果用户没有手动输入商品名称
                if (binding.nameEt.text.isBlank()) {
                    viewModel.searchWarehouse(stringExtra)
                }
            }
        }
    }

    /**
     * The panel is shown first and the measurement is posted, so it runs after the panel has been
     * laid out on screen.
     */
    private fun showDigitPanel(targetView: View) {
        digitPanel.showFor(this, targetView)
        targetView.post {
            adjustSpaceForView(targetView)
        }
    }

    private fun adjustSpaceForView(targetView: View) {
        // The distance is the target's bottom minus the panel's top, both in screen coordinates.
        // For example, a cell bottom of 1500 and a panel top of 1200 give 300. The spacer then
        // grows to the panel height so there is room, and the scroll by 300 is posted after that
        // layout. A distance of 0 or less changes nothing.
        val targetViewLocation = IntArray(2)
        val panelLocation = IntArray(2)

        targetView.getLocationOnScreen(targetViewLocation)
        bottomPanel.getLocationOnScreen(panelLocation)

        val targetBottom = targetViewLocation[1] + targetView.height
        val panelTop = panelLocation[1]
        val distance = targetBottom - panelTop

        if (distance > 0) {
            binding.space.updateLayoutParams {
                height = bottomPanel.height
            }
            binding.scrollView.post {
                scrollListBy(distance)
            }
        }
    }

    private fun scrollListBy(distance: Int) {
        binding.scrollView.smoothScrollBy(0, distance)
    }
}
