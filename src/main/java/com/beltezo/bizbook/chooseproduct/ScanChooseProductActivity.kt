/*
 * Camera barcode scanning screen that fills the shared view model's cart and shows it in a list
 * with a bottom bar of totals and pending-order controls. The camera is opened in onResume, once
 * camera permission is granted, and released in onPause. Each decoded BarcodeResult arrives in
 * setListener, goes to viewModel.searchByBarcode, and its outcome comes back through
 * searchResultLiveData to onScanResultPair. That method schedules restartPreviewAndDecode after a
 * 1 second delay, or leaves it to a confirm dialog's buttons. The choose type passed in by start
 * decides labels, visible controls and whether the scan status is logged when the screen closes.
 */
package com.beltezo.bizbook.chooseproduct

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Vibrator
import android.text.InputType
import android.util.TypedValue
import android.view.View
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenlanix.lib.base.R
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.bizbook.databinding.ScanChooseProductActivityBinding
import com.beltezo.data.bean.Goods
import com.beltezo.data.bean.ShoppingCart
import com.beltezo.retailbook.GoodsEditActivity
import com.beltezo.retailbook.order.PendingOrderActivity
import com.beltezo.widget.toolbar.SuiToolbar
import unnamed.AudioPlayer
import unnamed.BarcodeResult
import unnamed.ScanCameraManager
import unnamed.CaptureHandler
import unnamed.CardSource
import unnamed.CartOrderRecord
import unnamed.BizInputDialogs
import unnamed.EventTracker6
import unnamed.PermissionHelper
import unnamed.PermissionRequest2
import unnamed.QrCodeUtils
import unnamed.StringArrayCallback
import unnamed.TextContentDialog
import unnamed.ToastUtils
import unnamed.dipToPx
import unnamed.doOnClick
import unnamed.trimTrailingZeros
import unnamed.useHorizontalDividerDecoration

/**
 * 选择商品添加到购物车界面
 */
class ScanChooseProductActivity : BaseToolBarActivity(), CardSource {

    /**
     * Source of the three LiveData streams observed in subscribeUi and target of every cart edit
     * made on this screen.
     */
    private val viewModel by ViewModelUtil.activityViewModel(this, ChooseProductVM::class)
    /**
     * Parsed once from the name string put in by start. A missing extra becomes "", so valueOf
     * throws and the type falls back to SALE_GOODS; an unknown name falls back the same way.
     */
    private val chooseType by lazy {
        try {
            val typeName = intent.getStringExtra(EXTRA_CHOOSE_TYPE)
            ChooseProductActivity.ChooseType.valueOf(typeName ?: "")
        } catch (e: Exception) {
            ChooseProductActivity.ChooseType.SALE_GOODS
        }
    }


    private lateinit var binding: ScanChooseProductActivityBinding
    /**
     * Lazy, so chooseType is resolved from the intent before the adapter is built.
     */
    private val chooseAdapter by lazy {
        ShoppingCartAdapter(chooseType)
    }
    /**
     * Null while the camera is released; it is created in initCamera's preview callback and
     * cleared by releaseCamera.
     */
    private var cameraHelper: CaptureHandler? = null
    /**
     * Blocks a second permission request on later resumes. It is set when a request is made or the
     * failure dialog shows, and cleared only when that dialog is dismissed.
     */
    private var permissionRequested = false
    /**
     * Logged by finishWithResult in BUY_GOODS mode; it is overwritten with a success or failure
     * string as scans and camera setup go.
     */
    private var scanStatus = "没扫"

    /**
     * The pending button opens PendingOrderActivity unless there is nothing to park or restore. It
     * also stops when the cart has items and MAX_PENDING_COUNT records already exist: 10 records
     * with a non-empty cart shows "full", while 10 records with an empty cart still opens the
     * page.
     */
    private fun initPendingButton() {
        binding.bottomCell.pendingTv.doOnClick {
            val isEmptyCart = viewModel.cartLiveData.value?.hasItems() != true
            val isEmptyNew = viewModel.pendingLiveData.value.isNullOrEmpty()
            if (isEmptyCart && isEmptyNew) {
                ToastUtils.show("购物车里没有商品")
                return@doOnClick
            }
            val isCartNotEmpty = !isEmptyCart
            val newCount = viewModel.pendingLiveData.value?.size ?: 0
            if (isCartNotEmpty && newCount >= MAX_PENDING_COUNT) {
                ToastUtils.show("当前挂单量已满")
                return@doOnClick
            }
            PendingOrderActivity.start(this)
        }
    }

