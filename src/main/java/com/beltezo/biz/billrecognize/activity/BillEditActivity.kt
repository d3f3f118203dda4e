/*
 * Lets the user edit one recognized invoice passed in through the launch intent, then save it,
 * save and start a new recognition, delete it or export it. onCreate reads the extras, binds eight
 * generic EditInvoiceItem rows, builds the amount keypad and the date wheel, fills the rows by
 * bill type and then wires listeners and view-model observers. A show* method decides which
 * billInfo field each row holds, and on save the matching collect* method writes the rows back
 * into the same billInfo object before BillEditVM.updateBill. Only one input surface is open at a
 * time: the soft keyboard, the cost keypad or the date wheel.
 */
package com.beltezo.biz.billrecognize.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.beltezo.api.BizBillRecognizeApi
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.biz.addtrans.BaseObserverTitleBarTransActivityV12
import com.beltezo.biz.billimport.billrecognize.BillRecognizeActivity
import com.beltezo.biz.billrecognize.viewmodel.BillEditVM
import com.beltezo.trans.R
import com.beltezo.trans.databinding.ActivityBillEditBinding
import com.beltezo.widget.CostButton
import com.beltezo.widget.EditInvoiceItem
import com.beltezo.widget.NewDigitInputPanelV12
import com.beltezo.widget.v12.GenericTextCell
import com.beltezo.widget.wheelview.WheelDatePickerV12
import java.util.Calendar
import java.util.Date
import unnamed.AccountBookManager
import unnamed.AnimationEndListener
import unnamed.BaseApplication
import unnamed.CollectionUtils
import unnamed.DateUtil
import unnamed.EventBus as EventNotifier
import unnamed.EventTracker6
import unnamed.JsonObjectWrapper
import unnamed.MoneyFormatUtil
import unnamed.TextContentDialog
import unnamed.ToastUtils
import unnamed.dimensionToPx

/**
 * Must be started through the companion startActivity, because onCreate force-unwraps the
 * bill_info extra and throws if it is absent; onKeyboardVisibilityChanged overrides a callback of
 * the base class.
 */
class BillEditActivity : BaseObserverTitleBarTransActivityV12() {

    /**
     * Obtained through ViewModelUtil.activityViewModel; its updateResult and deleteResult streams
     * are the only way save and delete outcomes reach this screen.
     */
    private val viewModel: BillEditVM by ViewModelUtil.activityViewModel(this, BillEditVM::class)

