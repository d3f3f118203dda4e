/*
 * Adds or edits one service item: its name, category, price, duration, VIP discount, remark and
 * photos. onCreate reads the Service parcel from the intent and wires views, listeners and
 * LiveData observers. It then hands the service to the view model, whose observers fill the cells.
 * A shared selection state across the cells decides which cell the shared digit panel writes into.
 * saveService parses the cell texts back into values, logs an event and calls the view model. The
 * message observer then either closes the screen or resets to a blank Service, depending on
 * finishAfterSave; photos from camera or gallery come back through onActivityResult and are
 * compressed and uploaded.
 */
package com.beltezo.beautybook.services

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.zenlanix.lib.base.R
import com.beltezo.api.BizServicesApi
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.bizbook.databinding.AddServiceActivityBinding
import com.beltezo.data.bean.Category
import com.beltezo.data.bean.VipDiscount
import com.beltezo.widget.BottomPanel
import com.beltezo.widget.NewDigitInputPanelV12
import com.beltezo.widget.dialog.DigitInputV12Panel
import com.beltezo.widget.dialog.OneLevelWheelV12Panel
import com.beltezo.widget.v12.LabelCell
import java.io.File
import unnamed.ViewThemeHelper
import unnamed.CameraCaptureHelper
import unnamed.CancelDialogButton
import unnamed.BizInputDialogs
import unnamed.EventTracker6
import unnamed.ImageCompressUtil
import unnamed.ImagePickConfig
import unnamed.ImagePicker
import unnamed.ImageUtils
import unnamed.MoneyFormatUtil as MoneyFormatter
import unnamed.PhotoFileManager
import unnamed.ToastParams
import unnamed.ToastUtils
import unnamed.WheelItem
import unnamed.WheelItemAdapter

class ServiceEditActivity : BaseToolBarActivity() {

    /**
     * Supplies the service, pics, discountText, categories and message LiveData observed in
     * observeViewModel, and the save, delete, upload and discount actions.
     */
    private val viewModel by ViewModelUtil.lazyViewModel(this, ServiceEditVM::class)

    // 图片
    private val PHOTO_REQUEST_CAREMA = 0
    /**
     * Codes 0 and 1 tag the camera and gallery options and pick the decode path in
     * onActivityResult; codes 2 and 3 are used inline for the discount and category screens, so
     * all four must stay distinct.
     */
    private val PHOTO_REQUEST_GALLERY = 1
    /**
     * Temp file the camera writes into; its path is kept across recreation by onSaveInstanceState
     * and onCreate, so the result can still be read after the activity is rebuilt.
     */
    private var cameraFile: File? = null

    /**
     * One panel serves both the money and the time cell; each cell's click handler reconfigures
     * rounding and maximum before showing it.
     */
    private val digitPanelDelegate = lazy { DigitInputV12Panel(this) }
    private val digitPanel by digitPanelDelegate

    private val categoryPanelDelegate = lazy { OneLevelWheelV12Panel<WheelItem>(this) }
    private val categoryPanel by categoryPanelDelegate

    /**
     * Lazy because binding is only assigned in onCreate; the first access must come after that.
     * The list is used to clear every selection, so at most one cell is selected, and to find the
     * cell the digit panel writes into.
     */
    private val cellListDelegate = lazy {
        arrayOf(
            binding.nameCell,
            binding.categoryCell,
            binding.moneyCell,
            binding.timeCell,
            binding.discountCell,
            binding.remarkCell
        )
    }
    private val cellList by cellListDelegate


    private lateinit var binding: AddServiceActivityBinding