    /**
     * The binding must exist before initViews, and ScanCameraManager.init must run before
     * onResume's initCamera calls getInstance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ScanChooseProductActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ScanCameraManager.init(application)
        initViews()
        initPendingButton()
        subscribeUi()
        viewModel.queryAllProducts()
    }

    /**
     * Releases the camera and drops any delayed restart still queued on themeHelper, so no restart
     * fires while the screen is paused.
     */
    override fun onPause() {
        super.onPause()
        releaseCamera()
        themeHelper.removeCallbacksAndMessages(null)
    }

    /**
     * The camera is reopened on every resume because onPause closes it.
     */
    override fun onResume() {
        super.onResume()
        initCamera()
    }

    /**
     * BUY_GOODS hides the sum and renames the OK button. SALE_GOODS shows the pending controls and
     * a checkout label. Every non-SALE type gets a fixed 141dp OK button.
     */
    private fun initViews() {
        if (chooseType == ChooseProductActivity.ChooseType.BUY_GOODS) {
            binding.bottomCell.sumLabelTv.visibility = View.GONE
            binding.bottomCell.sumTv.visibility = View.GONE
            binding.chooseLayout.leftLabelTv.text = "商品清单"
            binding.bottomCell.okBtn.text = "加入订单"
        } else {
            binding.bottomCell.sumLabelTv.visibility = View.VISIBLE
            binding.bottomCell.sumTv.visibility = View.VISIBLE
            binding.bottomCell.okBtn.text = getString(R.string.action_ok)
        }
        if (chooseType == ChooseProductActivity.ChooseType.SALE_GOODS) {
            binding.bottomCell.okBtn.text = "结算"
            binding.bottomCell.pendingTv.visibility = View.VISIBLE
            binding.bottomCell.pendingCountTv.visibility = View.VISIBLE
        } else {
            binding.bottomCell.pendingTv.visibility = View.GONE
            binding.bottomCell.pendingCountTv.visibility = View.GONE
            binding.bottomCell.okBtn.apply {
                layoutParams = layoutParams.apply { width = dipToPx(141F) }
            }
        }

        //listview
        binding.chooseLayout.shoppingCartRv.layoutManager = LinearLayoutManager(this)
        // Items come from onCartChanged; the adapter is only wired here.
        chooseAdapter.attachRecyclerView(binding.chooseLayout.shoppingCartRv)
        binding.chooseLayout.shoppingCartRv.useHorizontalDividerDecoration(true)

        binding.chooseLayout.clearTv.setOnClickListener {
            viewModel.clearCart()
        }

        //点击减号操作
        chooseAdapter.onSubListener = {
            viewModel.removeOneProduct(it.product)
        }
        //点击加号操作
        chooseAdapter.onAddListener = {
            viewModel.addOneProduct(it.product)
        }

        //点击删除按钮操作
        chooseAdapter.onDeleteListener = {
            viewModel.update(it.product, 0.0)
        }
        //点击数量文本操作
        chooseAdapter.onCountListener = { cartItem ->
            val initialValue = cartItem.count.trimTrailingZeros()
            BizInputDialogs.showInputDialog(
                activity = this@ScanChooseProductActivity,
                title = "编辑数量",
                hint = "请输入数量",
                editText = initialValue,
                param = cartItem,
                confirm = { numText, _ ->
                    viewModel.update(cartItem.product, numText.toDoubleOrNull() ?: 0.0)
                },
                onCancel = null,
                inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            )
        }
        //点击确定按钮操作
        binding.bottomCell.okBtn.setOnClickListener {
            // finishWithResult calls setResult, which has to happen before finish for the caller
            // to receive the code.
            finishWithResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * The toolbar title depends on chooseType: BUY_GOODS gets the add-goods title and every other
     * type the order title.
     */
    override fun styleToolbar(toolbar: SuiToolbar?) {
        super.styleToolbar(toolbar)

        toolbar?.setToolbarType(4)
        if (chooseType == ChooseProductActivity.ChooseType.BUY_GOODS) {
            toolbar?.setCenterTitle("添加商品")
        } else {
            toolbar?.setCenterTitle("开单")
        }
    }

    /**
     * Both cart and pending-record updates end in updateBottomBar, so the bar stays current
     * whichever stream changes first.
     */
    private fun subscribeUi() {
        viewModel.cartLiveData.observe(this) { cart -> onCartChanged(cart) }
        viewModel.searchResultLiveData.observe(this) { result ->
            onScanResultPair(result)
        }
        viewModel.pendingLiveData.observe(this) { records ->
            onItemsChanged(records)
        }
    }

    /**
     * Each decoded code plays a sound and vibrates, has its text passed through fixGb2312Charset,
     * and is then searched; the outcome arrives later through searchResultLiveData.
     */
    override fun setListener(result: BarcodeResult) {
        vibrate()
        val text = QrCodeUtils.fixGb2312Charset(result.toString())
        viewModel.searchByBarcode(text)
    }


    /**
     * A null cart is ignored. The list is rebuilt from chooseMap values on every change.
     */
    private fun onCartChanged(cart: ShoppingCart?) {
        cart ?: return
        //刷新列表
        chooseAdapter.setNewInstance(cart.chooseMap.values.toMutableList())
        // Autosize is turned off and the text reset to 20sp, so a previously shrunk size does not
        // carry over to the new total.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(binding.bottomCell.sumTv, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE)
        binding.bottomCell.sumTv.textSize = 20f
        binding.bottomCell.sumTv.text = cart.getTotalPriceText()
        // Re-enabling autosize after layout lets the new text shrink only if it does not fit at
        // 20sp.
        binding.bottomCell.sumTv.post {
            applyCartTextSize()
        }
        val ss = cart.getCountText()
        // INVISIBLE rather than GONE keeps the label's space in the layout when the count text is
        // empty.
        if (ss.isEmpty()) {
            binding.bottomCell.countTv.visibility = View.INVISIBLE
        } else {
            binding.bottomCell.countTv.visibility = View.VISIBLE
            binding.bottomCell.countTv.text = ss
        }
        updateBottomBar(cart, viewModel.pendingLiveData.value)
    }

    /**
     * 设置购物车底部文字大小
     */
    private fun applyCartTextSize() {
        // Uniform autosize between 14sp and 20sp in 1sp steps; a long total shrinks one step at a
        // time, but never below 14sp.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(binding.bottomCell.sumTv, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
        val minSp = 14
        val maxSp = 20
        val granularitySp = 1
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(binding.bottomCell.sumTv, minSp, maxSp, granularitySp, TypedValue.COMPLEX_UNIT_SP)
    }

    /**
     * first tells whether the search matched and second is the message to toast. In BUY_GOODS mode
     * with a non-blank barcode, a miss instead asks whether to create the goods; the camera then
     * stays paused until either dialog button schedules the restart.
     */
    private fun onScanResultPair(result: Pair<Boolean, String?>) {
        var closeCamera = true
        if (!result.first) {
            // 仓库添加 && 条码不存在就新建
            if (chooseType == ChooseProductActivity.ChooseType.BUY_GOODS &&
                !viewModel.barcode.isBlank()
            ) {
                val title = getString(R.string.action_tip)
                val message = "商品不存在，是否新增该商品？"
                BizInputDialogs.showConfirmDialog(
                    this,
                    title, message, "确定",
                    onCancel = {
                        themeHelper.postDelayed({ dismissCameraHelper() }, 1000)
                    },
                    onConfirm = {
                        val goods = Goods().also { it.barCode = viewModel.barcode }
                        GoodsEditActivity.start(this@ScanChooseProductActivity, goods)
                        themeHelper.postDelayed({ dismissCameraHelper() }, 1000)
                    }
                )
                // The dialog buttons own the restart here, so the common delayed restart below is
                // skipped.
                closeCamera = false
            } else {
                ToastUtils.show(result.second)
            }
        } else {
            // Only the status is recorded on a match.
            scanStatus = "扫描成功"
        }
        // Decoding resumes 1 second after the result is handled.
        if (closeCamera) {
            themeHelper.postDelayed({ dismissCameraHelper() }, 1000)
        }
    }

    /**
     * Pending changes are dropped until the cart has loaded; onCartChanged redraws the bar with
     * the current records later.
     */
    private fun onItemsChanged(list: List<CartOrderRecord>?) {
        val cart = viewModel.cartLiveData.value ?: return
        updateBottomBar(cart, list)
    }

    /**
     * The badge shows only in SALE_GOODS with at least one record. An empty cart with 2 records
     * turns the button into "restore", matching initPendingButton, which still opens the pending
     * page in that case.
     */
    private fun updateBottomBar(
        cart: ShoppingCart,
        list: List<CartOrderRecord>?,
    ) {
        val count = list?.size ?: 0
        binding.bottomCell.pendingCountTv.visibility =
            if (count == 0 || chooseType != ChooseProductActivity.ChooseType.SALE_GOODS) View.GONE else View.VISIBLE
        binding.bottomCell.pendingCountTv.text = count.toString()
        if (!cart.hasItems() && count > 0) {
            binding.bottomCell.pendingTv.text = "恢复挂单"
        } else {
            binding.bottomCell.pendingTv.text = "挂单"
        }
    }

    /**
     * A 200 ms vibration; a failed cast of the system service skips it silently.
     */
    private fun vibrate() {
        AudioPlayer.getOrCreate(this).enqueue(listOf(24), 0.1f)
        val vibrator = getSystemService(VIBRATOR_SERVICE) as? Vibrator
        vibrator?.vibrate(200)
    }

    /**
     * Has no effect while cameraHelper is null, for example after onPause.
     */
    private fun dismissCameraHelper() {
        //继续预览并解码
        cameraHelper?.restartPreviewAndDecode()
    }

    /**
     * permissionRequested is set while the dialog is up so a resume does not raise a permission
     * request over it. Dismissing the dialog clears the flag and tries to resume decoding.
     */
    private fun showCameraFailDialog() {
        scanStatus = "扫描失败"
        permissionRequested = true
        val dialog = TextContentDialog.TextContentDialogBuilder(this)
            .setTitle(R.string.action_tip)
            .setContent(getString(R.string.camera_open_fail_tips))
            .setPositiveButton(R.string.action_ok, null)
            .create()
        dialog.setOnDismissListener {
            permissionRequested = false
            dismissCameraHelper()
        }
        dialog.show()
    }

    /**
     * The scan status is logged only in BUY_GOODS mode, then the result code is set.
     */
    private fun finishWithResult(code: Int) {
        if(chooseType == ChooseProductActivity.ChooseType.BUY_GOODS) {
            EventTracker6.logClickWithExtra("零售_仓库_添加_扫一扫状态",scanStatus)
        }
        setResult(code)
    }

    /**
     * Back press reports RESULT_CANCELED.
     */
    override fun onBackPressed() {
        finishWithResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
    }

    companion object {
        /**
         * Passes the enum name as a string, which chooseType parses back.
         */
        fun start(
            activity: Activity,
            requestCode: Int,
            chooseType: ChooseProductActivity.ChooseType,
        ) {
            val intent = Intent(activity, ScanChooseProductActivity::class.java)
            intent.putExtra(EXTRA_CHOOSE_TYPE, chooseType.name)
            activity.startActivityForResult(intent, requestCode)
        }

        const val EXTRA_CHOOSE_TYPE = "extra.chooseType"

        /**
         * Limit on pending records, checked only when the cart has items.
         */
        private const val MAX_PENDING_COUNT = 10
    }

    /**
     * Without camera permission, a request is made only once per flag cycle; a grant runs start, a
     * denial marks the scan as failed. Any exception while opening the driver or preview shows the
     * failure dialog.
     */
    private fun initCamera() {
        val start = {
            try {
                ScanCameraManager.getInstance().openDriver(null)
                binding.preview.resetCamera(ScanCameraManager.getInstance().camera) {
                    // releaseCamera nulls the handler on pause, so after a resume this branch
                    // normally builds a fresh handler.
                    if (cameraHelper == null) {
                        cameraHelper = CaptureHandler(this, false)
                    } else {
                        cameraHelper?.restartPreviewAndDecode()
                    }
                }
            } catch (exception: Exception) {
                showCameraFailDialog()
            }
        }
        if (!PermissionHelper.hasPermissions(this, Manifest.permission.CAMERA)) {
            if (permissionRequested) {
                return
            }
            permissionRequested = true
            PermissionHelper.requestPermissions(
                PermissionRequest2.Builder2()
                    .setContext(this)
                    .addPermissionWithDesc(
                        Manifest.permission.CAMERA,
                        "示例账本需要使用相机权限扫描二维码/条码功能。\n\n请点击“去设置”，在“权限”中开启“相机”权限，以正常使用示例账本。",
                        true)
                    .setCallback(object : StringArrayCallback{
                        override fun onSucceed(permissions: Array<String>) {
                            start()
                        }

                        override fun onFailed(permissions: Array<String>) {
                            scanStatus = "扫描失败"
                        }
                    })
                    .build()
            )
            return
        }
        start()
    }
    private fun releaseCamera(){
        // The handler is stopped before the reference is dropped. closeDriver runs even when no
        // handler was created.
        cameraHelper?.let { handler ->
            handler.quitSynchronously()
            cameraHelper = null
        }
        ScanCameraManager.getInstance().closeDriver()
    }

    /**
     * Exposes the current handler for CardSource; it is null while the camera is released.
     */
    override fun getCard(): CaptureHandler? {
        return cameraHelper
    }


}