    /**
     * Full width, natural height.
     */
    private val datePickerParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)

    /**
     * Set from the is_import extra; true shows save-and-new and hides export and delete, and after
     * a save-and-new it reopens BillRecognizeActivity.
     */
    private var isImport = false
    /**
     * The bill being edited in place: show* methods read it into the rows, collect* methods write
     * the rows back into this same object, and that object is what updateBill receives.
     */
    private lateinit var billInfo: BizBillRecognizeApi.InvoiceInfo
    /**
     * Passed on unchanged to BillRecognizeActivity after a save-and-new; -1 when the extra is
     * missing.
     */
    private var fromMode = -1

    private lateinit var binding: ActivityBillEditBinding

    /**
     * Working copy of the amount: seeded from billInfo.amount in fillBillInfo, replaced on every
     * keypad result, and copied into billInfo only by a collect* method.
     */
    private var amount: Float = 0.0f

    /**
     * Starts true because hideCostKeypad acts only when this flag is true, so the hideCostKeypad
     * call at the end of initCostKeypad really sets the keypad to GONE; showCostKeypad and
     * hideCostKeypad trust this flag rather than the view's visibility, so keep the two in step.
     */
    private var keypadVisible = true
    /**
     * -1 until initDatePicker copies billInfo.timestamp; afterwards it changes only in
     * onDateChanged, and collect* methods that store a date copy it back.
     */
    private var timestamp = -1L

    /**
     * Edit text of the row that last gained focus; set to null whenever the keypad or date wheel
     * takes over, which makes hideSoftKeyboard fall back to the window token.
     */
    private var focusedEditText: EditText? = null

    /**
     * One Animation instance shared by the keypad and the date wheel, so its end listener set in
     * initCostKeypad runs after either slide-in.
     */
    private lateinit var slideUpInAnimation: Animation

    private lateinit var costButton: CostButton
    private lateinit var typeItem: EditInvoiceItem
    private lateinit var dateItem: EditInvoiceItem
    private lateinit var originItem: EditInvoiceItem
    private lateinit var destinationItem: EditInvoiceItem
    private lateinit var nameItem: EditInvoiceItem
    private lateinit var codeItem: EditInvoiceItem
    private lateinit var numberItem: EditInvoiceItem
    private lateinit var checkCodeItem: EditInvoiceItem
    private lateinit var moreTextView: TextView
    private lateinit var exportAndSendCell: GenericTextCell
    private lateinit var saveButton: AppCompatButton
    private lateinit var deleteButton: AppCompatButton
    private lateinit var saveAndNewButton: AppCompatButton

    /**
     * Inflated from trans_digit_panel_v12 in initCostKeypad and added to
     * panelWheelViewContainerLy, not part of the activity binding.
     */
    private lateinit var costDigitKeypadLayout: FrameLayout
    private lateinit var costDigitKeypad: NewDigitInputPanelV12
    private lateinit var costDigitKeypadOkView: View
    /**
     * Nullable by declaration only; initDatePicker assigns it during initViews and nothing
     * reassigns it.
     */
    private var datePicker: WheelDatePickerV12? = null
    private lateinit var inputMethodManager: InputMethodManager

    /**
     * Set by onSaveAndNewClick before the shared save path and read in onSaveResult; since
     * onSaveResult finishes the activity on every result, the flag covers at most one save.
     */
    private var saveAndNewPending = false

    /**
     * Runs before onCreate sets up content; switches off the inherited stateHelper for this
     * screen.
     */
    public override fun onPreCreate() {
        super.onPreCreate()
        stateHelper.setEnabled(false)
    }

    /**
     * Order matters: billInfo must be read before initViews, because initDatePicker inside it
     * reads billInfo.timestamp, and the lateinit rows must be bound by initViews before
     * fillBillInfo and initListeners touch them. A missing bill_info extra throws at the !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBillEditBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setBackTitle2("导入发票")
        isImport = intent.getBooleanExtra("is_import", false)
        billInfo = intent.getParcelableExtra("bill_info")!!
        fromMode = intent.getIntExtra("from_mode", -1)
        initViews()
        fillBillInfo()
        initListeners()
        observeViewModel()
    }

    /**
     * Removes the save area while the soft keyboard is showing and restores it when the keyboard
     * closes; closing also clears focus, so the row's focus handler fires again the next time that
     * row is tapped.
     */
    override fun onKeyboardVisibilityChanged(visible: Boolean) {
        binding.saveLy.visibility = if (visible) View.GONE else View.VISIBLE
        if (!visible) {
            focusedEditText?.clearFocus()
        }
    }

    /**
     * Both observers are tied to this activity's lifecycle, and each result handler ends in
     * finish().
     */
    private fun observeViewModel() {
        viewModel.updateResult.observe(this) {
            onSaveResult(it)
        }
        viewModel.deleteResult.observe(this) {
            onDeleteResult(it)
        }
    }

    /**
     * Type 1 save: writes back every text row, including the code, number and check-code rows that
     * showVatFields keeps GONE until onMoreClick; hidden rows still hold the values filled at
     * start, so untouched fields go back unchanged.
     */
    private fun collectVatBill(): Boolean {
        billInfo.apply {
            amount = this@BillEditActivity.amount
            typeName = typeItem.content
            timestamp = this@BillEditActivity.timestamp
            buyName = originItem.content
            sellName = destinationItem.content
            secondCategory = nameItem.content
            code = codeItem.content
            number = numberItem.content
            checkCode = checkCodeItem.content
        }
        return true
    }

    /**
     * Mirrors showFlightFields and showTrainFields: origin and destination rows hold the stations,
     * the name row holds buyName and the code row holds number, so number comes from codeItem, not
     * numberItem.
     */
    private fun collectTrainBill(type: Int): Boolean {
        billInfo.apply {
            amount = this@BillEditActivity.amount
            typeName = typeItem.content
            timestamp = this@BillEditActivity.timestamp
            departureStation = originItem.content
            arrivalStation = destinationItem.content
            buyName = nameItem.content
            number = codeItem.content
        }
        return true
    }

    /**
     * Used for types 8 and 9, whose rows showBusFields filled: origin holds buyName, destination
     * holds code and name holds number; typeName is not written back.
     */
    private fun collectTollBill(): Boolean {
        billInfo.apply {
            amount = this@BillEditActivity.amount
            timestamp = this@BillEditActivity.timestamp
            buyName = originItem.content
            code = destinationItem.content
            number = nameItem.content
        }
        return true
    }

    /**
     * Pairs with showVehicleFields for types 6 and 7: origin holds code and destination holds
     * number.
     */
    private fun collectMixedBill(): Boolean {
        billInfo.apply {
            amount = this@BillEditActivity.amount
            typeName = typeItem.content
            timestamp = this@BillEditActivity.timestamp
            code = originItem.content
            number = destinationItem.content
        }
        return true
    }

    /**
     * Pairs with showStandardFields for type 4: origin holds sellAddress, destination code, name
     * number.
     */
    private fun collectTaxiBill(): Boolean {
        billInfo.apply {
            amount = this@BillEditActivity.amount
            typeName = typeItem.content
            timestamp = this@BillEditActivity.timestamp
            sellAddress = originItem.content
            code = destinationItem.content
            number = nameItem.content
        }
        return true
    }

    /**
     * Pairs with showQuotaFields for type 5, which hides the date row, so neither timestamp nor
     * typeName is copied back.
     */
    private fun collectVatSellerBill(): Boolean {
        billInfo.apply {
            amount = this@BillEditActivity.amount
            sellAddress = originItem.content
            code = destinationItem.content
            number = nameItem.content
        }
        return true
    }

    /**
     * Pairs with showTollFields for type 11: origin holds code and destination holds number.
     */
    private fun collectQuotaBill(): Boolean {
        billInfo.apply {
            amount = this@BillEditActivity.amount
            timestamp = this@BillEditActivity.timestamp
            code = originItem.content
            number = destinationItem.content
        }
        return true
    }

    /**
     * Pairs with showTaxiFields for type 10, where the origin row carries number; no date is
     * written back.
     */
    private fun collectAmountAndNumber(): Boolean {
        billInfo.apply {
            amount = this@BillEditActivity.amount
            number = originItem.content
        }
        return true
    }

    /**
     * When billInfo.way is 2 the click does nothing; fillBillInfo mutes the cell and adds a
     * subtitle for that same case. Otherwise the image URL and a one-element id list go to
     * BillExportActivity.
     */
    private fun onExportClick(view: View) {
        // Bills imported by this way cannot be exported
        if(billInfo.way.toInt() == 2) {
            return
        }
        val imageUrl = billInfo.imageUrl
        BillExportActivity.startActivity(this, imageUrl, arrayListOf(billInfo.id))
    }

    /**
     * The show* and collect* switches use different method names, but for each type the collect*
     * method reads exactly the rows fillBillInfo filled, field for field, so change the two
     * together. An unlisted type yields false: nothing is saved and no message appears. The
     * tracking event is logged before the update request, whatever its later outcome.
     */
    private fun onSaveClick(view: View) {
        val collected = when (billInfo.type.toInt()) {
            1 -> {
                collectVatBill()
            }

            2 -> {
                collectTrainBill(2)
            }

            3 -> {
                collectTrainBill(3)
            }

            4 -> {
                collectTaxiBill()
            }
            5 -> {
                collectVatSellerBill()
            }
            6, 7 -> {
                collectMixedBill()
            }
            8, 9 -> {
                collectTollBill()
            }

            10 -> {
                collectAmountAndNumber()
            }

            11 -> {
                collectQuotaBill()
            }
            else -> {
                false
            }
        }
        if (collected) {
            EventTracker6.logClickWithExtra("首页_记一笔_成功保存", buildTrackParams("发票"))
            viewModel.updateBill(billInfo)
        }
    }

    /**
     * A reimburseStatus of 2 picks the longer warning text; deletion starts only from the dialog's
     * positive button, and the negative button just closes it.
     */
    private fun onDeleteClick(view: View) {
        val isReimb = billInfo.reimburseStatus == 2
        val message = if (isReimb) "该发票正在报销中，如果删除，会同时从报销单中移除，是否要继续？" else "是否删除该记录"
        TextContentDialog.TextContentDialogBuilder(mContext)
            .setTitle(com.zenlanix.lib.base.R.string.tips)
            .setContent(message)
            .setPositiveButton(
                "删除"
            ) { dlg, which ->
                onDeleteConfirmed(dlg, which)
            }.setNegativeButton("取消", null)
            .show()
    }

    /**
     * Sends only the bill id; the outcome arrives through deleteResult and onDeleteResult.
     */
    private fun onDeleteConfirmed(dlg: DialogInterface, which: Int) {
        viewModel.deleteBill(billInfo.id)
    }

    /**
     * Finishes on success and on failure alike; only success posts the bill_update event.
     * Save-and-new reopens recognition only for imported bills, which is also the only case where
     * its button is visible.
     */
    private fun onSaveResult(isOk: Boolean) {
        if (isOk) {
            ToastUtils.show("保存成功")
            EventNotifier.post("bill_update")
        } else {
            ToastUtils.show("保存失败")
        }
        if(saveAndNewPending && isImport) {
            BillRecognizeActivity.startActivity(mContext, fromMode)
        }
        finish()
    }

    /**
     * Like onSaveResult, finishes whatever the outcome; no event is posted here.
     */
    private fun onDeleteResult(isOk: Boolean) {
        if (isOk) {
            ToastUtils.show("删除成功")
        } else {
            ToastUtils.show("删除失败")
        }
        finish()
    }

    /**
     * The date row gets both a view click listener and a content click listener doing the same
     * toggle, so a tap on either part opens or closes the wheel. Every text row gets the same
     * focus handler, which keeps one input surface open at a time.
     */
    private fun initListeners() {
        costButton.setOnClickListener {
            onCostButtonClick(it)
        }

        dateItem.setOnClickListener {
            onDateItemClick(it)
        }

        dateItem.contentClickListener = {
            toggleDatePickerView()
            focusedEditText = null
        }

        binding.dateWheelOkBtn.setOnClickListener {
            onHideDatePickerClick(it)
        }

        costDigitKeypad.digitPanelListener = object : NewDigitInputPanelV12.DigitPanelListener {
            override fun showMessage(numberDetail: CharSequence) {}

            // Each keypad result updates both the button text and amount; the string goes through
            // toFloat, so for example "12.30" becomes 12.3.
            override fun onResultChanged(number: String) {
                costButton.text = number
                amount = number.toFloat()
            }

            override fun onCalculatingChanged(isCalculating: Boolean) {}

            override fun onTabChanged(tabGroup: RadioGroup, checkedId: Int, position: Int) {}

            // The panel's own finish action closes it the same way as the OK view.
            override fun onFinish(result: String) {
                hideCostKeypad()
            }
        }
        costDigitKeypadOkView.setOnClickListener {
            onCostOkClick(it)
        }

        moreTextView.setOnClickListener {
            onMoreClick(it)
        }

        exportAndSendCell.setOnClickListener {
            onExportClick(it)
        }

        saveButton.setOnClickListener {
            onSaveClick(it)
        }

        deleteButton.setOnClickListener {
            onDeleteClick(it)
        }

        saveAndNewButton.setOnClickListener {
            onSaveAndNewClick(it)
        }

        // On gaining focus: remember this row's edit text, open the keyboard for it, and close the
        // wheel and keypad. Losing focus does nothing here; onKeyboardVisibilityChanged clears
        // focus when the keyboard closes.
        typeItem.onFocusChangeListener = {
            if (it) {
                focusedEditText = typeItem.getEditText()
                showSoftKeyboard()
                hideDatePicker()
                hideCostKeypad()
            }
        }
        originItem.onFocusChangeListener = {
            if (it) {
                focusedEditText = originItem.getEditText()
                showSoftKeyboard()
                hideDatePicker()
                hideCostKeypad()
            }
        }
        destinationItem.onFocusChangeListener = {
            if (it) {
                focusedEditText = destinationItem.getEditText()
                showSoftKeyboard()
                hideDatePicker()
                hideCostKeypad()
            }
        }
        nameItem.onFocusChangeListener = {
            if (it) {
                focusedEditText = nameItem.getEditText()
                showSoftKeyboard()
                hideDatePicker()
                hideCostKeypad()
            }
        }
        codeItem.onFocusChangeListener = {
            if (it) {
                focusedEditText = codeItem.getEditText()
                showSoftKeyboard()
                hideDatePicker()
                hideCostKeypad()
            }
        }
        numberItem.onFocusChangeListener = {
            if (it) {
                focusedEditText = numberItem.getEditText()
                showSoftKeyboard()
                hideDatePicker()
                hideCostKeypad()
            }
        }
        checkCodeItem.onFocusChangeListener = {
            if (it) {
                focusedEditText = checkCodeItem.getEditText()
                showSoftKeyboard()
                hideDatePicker()
                hideCostKeypad()
            }
        }
    }

    /**
     * Builds the tracking JSON from the current account book's name and sync id; type is added
     * only when non-null, so the call in onSaveClick yields three fields: name, bookid and type.
     */
    private fun buildTrackParams(type: String?): String {
        val bookVo = AccountBookManager.getInstance().getCurrentBook()
        val trackParams = JsonObjectWrapper()
        val trackParams2 = trackParams.addField("name", bookVo.accountBookName)
            .addField("bookid", bookVo.syncAccountBookID)
        if (type != null) {
            trackParams2.addField("type", type)
        }
        return trackParams2.toJsonString()
    }

    /**
     * No-op when already visible, so repeated taps on the amount do not replay the slide-in.
     */
    private fun showCostKeypad() {
        if (!keypadVisible) {
            costDigitKeypadLayout.visibility = View.VISIBLE
            costDigitKeypadLayout.startAnimation(slideUpInAnimation)
            keypadVisible = true
        }
    }

    /**
     * Switches the wheel frame between VISIBLE and INVISIBLE (INVISIBLE keeps its layout space)
     * and animates only on opening. Either way the keyboard and keypad close; hideSoftKeyboard
     * runs while focusedEditText still points at the old row, which is why callers clear it only
     * after this call.
     */
    private fun toggleDatePickerView() {
        if (binding.dateWheelFl.visibility == View.VISIBLE) {
            binding.dateWheelFl.visibility = View.INVISIBLE
        } else {
            binding.dateWheelFl.visibility = View.VISIBLE
            binding.dateWheelFl.startAnimation(slideUpInAnimation)
        }

        hideSoftKeyboard()
        hideCostKeypad()
    }

    /**
     * Called only from the focus handlers, right after they set focusedEditText to the row that
     * gained focus.
     */
    private fun showSoftKeyboard() {
        inputMethodManager.showSoftInput(focusedEditText, 0)
    }

    /**
     * Uses GONE, unlike the date wheel's INVISIBLE, so the keypad gives up its space when hidden;
     * the flag guard makes repeated calls no-ops.
     */
    private fun hideCostKeypad() {
        if (keypadVisible) {
            costDigitKeypadLayout.visibility = View.GONE
            keypadVisible = false
        }
    }

    /**
     * Only hides the frame; the picked date is already stored in timestamp by onDateChanged, so
     * nothing is lost.
     */
    private fun hideDatePicker() {
        if (binding.dateWheelFl.visibility == View.VISIBLE) {
            binding.dateWheelFl.visibility = View.INVISIBLE
        }
    }

    /**
     * With a focused row, hides the keyboard only if the input manager is active for that view,
     * then clears its focus; with none, hides through the window's decor view token.
     */
    private fun hideSoftKeyboard() {
        if (focusedEditText != null) {
            if (inputMethodManager.isActive(focusedEditText)) {
                inputMethodManager.hideSoftInputFromWindow(
                    focusedEditText!!.windowToken,
                    0
                )
                focusedEditText!!.clearFocus()
            }
        } else {
            inputMethodManager.hideSoftInputFromWindow(window.decorView.windowToken, 0)
        }
    }

    /**
     * Runs once, after initViews. The type switch decides which billInfo field each generic row
     * shows and which rows are GONE, and onSaveClick must use the matching collect* method; an
     * unlisted type leaves the rows as laid out. The block after the switch depends only on way
     * and isImport.
     */
    private fun fillBillInfo() {
        amount = billInfo.amount
        costButton.text = MoneyFormatUtil.formatTwoDecimal(amount.toDouble())
        when (billInfo.type.toInt()) {
            2 -> {
                showFlightFields()
            }

            3 -> {
                showTrainFields()
            }

            1 -> {
                showVatFields()
            }

            4 -> {
                showStandardFields()
            }

            5 -> {
                showQuotaFields()
            }

            6, 7 -> {
                showVehicleFields()
            }

            8, 9 -> {
                showBusFields()
            }

            10 -> {
                showTaxiFields()
            }

            11 -> {
                showTollFields()
            }
        }
        // When way is 2 the export cell uses the muted color and a subtitle, matching the early
        // return in onExportClick; refreshViews applies both title changes.
        val gtc = exportAndSendCell
        if(billInfo.way.toInt() == 2) {
            gtc.setPrimaryTitle(text = "导出发票至邮箱", colorRes = com.beltezo.widget.R.color.color_b)
            gtc.setSecondaryTitle(text = "不支持该导入方式")
        } else {
            gtc.setPrimaryTitle(text = "导出发票至邮箱", colorRes = com.zenlanix.lib.base.R.color.font_main_black)
            gtc.setSecondaryTitle(text = null)
        }
        gtc.refreshViews()
        // Imported bills show save-and-new in place of export and delete.
        exportAndSendCell.visibility = if (isImport) View.GONE else View.VISIBLE
        deleteButton.visibility = if (isImport) View.GONE else View.VISIBLE
        saveAndNewButton.visibility = if (isImport) View.VISIBLE else View.GONE
    }

    /**
     * Seeds timestamp from the bill, so a save without touching the wheel keeps the original date.
     * The wheel is added below a top margin of 38 passed through dimensionToPx, and the frame is
     * hidden only after the add.
     */
    private fun initDatePicker() {
        datePicker = WheelDatePickerV12(mContext, false)

        timestamp = billInfo.timestamp
        val year = DateUtil.getYear(timestamp)
        val month = DateUtil.getMonth(timestamp)
        val day = DateUtil.getDayOfMonth(timestamp)
        datePicker?.setDate(
            year, month, day
        ) { v, year, month, day, hour, minute, second, millionsSeconds -> onDateChanged(v, year, month, day, hour, minute, second, millionsSeconds) }
        datePicker?.setShowWeek(false)
        datePickerParams.topMargin = dimensionToPx(mContext,38f)
        binding.dateWheelFl.addView(datePicker, datePickerParams)

        hideDatePicker()
    }

    /**
     * Rebuilds timestamp at local midnight of the picked day: the indexed set zeroes hour, minute
     * and second and the next line zeroes milliseconds, so the wheel's time arguments are not
     * used. The date row then shows it with the same pattern the show* methods use.
     */
    private fun onDateChanged(
        v: WheelDatePickerV12,
        mYear: Int,
        mMonthOfYear: Int,
        mDayOfMonth: Int,
        mHour: Int,
        mMinute: Int,
        mSecond: Int,
        mMilliseconds: Int
    ) {
        val calendar = Calendar.getInstance()
        calendar[mYear, mMonthOfYear, mDayOfMonth, 0, 0] = 0
        calendar[Calendar.MILLISECOND] = 0
        timestamp = calendar.timeInMillis

        dateItem.content = DateUtil.formatDate(Date(timestamp), "yyyy年M月d日")
    }

    /**
     * Must run after costButton is bound, since the keypad is restored from its current text, and
     * before initListeners, which needs costDigitKeypad and costDigitKeypadOkView. It also creates
     * the shared animation and the input manager used by the keyboard helpers.
     */
    private fun initCostKeypad() {
        slideUpInAnimation = AnimationUtils.loadAnimation(mContext, com.zenlanix.lib.base.R.anim.slide_up_in)

        inputMethodManager =
            mContext.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager

        val layoutInflater = LayoutInflater.from(this)
        costDigitKeypadLayout = layoutInflater.inflate(
            R.layout.trans_digit_panel_v12,
            null
        ) as FrameLayout
        costDigitKeypad =
            costDigitKeypadLayout.findViewById<View>(R.id.cost_digit_keypad) as NewDigitInputPanelV12
        costDigitKeypadOkView = costDigitKeypadLayout.findViewById(R.id.tab_ok_btn)
        costDigitKeypad.hideTabLayout()
        costDigitKeypad.restoreInput(costButton.text.toString(), false, true)

        val costKeypadParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        binding.panelWheelViewContainerLy.addView(costDigitKeypadLayout, costKeypadParams)

        // This listener sits on the shared animation, so onPanelHidden is also called when the
        // date wheel's slide-in ends.
        slideUpInAnimation.setAnimationListener(object : AnimationEndListener() {
            override fun onAnimationEnd(animation: Animation) {
                costDigitKeypad.onPanelHidden()
            }
        })

        // Works only because keypadVisible starts true; leaves the keypad GONE until the amount
        // button is tapped.
        hideCostKeypad()
    }

    /**
     * Type 2: the code row is shown and carries billInfo.number, while the number and check-code
     * rows stay GONE.
     */
    private fun showFlightFields() {
        codeItem.visibility = View.VISIBLE
        numberItem.visibility = View.GONE
        checkCodeItem.visibility = View.GONE

        typeItem.content = billInfo.typeName
        dateItem.setLabel(BaseApplication.getString(R.string.bill_edit_plane_label_res_id_2))
        dateItem.content = DateUtil.formatDate(Date(billInfo.timestamp), "yyyy年M月d日")
        originItem.setLabel(BaseApplication.getString(R.string.bill_edit_plane_label_res_id_3))
        originItem.setIcon(R.drawable.icon_bill_day_v12)
        originItem.content = billInfo.departureStation
        destinationItem.setLabel(BaseApplication.getString(R.string.bill_edit_plane_label_res_id_4))
        destinationItem.setIcon(R.drawable.icon_repay_day_v12)
        destinationItem.content = billInfo.arrivalStation
        nameItem.setLabel(BaseApplication.getString(R.string.bill_edit_plane_label_res_id_5))
        nameItem.setIcon(com.zenlanix.lib.base.R.drawable.icon_id_card)
        nameItem.content = billInfo.buyName
        codeItem.setLabel(BaseApplication.getString(R.string.bill_edit_plane_label_res_id_6))
        codeItem.setIcon(R.drawable.icon_remark_v12)
        codeItem.content = billInfo.number
    }

    /**
     * Type 3: same row-to-field layout as showFlightFields with its own labels; the code row's
     * visibility is left as laid out.
     */
    private fun showTrainFields() {
        numberItem.visibility = View.GONE
        checkCodeItem.visibility = View.GONE

        typeItem.content = billInfo.typeName
        dateItem.setLabel(BaseApplication.getString(R.string.bill_edit_train_label_res_id_2))
        dateItem.content = DateUtil.formatDate(Date(billInfo.timestamp), "yyyy年M月d日")
        originItem.setLabel(BaseApplication.getString(R.string.bill_edit_train_label_res_id_3))
        originItem.setIcon(R.drawable.icon_bill_day_v12)
        originItem.content = billInfo.departureStation
        destinationItem.setLabel(BaseApplication.getString(R.string.bill_edit_train_label_res_id_4))
        destinationItem.setIcon(R.drawable.icon_repay_day_v12)
        destinationItem.content = billInfo.arrivalStation
        nameItem.setLabel(BaseApplication.getString(R.string.bill_edit_train_label_res_id_5))
        nameItem.setIcon(com.zenlanix.lib.base.R.drawable.icon_id_card)
        nameItem.content = billInfo.buyName
        codeItem.setLabel(BaseApplication.getString(R.string.bill_edit_train_label_res_id_6))
        codeItem.setIcon(R.drawable.icon_remark_v12)
        codeItem.content = billInfo.number
    }

    /**
     * Type 1: the only layout that fills all eight rows; code, number and check code start GONE
     * behind the more link but are filled now, so collectVatBill can read them even if they are
     * never shown.
     */
    private fun showVatFields() {
        moreTextView.visibility = View.VISIBLE
        codeItem.visibility = View.GONE
        numberItem.visibility = View.GONE
        checkCodeItem.visibility = View.GONE

        typeItem.content = billInfo.typeName
        dateItem.setLabel(BaseApplication.getString(R.string.bill_edit_label_res_id_1))
        dateItem.content = DateUtil.formatDate(Date(billInfo.timestamp), "yyyy年M月d日")
        originItem.setLabel(BaseApplication.getString(R.string.bill_edit_vat_label_res_id_3))
        originItem.setIcon(R.drawable.icon_member2_v12)
        originItem.content = billInfo.buyName
        destinationItem.setLabel(BaseApplication.getString(R.string.bill_edit_vat_label_res_id_4))
        destinationItem.setIcon(R.drawable.icon_member_v12)
        destinationItem.content = billInfo.sellName
        nameItem.setLabel(BaseApplication.getString(R.string.bill_edit_vat_label_res_id_5))
        nameItem.setIcon(R.drawable.icon_category_v12)
        nameItem.content = billInfo.secondCategory
        codeItem.setLabel(BaseApplication.getString(R.string.bill_edit_vat_label_res_id_6))
        codeItem.setIcon(com.zenlanix.lib.base.R.drawable.icon_shift)
        codeItem.content = billInfo.code
        numberItem.setLabel(BaseApplication.getString(R.string.bill_edit_vat_label_res_id_7))
        numberItem.setIcon(R.drawable.icon_remark_v12)
        numberItem.content = billInfo.number
        checkCodeItem.setLabel(BaseApplication.getString(R.string.bill_edit_vat_label_res_id_8))
        checkCodeItem.setIcon(R.drawable.icon_barcode)
        checkCodeItem.content = billInfo.checkCode
    }

    /**
     * Type 4: origin, destination and name rows carry sellAddress, code and number.
     */
    private fun showStandardFields() {
        codeItem.visibility = View.GONE
        numberItem.visibility = View.GONE
        checkCodeItem.visibility = View.GONE

        typeItem.content = billInfo.typeName
        dateItem.setLabel(BaseApplication.getString(R.string.bill_edit_label_res_id_1))
        dateItem.content = DateUtil.formatDate(Date(billInfo.timestamp), "yyyy年M月d日")
        originItem.setLabel(BaseApplication.getString(R.string.bill_edit_taxi_label_res_id_3))
        originItem.setIcon(R.drawable.icon_location)
        originItem.content = billInfo.sellAddress
        destinationItem.setLabel(BaseApplication.getString(R.string.bill_edit_taxi_label_res_id_4))
        destinationItem.setIcon(com.zenlanix.lib.base.R.drawable.icon_shift)
        destinationItem.content = billInfo.code
        nameItem.setLabel(BaseApplication.getString(R.string.bill_edit_taxi_label_res_id_5))
        nameItem.setIcon(R.drawable.icon_remark_v12)
        nameItem.content = billInfo.number
    }

    /**
     * Types 8 and 9: origin carries buyName, destination code and name number.
     */
    private fun showBusFields() {
        codeItem.visibility = View.GONE
        numberItem.visibility = View.GONE
        checkCodeItem.visibility = View.GONE

        typeItem.content = billInfo.typeName
        dateItem.setLabel(BaseApplication.getString(R.string.bill_edit_label_res_id_1))
        dateItem.content = DateUtil.formatDate(Date(billInfo.timestamp), "yyyy年M月d日")
        originItem.setLabel(BaseApplication.getString(R.string.bill_edit_train_label_res_id_5))
        originItem.setIcon(com.zenlanix.lib.base.R.drawable.icon_id_card)
        originItem.content = billInfo.buyName
        destinationItem.setLabel(BaseApplication.getString(R.string.bill_edit_taxi_label_res_id_4))
        destinationItem.setIcon(com.zenlanix.lib.base.R.drawable.icon_shift)
        destinationItem.content = billInfo.code
        nameItem.setLabel(BaseApplication.getString(R.string.bill_edit_taxi_label_res_id_5))
        nameItem.setIcon(R.drawable.icon_remark_v12)
        nameItem.content = billInfo.number
    }

    /**
     * Type 10: only the type and origin rows remain, with origin carrying number; with the date
     * row gone, no date is collected on save.
     */
    private fun showTaxiFields() {
        dateItem.visibility = View.GONE
        destinationItem.visibility = View.GONE
        nameItem.visibility = View.GONE
        codeItem.visibility = View.GONE
        numberItem.visibility = View.GONE
        checkCodeItem.visibility = View.GONE

        typeItem.content = billInfo.typeName
        originItem.setLabel(BaseApplication.getString(R.string.bill_edit_taxi_label_res_id_5))
        originItem.setIcon(R.drawable.icon_remark_v12)
        originItem.content = billInfo.number
    }

    /**
     * Types 6 and 7: origin carries code and destination number; the name row is hidden.
     */
    private fun showVehicleFields() {
        nameItem.visibility = View.GONE
        codeItem.visibility = View.GONE
        numberItem.visibility = View.GONE
        checkCodeItem.visibility = View.GONE

        typeItem.content = billInfo.typeName
        dateItem.setLabel(BaseApplication.getString(R.string.bill_edit_label_res_id_1))
        dateItem.content = DateUtil.formatDate(Date(billInfo.timestamp), "yyyy年M月d日")
        originItem.setLabel(BaseApplication.getString(R.string.bill_edit_taxi_label_res_id_4))
        originItem.setIcon(com.zenlanix.lib.base.R.drawable.icon_shift)
        originItem.content = billInfo.code
        destinationItem.setLabel(BaseApplication.getString(R.string.bill_edit_taxi_label_res_id_5))
        destinationItem.setIcon(R.drawable.icon_remark_v12)
        destinationItem.content = billInfo.number
    }

    /**
     * Type 11: same field layout as showVehicleFields, with a different date label.
     */
    private fun showTollFields() {
        nameItem.visibility = View.GONE
        codeItem.visibility = View.GONE
        numberItem.visibility = View.GONE
        checkCodeItem.visibility = View.GONE

        typeItem.content = billInfo.typeName
        dateItem.setLabel(BaseApplication.getString(R.string.bill_edit_tolls_label_res_id_1))
        dateItem.content = DateUtil.formatDate(Date(billInfo.timestamp), "yyyy年M月d日")
        originItem.setLabel(BaseApplication.getString(R.string.bill_edit_taxi_label_res_id_4))
        originItem.setIcon(com.zenlanix.lib.base.R.drawable.icon_shift)
        originItem.content = billInfo.code
        destinationItem.setLabel(BaseApplication.getString(R.string.bill_edit_taxi_label_res_id_5))
        destinationItem.setIcon(R.drawable.icon_remark_v12)
        destinationItem.content = billInfo.number
    }

    /**
     * Type 5: date row hidden; origin, destination and name carry sellAddress, code and number.
     */
    private fun showQuotaFields() {
        dateItem.visibility = View.GONE
        codeItem.visibility = View.GONE
        numberItem.visibility = View.GONE
        checkCodeItem.visibility = View.GONE

        typeItem.content = billInfo.typeName
        originItem.setLabel(BaseApplication.getString(R.string.bill_edit_quota_label_res_id_1))
        originItem.setIcon(R.drawable.icon_location)
        originItem.content = billInfo.sellAddress
        destinationItem.setLabel(BaseApplication.getString(R.string.bill_edit_taxi_label_res_id_4))
        destinationItem.setIcon(com.zenlanix.lib.base.R.drawable.icon_shift)
        destinationItem.content = billInfo.code
        nameItem.setLabel(BaseApplication.getString(R.string.bill_edit_taxi_label_res_id_5))
        nameItem.setIcon(R.drawable.icon_remark_v12)
        nameItem.content = billInfo.number
    }

    /**
     * Binds the eight generic rows item1 to item8 to their roles, then builds the keypad and date
     * wheel; those builders need costButton and billInfo to be ready.
     */
    private fun initViews() {
        typeItem = findViewById(R.id.item1)
        dateItem = findViewById(R.id.item2)
        originItem = findViewById(R.id.item3)
        destinationItem = findViewById(R.id.item4)
        nameItem = findViewById(R.id.item5)
        codeItem = findViewById(R.id.item6)
        numberItem = findViewById(R.id.item7)
        checkCodeItem = findViewById(R.id.item8)

        costButton = findViewById(R.id.cost_btn)
        moreTextView = findViewById(R.id.more_tv)
        exportAndSendCell = findViewById(R.id.export_and_send_gtc)
        saveButton = findViewById(R.id.save_btn)
        deleteButton = findViewById(R.id.delete_btn)
        saveAndNewButton = findViewById(R.id.save_and_new_btn)

        initCostKeypad()
        initDatePicker()
    }

    /**
     * Opens the keypad and closes the other two surfaces; focusedEditText is cleared after
     * hideSoftKeyboard, so the keyboard is hidden for the row that had it.
     */
    private fun onCostButtonClick(view: View) {
        showCostKeypad()
        hideSoftKeyboard()
        hideDatePicker()
        focusedEditText = null
    }

    /**
     * Marks the save as save-and-new, then takes the ordinary save path; the flag is read when the
     * result arrives.
     */
    private fun onSaveAndNewClick(view: View) {
        saveAndNewPending = true
        onSaveClick(view)
    }

    private fun onDateItemClick(view: View) {
        toggleDatePickerView()
        focusedEditText = null
    }

    private fun onHideDatePickerClick(view: View) {
        hideDatePicker()
    }

    private fun onCostOkClick(view: View) {
        hideCostKeypad()
    }

    /**
     * Reveals the three rows showVatFields keeps GONE and removes the link itself, so it can run
     * only once per screen.
     */
    private fun onMoreClick(view: View) {
        moreTextView.visibility = View.GONE
        codeItem.visibility = View.VISIBLE
        numberItem.visibility = View.VISIBLE
        checkCodeItem.visibility = View.VISIBLE
    }

    companion object {
        /**
         * The extra keys here must match those read in onCreate; billInfo travels as a Parcelable,
         * and fromMode defaults to -1.
         */
        fun startActivity(context: Context, isImport: Boolean, billInfo: BizBillRecognizeApi.InvoiceInfo, fromMode: Int = -1) {
            val intent = Intent(context, BillEditActivity::class.java)
            intent.putExtra("is_import", isImport)
            intent.putExtra("bill_info", billInfo)
            intent.putExtra("from_mode", fromMode)
            context.startActivity(intent)
        }
    }
}