    /**
     * Adds the save action with id Menu.FIRST; the custom view's click listener forwards to
     * onMenuItemSelect, so tapping the view reaches the same handler as a normal menu selection.
     */
    override fun fillToolbarMenu(menuItemList: ArrayList<ToastParams>): Boolean {
        val menuItem = ToastParams(this, Menu.FIRST, "保存")
        val actionView = View.inflate(this, R.layout.menu_action_view, null)
        val actionIv = actionView.findViewById<ImageView>(R.id.actionIv)
        val actionTv = actionView.findViewById<TextView>(R.id.actionTv)
        val iconColor = ContextCompat.getColor(this, R.color.color_h)
        actionIv.setImageDrawable(ViewThemeHelper.tintDrawable(this, ContextCompat.getDrawable(this, com.beltezo.trans.R.drawable.icon_add_trans_save), iconColor))
        actionTv.setTextColor(ViewThemeHelper.getTintColorStateList(iconColor))
        actionTv.text = "保存"
        menuItem.customView = actionView
        actionView.setOnClickListener {
            onMenuItemSelect(menuItem)
        }
        menuItemList.add(menuItem)
        return super.fillToolbarMenu(menuItemList)
    }

    override fun onMenuItemSelect(suiMenuItem: ToastParams): Boolean {
        // Matches the save item built in fillToolbarMenu; passing true makes saveService log the
        // top-right save event. finishAfterSave is left at its current value.
        if (suiMenuItem.gravity == Menu.FIRST) {
            saveService(true)
            return true
        }
        return super.onMenuItemSelect(suiMenuItem)
    }

    /**
     * The name cursor stays hidden until that field is tapped. Plus and minus are disabled on the
     * digit panel, so values are typed directly. Photos show in a four-column grid.
     */
    private fun initViews() {
        binding.nameCell.editView.isCursorVisible = false
        categoryPanel.adapter = categoryAdapter
        digitPanel.getPanel().resetInput()
        digitPanel.getPanel().setAddEnable(false)
        digitPanel.getPanel().setSubtractEnable(false)
        with(binding) {
            serviceImageRv.layoutManager = GridLayoutManager(mContext, 4)
            serviceImageRv.adapter = imageAdapter
            remarkCell.setMultiLineMode(true)
        }
    }

