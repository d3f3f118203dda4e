/*
 * Runs the checkout screen for recording a new bookkeeping transaction or editing one passed in,
 * with fields for amount, two-level category, two-level account, trade date or time, memo and a
 * photo. A single bottom panel is shared by the number pad, the category and account wheels, the
 * date picker and the soft keyboard; `opType` records which one is open, `switchBottomOp` opens
 * one and `handleBottomOp` closes the current one. User input flows into `BizBookkeepingVM`, and
 * the fragment redraws fields and wheels from its LiveData observers. The wheel pickers are
 * inflated lazily on first use, so observers update them only once they exist. Saving,
 * save-and-new and delete all go through the view model, and its result LiveData decides whether
 * the screen finishes or resets.
 */
package com.beltezo.bizbook.checkout

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.graphics.drawable.toBitmap
import coil.request.ImageRequest
import com.beltezo.api.BizAccountApi.Account
import com.beltezo.api.BizCategoryApi.Category
import com.beltezo.api.BizTransApi.Trans
import com.beltezo.base.mvvm.fragmentViewModel
import com.beltezo.biz.addtrans.activity.TransactionPhotoEditActivity
import com.beltezo.bizbook.R
import com.beltezo.bizbook.checkout.adapter.WheelItemAlign
import com.beltezo.bizbook.databinding.BizBookAddCheckoutTransFragmentBinding
import com.beltezo.helper.BizBookHelper
import com.beltezo.widget.wheelview.WheelDatePickerV12
import com.beltezo.widget.wheelview.WheelView
import com.beltezo.widget.wheelview.WheelViewV12
import com.ixterio.ui.btn.SuiMainButton
import com.ixterio.ui.btn.SuiMinorButton
import com.ixterio.ui.tablayout.SuiTabLayout
import unnamed.AppPreferences
import unnamed.BaseApplication
import com.beltezo.bizbook.checkout.adapter.BasicDataWheelViewAdapter
import unnamed.BitmapHolder2
import unnamed.CameraCaptureHelper
import unnamed.CancelDialogButton
import unnamed.CropPaths
import unnamed.DatePartsUtils
import unnamed.DrawableUtils
import unnamed.EventTracker6
import unnamed.ExternalStorageUtil
import unnamed.IconResources
import unnamed.ImageLoaderProvider
import unnamed.ImagePickConfig
import unnamed.ImagePicker
import unnamed.ImageUtils
import coil.target.Target
import unnamed.MoneyFormatUtil
import unnamed.NetworkUtils2
import unnamed.PhotoFileManager
import com.jakewharton.rxbinding2.widget.RxTextView
import unnamed.ShowItem
import unnamed.StringUtils5
import unnamed.TextContentDialog
import unnamed.TimeUtil
import unnamed.ToastUtils
import unnamed.TransPhotoHelper
import unnamed.ViewAnimations2
import unnamed.ViewClickBinder
import unnamed.dipToPx
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.trans.R as TransR

class BizBookkeepingFragment : BaseCheckoutFragment() {
    private lateinit var binding: BizBookAddCheckoutTransFragmentBinding
    /**
     * Holds the selection indices, date, lists and image state that the observers render.
     * `onSaveInstanceState` persists its indices, and `onActivityCreated` restores them.
     */
    private val viewModel by fragmentViewModel(BizBookkeepingVM::class)
    /**
     * Loaded once in `initViews` and replayed on the panel frame each time a picker is shown.
     */
    private lateinit var slideUpInAnimation: Animation
    /**
     * Stays null until the category panel is first opened. Observers test it before touching the
     * category wheels, because those `lateinit` wheels are assigned only during inflation.
     */
    private var categoryPicker: View? = null
    /**
     * Assigned only in `ensureCategoryPicker`, so any read must be guarded by `categoryPicker`
     * being non-null.
     */
    private lateinit var firstCategoryWv: WheelViewV12
    private lateinit var secondCategoryWv: WheelViewV12
    private lateinit var categoryAdapter: BasicDataWheelViewAdapter
    private lateinit var secondCategoryAdapter: BasicDataWheelViewAdapter
    /**
     * Lazily inflated like `categoryPicker`. It also guards access to `firstAccountWv` and
     * `secondAccountWv`.
     */
    private var accountPicker: View? = null
    private lateinit var accountAdapter: BasicDataWheelViewAdapter
    private lateinit var secondAccountAdapter: BasicDataWheelViewAdapter
    /**
     * Created on the first date-panel open. Until then the date observer skips pushing times into
     * it.
     */
    private var datePicker: WheelDatePickerV12? = null
    private lateinit var firstAccountWv: WheelViewV12
    private lateinit var secondAccountWv: WheelViewV12
    /**
     * Temp-file URI handed to the camera by `launchPhotoPicker`. It is read back when request 101
     * returns OK.
     */
    private var photoUri: Uri? = null