    private fun setListener() {
        setCellClickListener(binding.nameCell) {
            // 关闭底部面板
            BottomPanel.hide(this)
        }
        // A tap on the inner edit view does not reach the cell's own listener, so the selection
        // logic is repeated here: show the cursor, clear other selections, select this cell and
        // hide any bottom panel.
        binding.nameCell.editView.setOnClickListener {
            binding.nameCell.run {
                editView.setCursorVisible(true)
                for (unselectCell in cellList) {
                    unselectCell.isSelected = false
                }
                isSelected = true
                BottomPanel.hide(this@ServiceEditActivity)
            }
        }

        setCellClickListener(binding.categoryCell) {
            // With no categories loaded, the category manager opens with request code 3 instead of
            // an empty wheel; its result is handled in onActivityResult.
            if (categoryAdapter.isEmpty()) {
                CategoryManagerActivity.startForResult(this, 3)
            } else {
                categoryPanel.show(this@ServiceEditActivity)
            }
        }

        setCellClickListener(binding.moneyCell) {
            with(digitPanel) {
                // Price allows two decimals up to 100000. Duration below allows whole numbers up
                // to 3600. These must be set on every click because the panel is shared.
                getPanel().setRoundLen(2)
                getPanel().setMaxNum(100000.0)
                showFor(this@ServiceEditActivity, binding.moneyCell)
            }
        }

        setCellClickListener(binding.timeCell) {
            with(digitPanel) {
                getPanel().setRoundLen(0)
                getPanel().setMaxNum(3600.0)
                showFor(this@ServiceEditActivity, binding.timeCell)
            }
        }

        setCellClickListener(binding.remarkCell) {
            BottomPanel.hide(this@ServiceEditActivity)
        }

        binding.remarkCell.editView.setOnClickListener {
            binding.remarkCell.run {
                editView.setCursorVisible(true)
                for (unselectCell in cellList) {
                    unselectCell.isSelected = false
                }
                isSelected = true
                BottomPanel.hide(this@ServiceEditActivity)
            }
        }

        // Discounts are picked on another screen started with request code 2, so the cell is
        // deselected at once; the chosen list returns in onActivityResult.
        setCellClickListener(binding.discountCell) {
            BottomPanel.hide(this@ServiceEditActivity)
            viewModel.service.value!!.apply { ServiceVipDiscountActivity.start(this@ServiceEditActivity, this, 2) }
            binding.discountCell.isSelected = false
        }

        // The chosen Category is stored in the cell's tag; saveService reads the id from the tag,
        // not from the shown text.
        categoryPanel.onDataChange = { _, item ->
            val category = item.data as Category
            binding.categoryCell.mainText = category.name
            binding.categoryCell.tag = category
        }
        // Adds an extra wheel entry that opens the category manager, reusing request code 3.
        categoryPanel.addItem("添加分类") {  // 跳转到分类管理（新增）
            CategoryManagerActivity.startForResult(this, 3)
        }

        with(digitPanel) {
            getPanel().setDigitPanelListener(digitPanelListener)
        }

        with(binding) {
            // finishAfterSave true makes the message observer close the screen once the view model
            // reports the save.
            saveBtn.setOnClickListener {
                finishAfterSave = true
                saveService(false)
            }
            otherBtn.setOnClickListener {
                // The button's role follows its text, which the service observer sets: delete when
                // editing an existing item, add-another when creating.
                if (otherBtn.text == getString(R.string.action_delete)) {
                    // 删除
                    EventTracker6.logClick("美业账本_编辑服务项目_删除")
                    BizInputDialogs.showDeleteConfirmDialog(
                        this@ServiceEditActivity,
                        "确定要删除此项服务吗？",
                        "美业账本_编辑服务项目_删除弹窗_取消",
                        "美业账本_编辑服务项目_删除弹窗_删除"
                    ) {
                        // Set before deleting so that, if the view model posts to message, the
                        // observer finishes rather than resetting the form.
                        finishAfterSave = true
                        viewModel.deleteService()
                    }
                } else {
                    EventTracker6.logClick("美业账本_添加服务项目_再加一项")
                    // False makes the message observer bind a fresh blank Service after saving, so
                    // another item can be entered straight away.
                    finishAfterSave = false
                    saveService(false)
                }
            }
        }

        // Each add tap creates a new temp file for the camera and offers camera (code 0), gallery
        // (code 1) and cancel.
        imageAdapter.onAddClick = {
            cameraFile = PhotoFileManager.getTempFile()
            val cameraOption = CameraCaptureHelper(this, cameraFile)
            cameraOption.setRequestCode(PHOTO_REQUEST_CAREMA)
            val albumOption = ImagePickConfig(this)
            albumOption.requestCode(PHOTO_REQUEST_GALLERY)
            val builder = ImagePicker.builder(mContext)
                .addOption(cameraOption)
                .addOption(albumOption)
                .addOption(CancelDialogButton())
                .build()
            builder.show()
        }
    }

    // block 的参数表示点击前该单元格是否未被选中
    private fun setCellClickListener(cell: LabelCell, block: (Boolean) -> Unit) {
        // The cursor is shown only in the name or remark field, and only when that cell is the one
        // clicked. wasUnselected is read before selections are cleared. For example, tapping the
        // money cell once passes true; tapping it again passes false.
        cell.setOnClickListener {
            binding.nameCell.editView.isCursorVisible = binding.nameCell == cell
            binding.remarkCell.editView.isCursorVisible = binding.remarkCell == cell
            val wasUnselected = !cell.isSelected
            for (unselectCell in cellList) {
                unselectCell.isSelected = false
            }
            cell.isSelected = true
            block.invoke(wasUnselected)
        }
    }

    private fun observeViewModel() {
        with(viewModel) {
            // A null value is ignored. An itemId of zero or less is treated as a new item: add
            // title, add-another button. Otherwise the edit title and a delete button are shown.
            service.observe(this@ServiceEditActivity) { service ->
                if (service == null) return@observe
                binding.nameCell.mainText = service.name
                // saveService strips this suffix and any commas to parse the price back; for
                // example, "1,200.50元" becomes 1200.5.
                binding.moneyCell.mainText = MoneyFormatter.format(service.price) + "元"
                binding.timeCell.mainText = service.serviceTime.toString() + "分钟"
                binding.remarkCell.mainText = service.remark
                binding.discountCell.mainText = formatDiscount(service.vipDiscountList!!)
                if (service.itemId <= 0L) {
                    EventTracker6.logView("美业账本_添加服务项目")
                    setBackTitle(getString(com.beltezo.bizbook.R.string.title_add_service))
                    binding.otherBtn.text = getString(com.beltezo.bizbook.R.string.service_add_other)
                } else {
                    EventTracker6.logView("美业账本_编辑服务项目")
                    setBackTitle(getString(com.beltezo.bizbook.R.string.title_update_service))
                    binding.otherBtn.text = getString(R.string.action_delete)
                }
            }
            pics.observe(this@ServiceEditActivity) { pics ->
                if (pics == null) return@observe
                // The adapter receives only the URLs, in the order the view model gives them.
                imageAdapter.imageUrls = pics.map { it.url }
            }
            discountText.observe(this@ServiceEditActivity) { text ->
                if (text == null) return@observe
                binding.discountCell.mainText = text
            }
            categories.observe(this@ServiceEditActivity) { categories ->
                if (categories == null) return@observe
                // An empty list leaves the adapter unchanged, so a click on the category cell
                // still opens the category manager.
                if (categories.isEmpty()) return@observe
                categoryAdapter.setItems(categories.map { WheelItem(it.name, null, it) })
                // The wheel starts at the service's category. For example, with ids [5, 8] and
                // categoryId 8 the index is 1. An unmatched id falls back to index 0, with a toast
                // only when the id is positive, so a new item with id 0 defaults silently.
                val categoryId = service.value!!.categoryId
                var index = categories.indexOfFirst { it.id == categoryId }
                if (index < 0) {
                    if (categoryId > 0L) {
                        ToastUtils.show("没有匹配的对应分类")
                    }
                    index = 0
                }
                categoryPanel.wheel.setCurrentItem(index, false)
            }
            // Every non-null message is shown, then either ends the screen or, through the view
            // model's bindService, clears the form for a new entry.
            message.observe(this@ServiceEditActivity) {
                if (it == null) return@observe
                ToastUtils.show(it)
                if (finishAfterSave) {
                    finish()
                } else {
                    bindService(BizServicesApi.Service())
                }
            }
        }
    }

    /**
     * Checks run in a fixed order: name, category, price, duration. The first failure toasts and
     * returns without saving. Price and duration are parsed from the displayed text: "30分钟" gives
     * 30. An emptied cell gives null and triggers the prompt. The remark may be empty.
     */
    private fun saveService(fromToolbar: Boolean) {
        val name = binding.nameCell.mainText
        if (name.isEmpty()) {
            ToastUtils.show("请输入服务名称")
            return
        }
        val category = binding.categoryCell.tag as? Category
        if (category == null) {
            ToastUtils.show("请选择服务类型")
            return
        }
        val price = binding.moneyCell.mainText.removeSuffix("元").replace(",", "").toDoubleOrNull()
        if (price == null) {
            ToastUtils.show("请输入服务价格")
            return
        }
        val duration = binding.timeCell.mainText.removeSuffix("分钟").toIntOrNull()
        if (duration == null) {
            ToastUtils.show("请输入服务时间")
            return
        }
        val desc = binding.remarkCell.mainText
        val serviceData : String
        // Add or edit is judged by comparing the toolbar's back title with the update title that
        // the service observer set.
        if (toolbar.backTitle == getString(com.beltezo.bizbook.R.string.title_update_service)) {
            // The displayed cell texts are joined into a JSON-like string, used only as extra data
            // for the logged click.
            serviceData = "{\"服务名称\":\"${name}\",\"分类\":\"${binding.categoryCell.mainText}\",\"基础价格\":\"${binding.moneyCell.mainText}\",\"服务时间\":\"${binding.timeCell.mainText}\",\"会员折扣\":\"${binding.discountCell.mainText}\",\"备注\":\"${desc}\"}"
            if (fromToolbar) {
                //编辑服务项目_点击右上角保存
                EventTracker6.logClickWithExtra("美业账本_编辑服务项目_右上角保存", serviceData)
            } else {
                //编辑服务项目_点击左下角保存
                EventTracker6.logClickWithExtra("美业账本_编辑服务项目_左下角保存", serviceData)
            }
        } else {
            serviceData = "{\"服务名称\":\"${name}\",\"分类\":\"${binding.categoryCell.mainText}\",\"基础价格\":\"${binding.moneyCell.mainText}\",\"服务时间\":\"${binding.timeCell.mainText}\",\"会员折扣\":\"${binding.discountCell.mainText}\",\"备注\":\"${desc}\"}"
            if (fromToolbar) {
                //添加服务项目_点击右上角保存
                EventTracker6.logClickWithExtra("美业账本_添加服务项目_右上角保存", serviceData)
            } else {
                //添加服务项目_点击左下角保存
                EventTracker6.logClickWithExtra("美业账本_添加服务项目_左下角保存", serviceData)
            }
        }
        // Reached only after every check passes; the category id comes from the tag set by the
        // wheel.
        viewModel.saveService(name, category.id, price, duration, desc)
    }