    companion object {
        /**
         * Passing null starts a new transaction. A non-null `editTrans` is read back under the
         * same key in `onActivityCreated` and switches the screen into edit mode.
         */
        fun newInstance(editTrans: Trans?): BizBookkeepingFragment {
            val fragment = BizBookkeepingFragment()
            val arguments = Bundle()
            arguments.putParcelable("extra.editTrans", editTrans)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BizBookAddCheckoutTransFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Order matters here: the edited transaction and any saved state are pushed into the view
     * model before `initViews` attaches observers and `bindListeners` wires clicks.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.getParcelable<Trans>("extra.editTrans")?.let { tran ->
            if (savedInstanceState == null) {
                getViewModel()?.amountLiveData?.value =
                    MoneyFormatUtil.formatMoneySigned(tran.amount)
                getViewModel()?.remark = tran.remark
            }
            // Called on every creation, including recreation, so the view model always knows which
            // transaction is being edited.
            viewModel.setTrans(tran)
        }
        savedInstanceState?.run {
            // A missing key yields -1 for each of the four indices.
            viewModel.categoryIndex = getInt("extra.firstCategoryIndex", -1)
            viewModel.subCategoryIndex = getInt("extra.secondCategoryIndex", -1)
            viewModel.accountIndex = getInt("extra.firstAccountIndex", -1)
            viewModel.subAccountIndex = getInt("extra.secondAccountIndex", -1)
            // Restores whichever of the time row or the add-time button was visible, without
            // animation, based on the flag written from `timeItemLy` visibility.
            if (getBoolean("extra.showTimeCell")) {
                showTimeItem(false)
            } else {
                showTradeTimeItem(false)
            }
            // Only positive stored times are applied; the -1 default is dropped.
            getLong("extra.tradeTime", -1).takeIf { it > 0 }?.run {
                viewModel.dateLiveData.value = this
            }
        }

        initViews()
        bindListeners()
        lazyLoadData()
        // The number pad is reset only when this page is visible to the user.
        if (isUserVisible()) {
            dismissKeypad()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results leave the current photo as it is.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            // Camera capture writes into the temp file, so the remembered `photoUri` is the
            // source. A null URI (picker choice other than 0) is ignored.
            101 -> {
                if (photoUri != null) {
                    val holder = BitmapHolder2()
                    holder.uri = photoUri!!
                    TransPhotoHelper.pickPhotoFromCamera(holder)
                    viewModel.imageLiveData.value = holder
                }
            }
            // Gallery pick: the chosen image is resolved from the returned intent.
            102 -> {
                if (data != null) {
                    val holder = BitmapHolder2()
                    TransPhotoHelper.pickPhotoFromIntent(data, holder)
                    viewModel.imageLiveData.value = holder
                }
            }
            // Return from the photo edit screen opened with request 103. Deletion takes precedence
            // over a change.
            103 -> {
                data?.run {
                    if (getBooleanExtra("isPhotoDeleted", false)) {
                        // 删除
                        viewModel.imageLiveData.value = BitmapHolder2()
                        return@run
                    }

                    if (getBooleanExtra("isPhotoChanged", false)) {
                        getParcelableExtra<Uri>("photoUri")?.let {
                            val holder = BitmapHolder2()
                            holder.uri = it
                            // The edit screen reports whether the replacement came from the
                            // camera, and the matching helper resolves it.
                            if (getBooleanExtra("fromCamera", false)) {
                                TransPhotoHelper.pickPhotoFromCamera(holder)
                            } else {
                                TransPhotoHelper.pickPhotoFromUri(it, holder)
                            }
                            viewModel.imageLiveData.value = holder
                        }
                    }
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The keys mirror those read in `onActivityCreated`. Time-row visibility is saved as a
        // boolean, and the current trade time as millis.
        outState.putInt("extra.firstCategoryIndex", viewModel.categoryIndex)
        outState.putInt("extra.secondCategoryIndex", viewModel.subCategoryIndex)
        outState.putInt("extra.firstAccountIndex", viewModel.accountIndex)
        outState.putInt("extra.secondAccountIndex", viewModel.subAccountIndex)
        outState.putBoolean("extra.showTimeCell", binding.timeItemLy.visibility == View.VISIBLE)
        outState.putLong("extra.tradeTime", viewModel.date)
    }

    /**
     * Triggers the view model's category load and then its account load through the two helpers
     * below.
     */
    override fun onLazyLoad() {
        releaseViewModel()
        clearViewModel()
    }

    override fun onKeypadDismiss() {
        handleBottomOp()
    }

    override fun dismissKeypad() {
        // Exits early when the fragment is detached, since the binding and host are only valid
        // while it is added.
        if (!isAdded) {
            return
        }
        super.dismissKeypad()
        // Puts the stored remark back into the memo field after the keypad closes.
        binding.memoEt.setText(getViewModel()?.remark)
        // The number pad counts as the open panel only when `isHighlight()` holds; otherwise
        // nothing is open.
        opType = if (isHighlight()) CheckoutBottomOpType.NumPad else CheckoutBottomOpType.None
    }

    override fun onKeypadClosed() {
        if (!isAdded) {
            return
        }
        // When the number pad is the active panel, a closed keypad does not tear the bottom panel
        // down.
        if (opType == CheckoutBottomOpType.NumPad) {
            return
        }
        handleBottomOp()
    }

    override fun onKeypadHide() {
        handleBottomOp()
    }

    /**
     * Memo editing mode: the save bar hides to make room for the keyboard, the hint is cleared,
     * and the memo row is selected so its cursor shows.
     */
    override fun scrollToBottom() {
        super.scrollToBottom()
        binding.memoEt.hint = ""
        binding.saveLy.visibility = View.GONE
        setFieldSelected(binding.memoLy, true)
    }

    /**
     * Undoes `scrollToBottom`: the hint returns, the save bar reappears and the memo row is
     * deselected.
     */
    override fun hideSoftInput() {
        super.hideSoftInput()
        binding.memoEt.hint = "..."
        binding.saveLy.visibility = View.VISIBLE
        setFieldSelected(binding.memoLy, false)
    }

    fun clearViewModel() {
        viewModel.loadAccounts()
    }

    fun releaseViewModel() {
        viewModel.loadCategories()
    }

    fun setFieldSelected(view: View, selected: Boolean) {
        view.isSelected = selected
        // Selection also drives companion views: the memo row toggles the edit cursor, and the
        // time row selects its inner time view.
        if (view.id == R.id.memoLy) {
            binding.memoEt.isCursorVisible = selected
        } else if (view.id == R.id.timeItemLy) {
            binding.timeItemView.isSelected = selected
        }
    }

    private fun initViews() {
        // These hand the amount cell and scroll view to the base class for its keypad and scroll
        // handling.
        amountCell = binding.transAmountCell
        scrollView = binding.contentContainerScrollView

        slideUpInAnimation = AnimationUtils.loadAnimation(hostActivity, BaseR.anim.slide_up_in)
        // Each adapter maps raw list items to `ShowItem` through a cast, so a list of the wrong
        // type fails with a ClassCastException when rendered.
        accountAdapter = BasicDataWheelViewAdapter(
            hostActivity, R.layout.wheelview_common_item
        ) { item ->
            val account = item as Account
            ShowItem(account.id, account.name)
        }

        // Second-level account rows also show an icon and the signed, formatted balance.
        secondAccountAdapter = BasicDataWheelViewAdapter(
            hostActivity, R.layout.wheelview_account_item
        ) { item ->
            val account = item as Account
            ShowItem(
                account.id,
                account.name,
                account.iconName,
                MoneyFormatUtil.formatMoneySigned(
                    account.amount
                )
            )
        }
        // First-level wheels are right-aligned and second-level wheels left-aligned. Second-level
        // wheels fall back to a placeholder icon.
        accountAdapter.align = WheelItemAlign.Right
        secondAccountAdapter.align = WheelItemAlign.Left
        secondAccountAdapter.placeholderRes = IconResources.cashFlowOtherIcon

        categoryAdapter = BasicDataWheelViewAdapter(
            hostActivity, R.layout.wheelview_common_item
        ) { item ->
            val category = item as Category
            ShowItem(category.id, category.name)
        }

        secondCategoryAdapter = BasicDataWheelViewAdapter(
            hostActivity, R.layout.wheelview_common_item
        ) { item ->
            val category = item as Category
            ShowItem(category.id, category.name, category.iconName)
        }
        categoryAdapter.align = WheelItemAlign.Right
        secondCategoryAdapter.align = WheelItemAlign.Left
        secondCategoryAdapter.placeholderRes = IconResources.accountCashIcon

        binding.memoEt.setText(getViewModel()?.remark)
        // In edit mode the save-and-new button becomes delete; its click handler branches on
        // `isEditing` the same way.
        if (viewModel.isEditing) {
            binding.saveAndNewBtn.setText(BaseR.string.action_delete)
        }

        viewModel.setDateNow()

        viewModel.imageLiveData.observe(viewLifecycleOwner) {
            applyPhoto(it)
        }

        // The add-time button always shows the short date. The time row uses the long form only
        // when the time preference is on. Any existing date picker is moved to the same instant.
        viewModel.dateLiveData.observe(viewLifecycleOwner) {
            it?.run {
                binding.addTradeTimeTv.text = TimeUtil.formatShortDate(this)
                if (AppPreferences.isTransTimeEnabled()) {
                    binding.transTimeItem.setContent(TimeUtil.formatLongDate(this))
                } else {
                    binding.transTimeItem.setContent(TimeUtil.formatShortDate(this))
                }
                datePicker?.setTimeMillis(this)
            }
        }

        viewModel.categoryList.observe(viewLifecycleOwner) { list ->
            if (list != null) {
                // The list is swapped even if the panel has never been opened; the wheel is
                // refreshed only once it exists.
                categoryAdapter.sourceList = list
                categoryPicker?.run {
                    firstCategoryWv.invalidateWheel(false)
                }
            }
        }

        // Changing the parent category replaces the child list, refreshes the child wheel and
        // moves the parent wheel to the view model's index.
        viewModel.selectedCategory.observe(viewLifecycleOwner) { category ->
            category?.run {
                binding.categoryItemLy.setContent(StringUtils5.ellipsize(name, 6, 1))
                secondCategoryAdapter.sourceList = subCategoryList
                categoryPicker?.run {
                    secondCategoryWv.invalidateWheel(false)
                    firstCategoryWv.setCurrentItem(viewModel.categoryIndex, false)
                }
            }
        }

        viewModel.selectedSubCategory.observe(viewLifecycleOwner) { category ->
            category?.run {
                // The child category name fills the row's sub-content, and the child wheel follows
                // `subCategoryIndex`.
                binding.categoryItemLy.setSubContent(StringUtils5.ellipsize(name, 7, 1))
                categoryPicker?.run {
                    secondCategoryWv.setCurrentItem(viewModel.subCategoryIndex, false)
                }
            }
        }

        viewModel.accountList.observe(viewLifecycleOwner) { list ->
            list?.run {
                accountAdapter.sourceList = this
                accountPicker?.run {
                    firstAccountWv.invalidateWheel(false)
                }
            }
        }

        // The child wheel lists the selected parent account's `accountList`. The row text is set
        // only from the child account below.
        viewModel.selectedAccount.observe(viewLifecycleOwner) { account ->
            account?.run {
                secondAccountAdapter.sourceList = accountList
                accountPicker?.run {
                    secondAccountWv.invalidateWheel(false)
                    firstAccountWv.setCurrentItem(viewModel.accountIndex, false)
                }
            }
        }

        viewModel.selectedSubAccount.observe(viewLifecycleOwner) { account ->
            account?.run {
                binding.accountItemLy.setContent(name)
                accountPicker?.run {
                    secondAccountWv.setCurrentItem(viewModel.subAccountIndex, false)
                }
            }
        }

        // `second == false` means a plain save, so the screen finishes. Otherwise the form is
        // reset for another entry: amount, accounts, photo and memo are cleared, the keypad is
        // dismissed, and the number pad reopens.
        viewModel.saveResult.observe(viewLifecycleOwner) {
            ToastUtils.showToast(BaseApplication.application.getString(TransR.string.trans_common_res_id_219))
            if (it.second == false) {
                activity?.finish()
            } else {
                getViewModel()?.setAmount()
                viewModel.loadAccounts()
                viewModel.imageLiveData.value = BitmapHolder2()
                binding.memoEt.setText("")
                dismissKeypad()

                switchBottomOp(CheckoutBottomOpType.NumPad)
            }
        }

        // Deletion confirmed by the view model closes the screen.
        viewModel.deletedOrderId.observe(viewLifecycleOwner) {
            it?.run {
                ToastUtils.showToast("删除成功")
                activity?.finish()
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun bindListeners() {
        // Each field tap logs a click event whose name depends on edit mode versus new entry. The
        // panel switch happens first.
        binding.transAmountCell.setOnClickListener { v: View ->
            switchBottomOp(CheckoutBottomOpType.NumPad)
            if (viewModel.isEditing) {
                EventTracker6.logClickEvent("收钱账本_流水详情_编辑流水_金额")
            } else {
                EventTracker6.logClickEvent("收钱账本_收银台_记账_金额")
            }
        }
        binding.pickPhotoBtn.setOnClickListener { v: View ->
            handleBottomOp()
            // Photos are blocked until the crop paths are ready.
            if (!CropPaths.isReady()) {
                ToastUtils.showToast(getString(TransR.string.trans_common_res_id_268))
            } else {
                // An existing photo URI opens the edit screen with request 103. Without one, the
                // picker opens only if the storage warning was not shown.
                if (null != viewModel.imageLiveData.value?.uri) {
                    viewModel.imageLiveData.value?.uri?.let {
                        startActivityForResult(
                            TransactionPhotoEditActivity.createWebPhotoIntent(
                                hostActivity, it
                            ), 103
                        )
                    }
                } else if (!ExternalStorageUtil.showStorageWarningIfInsufficient(
                        hostActivity
                    )
                ) {
                    launchPhotoPicker()
                }
            }
            if (viewModel.isEditing) {
                EventTracker6.logClickEvent("收钱账本_流水详情_编辑流水_拍照")
            } else {
                EventTracker6.logClickEvent("收钱账本_收银台_记账_拍照")
            }
        }

        // Reveals the time row with animation, collapsing the add-time button.
        binding.addTradeTimeLy.setOnClickListener { v: View ->
            hideSoftInput()
            showTimeItem(true)
            if (viewModel.isEditing) {
                EventTracker6.logClickEvent("收钱账本_流水详情_编辑流水_添加_时间")
            } else {
                EventTracker6.logClickEvent("收钱账本_收银台_记账_添加_时间")
            }
        }

        // Hides the time row with animation and restores the add-time button. Any open panel is
        // closed first.
        binding.closeTimeItemIv.setOnClickListener { v: View ->
            handleBottomOp()
            showTradeTimeItem(true)
            if (viewModel.isEditing) {
                EventTracker6.logClickEvent("收钱账本_流水详情_编辑流水_时间_隐藏")
            } else {
                EventTracker6.logClickEvent("收钱账本_收银台_记账_时间_隐藏")
            }
        }

        // Tapping the field whose panel is already open closes it, because `switchBottomOp` treats
        // a repeat as a toggle.
        binding.categoryItemLy.setOnClickListener { v: View ->
            switchBottomOp(CheckoutBottomOpType.TradeType)
            if (viewModel.isEditing) {
                EventTracker6.logClickEvent("收钱账本_流水详情_编辑流水_分类")
            } else {
                EventTracker6.logClickEvent("收钱账本_收银台_记账_分类")
            }
        }

        binding.accountItemLy.setOnClickListener { v: View ->
            switchBottomOp(CheckoutBottomOpType.Account)
            if (viewModel.isEditing) {
                EventTracker6.logClickEvent("收钱账本_流水详情_编辑流水_账户")
            } else {
                EventTracker6.logClickEvent("收钱账本_收银台_记账_账户")
            }
        }

        binding.timeItemLy.setOnClickListener { v: View ->
            switchBottomOp(CheckoutBottomOpType.Date)
            if (viewModel.isEditing) {
                EventTracker6.logClickEvent("收钱账本_流水详情_编辑流水_时间")
            } else {
                EventTracker6.logClickEvent("收钱账本_收银台_记账_时间")
            }
        }

        binding.tabOkBtn.setOnClickListener { v: View ->
            handleBottomOp()
        }

        // Tab position 0 selects time mode and position 1 selects date-only mode. `onTabSelected`
        // maps the position back to that boolean.
        binding.dateOrTimeTabLy.addTabAt(
            binding.dateOrTimeTabLy.newTab().setText("时刻"), 0, false
        )
        binding.dateOrTimeTabLy.addTabAt(
            binding.dateOrTimeTabLy.newTab().setText("日期"), 1, false
        )
        binding.dateOrTimeTabLy.addOnTabSelectedListener(object :
            SuiTabLayout.OnTabSelectedListener {

            override fun onTabReselected(tab: SuiTabLayout.Tab) {

            }

            override fun onTabSelected(tab: SuiTabLayout.Tab) {
                if (tab.position == 0) {
                    setDatePickerMode(true)
                } else {
                    setDatePickerMode(false)
                }
            }

            override fun onTabUnselected(tab: SuiTabLayout.Tab) {

            }
        })

        // On ACTION_UP the keyboard mode is entered unless it is already active. Returning false
        // lets the EditText still handle the touch itself, for example cursor placement.
        binding.memoEt.setOnTouchListener { v: View?, event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_UP) {
                if (opType !== CheckoutBottomOpType.InputKeyboard) {
                    switchBottomOp(CheckoutBottomOpType.InputKeyboard)
                }
                if (viewModel.isEditing) {
                    EventTracker6.logClickEvent("收钱账本_流水详情_编辑流水_备注")
                } else {
                    EventTracker6.logClickEvent("收钱账本_收银台_记账_备注")
                }
            }
            false
        }

        // RxBinding emits the current text on subscribe and then on every change, so the remark
        // always mirrors the memo field.
        RxTextView.textChanges(binding.memoEt)
            .subscribe { sequence -> getViewModel()?.remark = sequence.toString() }

        ViewClickBinder.bindClick<ImageView>(binding.voiceInputIv) {
            handleBottomOp()
            startVoiceInput(binding.memoEt)
        }

        ViewClickBinder.bindClick<SuiMainButton>(binding.saveBtn) {
            // With no network, the save is refused with a toast before any view-model call.
            if (!NetworkUtils2.isNetworkAvailable(hostActivity)) {
                ToastUtils.showToastRes(BaseR.string.network_msg_unavailable_try_again)
                return@bindClick
            }
            // Falls back to an amount of 0.0 when there is no base view model.
            viewModel.saveBookkeeping(getViewModel()?.amountAsDouble ?: 0.0, getViewModel()?.remark)
            if (viewModel.isEditing) {
                EventTracker6.logClickEvent("收钱账本_流水详情_编辑流水_保存")
            } else if (BizBookHelper.isMemberBook()) {
                EventTracker6.logClickEvent("收钱账本_收银台_记账_保存")
            } else {
                EventTracker6.logClickEvent(EventTracker6.prefixWithBookName("_收银台_记一笔_保存"))
            }
        }
        ViewClickBinder.bindClick<SuiMinorButton>(binding.saveAndNewBtn) {
            if (!NetworkUtils2.isNetworkAvailable(hostActivity)) {
                ToastUtils.showToastRes(BaseR.string.network_msg_unavailable_try_again)
                return@bindClick
            }
            // In edit mode this button deletes, after a confirmation dialog. In new-entry mode it
            // saves with the extra `true` flag, and `saveResult` then resets the form instead of
            // finishing.
            if (viewModel.isEditing) {
                TextContentDialog.TextContentDialogBuilder(hostActivity)
                    .setTitle(getString(TransR.string.trans_common_res_id_2))
                    .setContent("确定要删除此流水吗？")
                    .setPositiveButton(getString(BaseR.string.action_delete)) { dialog, which -> viewModel.deleteTrans() }
                    .setNegativeButton(BaseR.string.action_cancel, null).show()
                EventTracker6.logClickEvent("收钱账本_流水详情_编辑流水_删除")
            } else {
                viewModel.saveBookkeeping(getViewModel()?.amountAsDouble ?: 0.0, getViewModel()?.remark, true)
                if (BizBookHelper.isMemberBook()) {
                    EventTracker6.logClickEvent("收钱账本_收银台_记账_再记一笔")
                } else {
                    EventTracker6.logClickEvent(
                        EventTracker6.prefixWithBookName("_收银台_记一笔_再记一笔")
                    )
                }
            }
        }
    }

    private fun applyPhoto(holder: BitmapHolder2?) {
        // A null holder leaves the photo button unchanged. An in-memory bitmap takes priority over
        // a URI. With neither, the default camera icon is restored.
        holder?.run {
            when {
                bitmap != null -> {
                    setPhotoBitmap(bitmap)
                }
                uri != null -> {
                    // Loads the URI asynchronously through the shared Coil loader. Success and
                    // error drawables are converted to bitmaps; a null error drawable ends up
                    // showing the camera icon.
                    ImageLoaderProvider.get(hostActivity)
                        .enqueue(
                            ImageRequest.Builder(hostActivity)
                                .data(uri)
                                .target(object : Target {
                                    override fun onError(error: Drawable?) {
                                        setPhotoBitmap(error?.toBitmap())
                                    }

                                    override fun onStart(placeholder: Drawable?) {

                                    }

                                    override fun onSuccess(result: Drawable) {
                                        setPhotoBitmap(result.toBitmap())
                                    }
                                }).build()
                        )
                }
                else -> {
                    setPhotoBitmap(null)
                }
            }
        }
    }

    private fun setDatePickerMode(useTime: Boolean) {
        // Persists the mode so later pickers and the date observer use the same format. It then
        // toggles the time wheels and resets the date to now.
        AppPreferences.setTransTimeEnabled(useTime)
        datePicker?.run {
            setTimeVisible(useTime)
        }
        viewModel.setDateNow()
    }

    private fun onDatePicked(
        view: WheelDatePickerV12,
        year: Int,
        month: Int,
        day: Int,
        hour: Int,
        minute: Int,
        second: Int,
        translateType: Int
    ) {
        // Merges the picked fields into the current `viewModel.date` through
        // `DatePartsUtils.withFields`, passing `translateType` along, rather than building a new
        // time from scratch.
        viewModel.setDate(
            DatePartsUtils.withFields(
                viewModel.date,
                year,
                month,
                day,
                hour,
                minute,
                second,
                translateType
            )
        )
    }

    /**
     * Each wheel listener forwards only the new index. The view model updates its selection, and
     * the LiveData observers redraw the row and the dependent wheel.
     */
    private fun onSecondAccountWheelChanged(wheel: WheelView?, oldValue: Int, newValue: Int) {
        viewModel.selectSubAccount(newValue)
    }

    private fun onFirstAccountWheelChanged(wheel: WheelView?, oldValue: Int, newValue: Int) {
        viewModel.selectAccount(newValue)
    }

    private fun onSecondCategoryWheelChanged(wheel: WheelView?, oldValue: Int, newValue: Int) {
        viewModel.selectSubCategory(newValue)
    }

    private fun onFirstCategoryWheelChanged(wheel: WheelView?, oldValue: Int, newValue: Int) {
        viewModel.selectCategory(newValue)
    }

    private fun launchPhotoPicker() {
        // Both the camera option and the URI kept by the callback refer to the same temp file, so
        // request 101 can read the photo back through `photoUri`.
        val file = PhotoFileManager.getTempFile()
        val uri = Uri.fromFile(file)
        val cameraOption = CameraCaptureHelper(this, file)
        cameraOption.setRequestCode(101)
        val galleryOption = ImagePickConfig(this)
        galleryOption.setRequestCode(102)
        ImagePicker.builder(hostActivity)
            .addOption(cameraOption).addOption(galleryOption).addOption(CancelDialogButton())
            .setCallback { which: Int -> onPhotoUriResult(uri, which) }.build()
            .show()
    }

    /**
     * Only choice 0 keeps the temp-file URI; the camera option is the first one added. Other
     * choices leave `photoUri` as it was.
     */
    private fun onPhotoUriResult(uri: Uri?, which: Int) {
        if (which == 0) {
            photoUri = uri
        }
    }

    /**
     * Example: with `opType` TradeType, tapping category again gives `actionRepeated` = true, so
     * `handleBottomOp(true)` hides the wheel, shows the save bar, sets None and returns. Tapping
     * account instead calls `handleBottomOp(false)`, which keeps the save bar hidden, then opens
     * the account wheel and sets `opType` to Account.
     */
    fun switchBottomOp(type: CheckoutBottomOpType) {
        val actionRepeated = opType === type
        binding.saveLy.visibility = View.GONE
        handleBottomOp(actionRepeated)
        if (actionRepeated) {
            return
        }
        when (type) {
            CheckoutBottomOpType.NumPad -> {
                showNumPad()
            }
            CheckoutBottomOpType.TradeType -> {
                showCategoryPicker()
            }
            CheckoutBottomOpType.Account -> {
                showAccountPicker()
            }
            CheckoutBottomOpType.Date -> {
                showDatePicker()
            }
            CheckoutBottomOpType.InputKeyboard -> {
                scrollToBottom()
            }
            else -> showDatePicker()
        }
        // Set last, because `handleBottomOp` above resets it to None.
        opType = type
    }

    /**
     * Closes whatever panel `opType` names. The default of true shows the save bar again. `opType`
     * always ends as None.
     */
    fun handleBottomOp(shouldForceInit: Boolean = true) {
        when (opType) {
            CheckoutBottomOpType.NumPad -> {
                resetOpType()
            }
            CheckoutBottomOpType.TradeType -> {
                hideCategoryPicker()
            }
            CheckoutBottomOpType.Account -> {
                hideAccountPicker()
            }
            CheckoutBottomOpType.Date -> {
                hideDatePicker()
            }
            CheckoutBottomOpType.InputKeyboard -> {
                hideSoftInput()
            }
            else -> hideDatePicker()
        }

        if (shouldForceInit) {
            binding.saveLy.visibility = View.VISIBLE
        }
        opType = CheckoutBottomOpType.None
    }

    private fun showCategoryPicker() {
        // Inflation and index sync must happen before the panel is made visible and animated.
        ensureCategoryPicker()
        categoryPicker!!.visibility = View.VISIBLE
        setFieldSelected(binding.categoryItemLy, true)
        startSlideUpAnimation()
    }

    private fun ensureCategoryPicker() {
        // Both pickers inflate the same two-wheel layout into the shared container, once each.
        // Later calls only re-sync the wheel positions.
        if (categoryPicker == null) {
            categoryPicker = LayoutInflater.from(hostActivity)
                .inflate(TransR.layout.add_trans_two_level_newwheelview_v12, null)
            firstCategoryWv = categoryPicker!!.findViewById(TransR.id.first_level_wv)
            secondCategoryWv = categoryPicker!!.findViewById(TransR.id.second_level_wv)
            firstCategoryWv.addChangingListener { wheel, oldValue, newValue ->
                onFirstCategoryWheelChanged(
                    wheel,
                    oldValue,
                    newValue
                )
            }
            secondCategoryWv.addChangingListener { wheel, oldValue, newValue ->
                onSecondCategoryWheelChanged(
                    wheel,
                    oldValue,
                    newValue
                )
            }
            firstCategoryWv.setViewAdapter(categoryAdapter)
            secondCategoryWv.setViewAdapter(secondCategoryAdapter)
            binding.panelWheelViewContainer.addView(
                categoryPicker,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        // Runs on every open, so the wheels match the view-model indices even if selections
        // changed while hidden.
        firstCategoryWv.setCurrentItem(viewModel.categoryIndex, false)
        secondCategoryWv.setCurrentItem(viewModel.subCategoryIndex, false)
    }

    private fun hideNumPad() {
        // Hides the whole shared panel. Every picker's hide path calls this, so closing any picker
        // collapses the panel.
        binding.panelControlRl.visibility = View.GONE
        binding.panelFy.visibility = View.GONE
    }

    private fun hideCategoryPicker() {
        hideNumPad()
        setFieldSelected(binding.categoryItemLy, false)
        categoryPicker?.visibility = View.GONE
    }

    private fun hideDatePicker() {
        hideNumPad()
        datePicker?.visibility = View.GONE
        binding.dateOrTimeTabLy.visibility = View.GONE
        // Restores the 32dp shadow offset that `showDatePicker` sets to 0 while the tab bar is
        // visible.
        binding.panelShadowIv.layoutParams = (binding.panelShadowIv
            .layoutParams as FrameLayout.LayoutParams).also {
            it.topMargin = dipToPx(hostActivity, 32f)
        }
        setFieldSelected(binding.timeItemLy, false)
    }

    private fun hideAccountPicker() {
        hideNumPad()
        setFieldSelected(binding.accountItemLy, false)
        accountPicker?.visibility = View.GONE
    }

    private fun startSlideUpAnimation() {
        // The panel container is shown before the frame animates up; each picker open calls this
        // after making its own view visible.
        binding.panelControlRl.visibility = View.VISIBLE
        binding.panelFy.visibility = View.VISIBLE
        binding.panelFy.startAnimation(slideUpInAnimation)
    }

    private fun showDatePicker() {
        // If `ensureDatePicker` could not create the picker, the safe call shows nothing, but the
        // tabs and panel still appear.
        ensureDatePicker()
        datePicker?.visibility = View.VISIBLE
        binding.dateOrTimeTabLy.visibility = View.VISIBLE
        binding.panelShadowIv.layoutParams = (binding.panelShadowIv
            .layoutParams as FrameLayout.LayoutParams).also {
            it.topMargin = 0
        }
        // Selecting the tab that matches the stored preference fires the tab listener, which
        // applies that mode.
        if (AppPreferences.isTransTimeEnabled()) {
            binding.dateOrTimeTabLy.selectTab(0)
        } else {
            binding.dateOrTimeTabLy.selectTab(1)
        }
        setFieldSelected(binding.timeItemLy, true)
        startSlideUpAnimation()
    }

    private fun showAccountPicker() {
        ensureAccountPicker()
        accountPicker!!.visibility = View.VISIBLE
        setFieldSelected(binding.accountItemLy, true)
        startSlideUpAnimation()
    }

    private fun ensureAccountPicker() {
        if (accountPicker == null) {
            accountPicker = LayoutInflater.from(hostActivity)
                .inflate(TransR.layout.add_trans_two_level_newwheelview_v12, null)
            firstAccountWv = accountPicker!!.findViewById(TransR.id.first_level_wv)
            secondAccountWv = accountPicker!!.findViewById(TransR.id.second_level_wv)
            firstAccountWv.addChangingListener { wheel, oldValue, newValue ->
                onFirstAccountWheelChanged(
                    wheel,
                    oldValue,
                    newValue
                )
            }
            secondAccountWv.addChangingListener { wheel, oldValue, newValue ->
                onSecondAccountWheelChanged(
                    wheel,
                    oldValue,
                    newValue
                )
            }
            firstAccountWv.setViewAdapter(accountAdapter)
            secondAccountWv.setViewAdapter(secondAccountAdapter)
            binding.panelWheelViewContainer.addView(
                accountPicker,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        firstAccountWv.setCurrentItem(viewModel.accountIndex, false)
        secondAccountWv.setCurrentItem(viewModel.subAccountIndex, false)
    }

    private fun ensureDatePicker() {
        // Created only when the base view model exists. The picker starts at `viewModel.date`,
        // split into parts, and wheel changes come back through `onDatePicked`.
        if (datePicker == null && getViewModel() != null) {
            datePicker =
                WheelDatePickerV12(
                    hostActivity,
                    AppPreferences.isTransTimeEnabled()
                )
            val dateParts = DatePartsUtils.fromMillis(viewModel.date)
            datePicker!!.setDateTime(
                dateParts.year,
                dateParts.month,
                dateParts.day,
                dateParts.hour,
                dateParts.minute,
                dateParts.second,
                dateParts.millisecond
            ) { view, year, month, day, hour, minute, second, translateType ->
                onDatePicked(
                    view,
                    year,
                    month,
                    day,
                    hour,
                    minute,
                    second,
                    translateType
                )
            }
            binding.panelWheelViewContainer.addView(
                datePicker,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    fun showTimeItem(animate: Boolean) {
        // The animated path runs on user taps; the instant path restores state after recreation.
        if (animate) {
            ViewAnimations2.animateVisibility(binding.timeItemLy, true)
            ViewAnimations2.animateWidth(binding.addTradeTimeLy, binding.addTradeTimeTv, false)
        } else {
            binding.timeItemLy.visibility = View.VISIBLE
            binding.addTradeTimeLy.visibility = View.GONE
        }
    }

    fun showTradeTimeItem(animate: Boolean) {
        if (animate) {
            ViewAnimations2.animateVisibility(binding.timeItemLy, false)
            ViewAnimations2.animateWidth(binding.addTradeTimeLy, binding.addTradeTimeTv, true)
        } else {
            binding.timeItemLy.visibility = View.GONE
            binding.addTradeTimeLy.visibility = View.VISIBLE
        }
    }

    fun setPhotoBitmap(bitmap: Bitmap?) {
        // A non-null bitmap is cropped to a square and placed into the photo layer of the layered
        // background. Null falls back to the camera button icon.
        if (bitmap != null) {
            val background: LayerDrawable =
                resources.getDrawable(BaseR.drawable.expense_photo) as LayerDrawable
            background.setDrawableByLayerId(
                BaseR.id.expense_photo,
                DrawableUtils.toDrawable(resources, ImageUtils.cropToSquare(bitmap))
            )
            binding.pickPhotoBtn.background = background
        } else {
            binding.pickPhotoBtn.setBackgroundResource(TransR.drawable.icon_camera_btn_v12)
        }
    }
}