    // 软键盘弹出时隐藏底部按钮栏，收起后延迟显示
    private val layoutListener: ViewTreeObserver.OnGlobalLayoutListener =
        ViewTreeObserver.OnGlobalLayoutListener {
            // The keyboard counts as shown when the visible frame covers under 80% of the decor
            // view. For example, 1400 visible of 2000 gives 0.7, so the bottom bar is hidden.
            val r = Rect()
            window.decorView.getWindowVisibleDisplayFrame(r)
            val heightDiff = r.bottom - r.top
            val ratio = heightDiff.toDouble() / window.decorView.height
            val hasKeyboard = ratio < 0.8
            if (hasKeyboard) {
                // keyboardHiddenTime doubles as a flag, with -1 meaning the bar is visible. Only
                // transitions act, so repeated layout passes do not toggle the bar again.
                if (keyboardHiddenTime == -1L) {
                    keyboardHiddenTime = System.currentTimeMillis()
                    binding.bottomLayout.visibility = View.GONE
                }
            } else {
                if (keyboardHiddenTime != -1L) {
                    keyboardHiddenTime = -1L
                    // Showing the bar again waits 200 ms after the keyboard closes.
                    binding.bottomLayout.postDelayed(
                        { binding.bottomLayout.visibility = View.VISIBLE },
                        200
                    )
                }
            }
        }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the registration made in onCreate on the same decor view observer.
        window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }

    /**
     * -1 means the keyboard is not shown. Otherwise it holds the time the bar was hidden; the
     * shown code only compares it with -1.
     */
    private var keyboardHiddenTime: Long = -1
    private val imageAdapter = ServiceImageAdapter()
    private val categoryAdapterDelegate = lazy { WheelItemAdapter(this) }
    private val categoryAdapter by categoryAdapterDelegate

    /**
     * Starts true, so the first save closes the screen unless the add-another button set it to
     * false.
     */
    private var finishAfterSave = true

    /**
     * Only onFinish and onResultChanged act; the other callbacks are left empty.
     */
    private val digitPanelListener = object : NewDigitInputPanelV12.DigitPanelListener {
        override fun onFinish(digit: String?) {
            BottomPanel.hide(this@ServiceEditActivity)
        }

        override fun onCalculatingChanged(digit: Boolean) {
        }

        override fun onTabChanged(group: RadioGroup?, checkedId: Int, index: Int) {
        }

        // Writes the panel result into whichever cell is selected. A zero value, after commas are
        // removed, clears the cell, so saveService later asks for it. The money cell gets the 元
        // suffix and the time cell the 分钟 suffix; for example, "1,500" becomes "1,500元". It
        // expects a selected cell; without one it throws NoSuchElementException.
        override fun onResultChanged(result: String?) {
            if (result == null) return
            for (cell in cellList) {
                if (cell.isSelected) {
                    if (result.replace(",", "").toDouble() == 0.0) {
                        cell.mainText = ""
                    } else if (cell == binding.moneyCell) {
                        cell.mainText = result.plus("元")
                    } else if (cell == binding.timeCell) {
                        cell.mainText = result.plus("分钟")
                    } else {
                        cell.mainText = result
                    }
                    return
                }
            }
            throw NoSuchElementException("Array contains no element matching the predicate.")
        }

        override fun showMessage(msg: CharSequence?) {
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results from every request code are ignored.
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == PHOTO_REQUEST_CAREMA || requestCode == PHOTO_REQUEST_GALLERY) {
            var bitmap: Bitmap? = null
            // Gallery path: the first URI is decoded. A missing URI, a null bitmap or any
            // exception toasts and stops.
            if (requestCode == PHOTO_REQUEST_GALLERY) { //从相册选取图片
                if (data == null) return
                val uri = ImagePicker.getFirstUri(data)
                if (uri != null) {
                    try {
                        bitmap = ImageUtils.decodeUriBitmap(uri)
                        if (bitmap == null) {
                            ToastUtils.show("获取相册图片失败")
                            return
                        }
                    } catch (e: Exception ) {
                        ToastUtils.show("获取相册图片失败")
                        return
                    }
                } else {
                    ToastUtils.show("获取相册图片失败")
                    return
                }
            } else { //拍照获取图片
                // Camera path: decodes the temp file created before the picker opened or restored
                // in onCreate.
                if (cameraFile == null || !cameraFile!!.exists()) {
                    ToastUtils.show("文件不存在")
                    return
                } else {
                    val uri = Uri.fromFile(cameraFile)
                    bitmap = ImageUtils.decodeUriBitmap(uri)
                    if (bitmap == null) {
                        ToastUtils.show("文件不存在")
                        return
                    }
                }
            }
            // The bitmap from either path is compressed to bytes and passed to the view model for
            // upload.
            val bytes = ImageCompressUtil.compressToBytes(bitmap, 300, true)
            viewModel.uploadPic(bytes)

        } else if (requestCode == 2) {
            // Request 2 returns the edited discount list under "extra.vipDiscount". A missing list
            // leaves the discounts unchanged.
            val vipDiscounts =
                data?.getParcelableArrayListExtra<VipDiscount>("extra.vipDiscount")
            if (vipDiscounts == null) return
            viewModel.updateVipDiscount(vipDiscounts)
        } else if (requestCode == 3 && data != null) {
            // Request 3 may return a new category id. A positive id is written onto the current
            // service, and the categories observer reads it to pick the wheel position the next
            // time categories are delivered.
            val categoryId = data.getLongExtra("extra.newCategoryId", -1L)
            if (categoryId > 0) {
                val service = viewModel.service.value
                service?.categoryId = categoryId
            }
        }
    }

    companion object {
        /**
         * Without a service argument a freshly built Service is sent; the screen runs in add mode
         * when its itemId is zero or less.
         */
        fun start(context: Context, service: BizServicesApi.Service = BizServicesApi.Service()) {
            val intent = Intent(context, ServiceEditActivity::class.java)
            intent.putExtra("extra.service", service)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before anything touches cellList or the cells.
        binding = AddServiceActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The service extra is required; start always puts one.
        val service = intent.getParcelableExtra<BizServicesApi.Service>("extra.service")!!
        val path = savedInstanceState?.getString("extra.photoPath")
        if (path != null) {
            cameraFile = File(path)
        }
        // The keyboard listener is registered here and removed in onDestroy.
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        initViews()
        setListener()
        observeViewModel()
        // Runs last, after the observers that fill the cells are registered.
        viewModel.bindService(service)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the camera file path so onCreate can rebuild cameraFile if the activity is
        // recreated while the camera is open.
        cameraFile?.let {
            outState.putString("extra.photoPath", it.absolutePath)
        }
    }
}
