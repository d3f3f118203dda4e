/*
 * Provides a form for creating one coupon batch: a `CouponBatch` model is rendered into
 * `LabelCell` rows, each row is edited through a bottom panel (digit keypad, type wheel, date
 * wheels or notice dialog), and on save the cell texts are parsed back into the model, validated
 * and passed to `viewModel.saveBatch`. The single digit keypad serves several cells, so its output
 * goes to whichever cell is currently selected. The toolbar save item and the add-another button
 * both run the save button's click handler, with the `saveClicked` and `addAnotherPending` flags
 * recording which path started it. Each message from the view model is shown as a toast, then
 * either resets the form for another coupon or closes the screen.
 */
package com.beltezo.beautybook.coupon

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zenlanix.lib.base.R
import com.beltezo.api.BizCouponApi
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.bizbook.R as BizbookR
import com.beltezo.bizbook.databinding.CouponBatchEditActivityBinding
import com.beltezo.trans.R as TransR
import com.beltezo.widget.BottomPanel
import com.beltezo.widget.NewDigitInputPanelV12
import com.beltezo.widget.dialog.DigitInputV12Panel
import com.beltezo.widget.dialog.OneLevelWheelV12Panel
import com.beltezo.widget.dialog.WheelDatePickerV12Panel
import com.beltezo.widget.v12.LabelCell

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import org.json.JSONObject

import unnamed.ArrayWheelAdapter
import unnamed.CollectionUtils
import unnamed.DateUtil
import unnamed.EventTracker6
import unnamed.MoneyFormatUtil
import unnamed.ToastParams
import unnamed.ToastUtils
import unnamed.ViewClickBinder
import unnamed.ViewThemeHelper

class CouponBatchEditActivity : BaseToolBarActivity() {
    /**
     * The model being edited; cell texts are written into it only inside the save handler, and it
     * is replaced by a fresh default after an add-another save.
     */
    private lateinit var batch: BizCouponApi.CouponBatch
    /**
     * Set by the add-another button, cleared when the save handler starts, and set again only just
     * before `saveBatch`, so a save that fails validation never leaves it set; `consumeAddAnother`
     * reads and clears it when the result message arrives.
     */
    private var addAnotherPending = false
    /**
     * Marks that the save came from the toolbar, so the tracking event gets the toolbar label
     * instead of the bottom-button label.
     */
    private var saveClicked = false

    private lateinit var binding: CouponBatchEditActivityBinding
    private val viewModel by ViewModelUtil.activityViewModel(this, CouponBatchEditVM::class)

    /**
     * One keypad instance is shared by the value, condition and count cells; each cell's click
     * handler sets its rounding and maximum before showing it.
     */
    private val digitPanel by lazy { DigitInputV12Panel(this) }
    private val typeWheelPanel by lazy { OneLevelWheelV12Panel<String>(this) }
    private val beginDatePicker by lazy { WheelDatePickerV12Panel(this) }
    private val endDatePicker by lazy { WheelDatePickerV12Panel(this) }
    private val chooseNoticeDialog by lazy { ChooseNoticeDialog(this) }
    /**
     * Cells display dates in this day-only pattern and are parsed back with it, so times of day
     * are lost and are rebuilt as day start and day end on save.
     */
    private val dateFormat = SimpleDateFormat("yyyy年M月dd日", Locale.CHINA)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CouponBatchEditActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        batch = createDefaultBatch()
        setBackTitle2(getString(BizbookR.string.title_add_coupon))
        initViews()
        setListeners()
        observeResult()
        EventTracker6.logView("美业账本_添加卡券")
    }

    /**
     * The custom save view sets `saveClicked` and then clicks `saveBtn`, so both save entries run
     * the same validation and submit code.
     */
    override fun fillToolbarMenu(menuItemList: ArrayList<ToastParams>): Boolean {
        val menuItem = ToastParams(this, 1, "保存")
        val menuAsView = View.inflate(this, R.layout.menu_action_view, null)
        val actionIv = menuAsView.findViewById(R.id.actionIv) as ImageView
        val actionTv = menuAsView.findViewById(R.id.actionTv) as TextView
        val iconTintColor = ContextCompat.getColor(this, R.color.color_h)
        val menuIconDrawable = ContextCompat.getDrawable(
            this,
            TransR.drawable.icon_add_trans_save
        )
        val tintMenuDrawable = ViewThemeHelper.tintDrawable(
            this,
            menuIconDrawable,
            iconTintColor
        )
        actionIv.setImageDrawable(tintMenuDrawable)
        val iconTextColor = ViewThemeHelper.getTintColorStateList(iconTintColor)
        actionTv.setTextColor(iconTextColor)
        actionTv.text = "保存"
        menuItem.customView = menuAsView
        menuAsView
            .setOnClickListener {
                saveClicked = true
                binding.saveBtn.performClick()
            }
        menuItemList.add(menuItem)
        return super.fillToolbarMenu(menuItemList)
    }

    /**
     * 初始化默认数据
     */
    private fun createDefaultBatch(): BizCouponApi.CouponBatch {
        // The begin time is now. The end time is one month later, with the milliseconds cleared
        // and then one millisecond subtracted; for example, 10:15:30.500 plus a month becomes
        // 10:15:30.000 and then 10:15:29.999 that day.
        val current: Long = System.currentTimeMillis()
        val calendar = Calendar.getInstance(Locale.CHINA)
        calendar.timeInMillis = current
        calendar.add(Calendar.MONTH, 1)
        calendar.set(Calendar.MILLISECOND, 0)
        calendar.add(Calendar.MILLISECOND, -1)
        val afterMonth: Long = calendar.timeInMillis
        val endTime: Long = calendar.timeInMillis
        return BizCouponApi.CouponBatch(
            beginTime = current,
            endTime = afterMonth,
            remark = "不退换、不折现"
        )
    }

    private fun refreshViews() {
        binding.nameCell.mainText = batch.name
        // Type 1 is shown as a discount coupon and any other type as a spend-and-save coupon. The
        // wheel index chosen here matches the item order in `CouponTypeAdapter`.
        if (batch.type == 1) {
            typeWheelPanel.wheel.setCurrentItem(0, false)
            binding.typeCell.mainText = "折扣券"
            if (batch.discount == 0) {
                binding.valueCell.mainText = ""
            } else {
                // The discount is stored in tenths: 85 becomes 8.5 and shows "8.5折", while 80
                // becomes "8.0折" and then "8折" once ".0" is removed.
                binding.valueCell.mainText =
                    "${batch.discount / 10.0}折".replace(".0", "")
            }
        } else {
            typeWheelPanel.wheel.setCurrentItem(1, false)
            binding.typeCell.mainText = "满减券"
            // An amount of 0.0 means none has been entered yet, so the cell is left blank.
            if (batch.amount == 0.0) {
                binding.valueCell.mainText = ""
            } else {
                binding.valueCell.mainText = "减" + MoneyFormatUtil.formatTwoDecimal(batch.amount) + "元"
            }
        }
        binding.conditionCell.mainText = batch.condition
        // A quantity of zero or less is shown as an empty cell.
        if (batch.quantity > 0) {
            binding.countCell.mainText = batch.quantity.toString()
        } else {
            binding.countCell.mainText = ""
        }
        binding.beginTimeCell.mainText = dateFormat.format(batch.beginTime)
        binding.endTimeCell.mainText = dateFormat.format(batch.endTime)
        binding.noticeCell.mainText = batch.remark ?: ""
    }

    private fun initViews() {
        // The name cursor stays hidden until the name cell or its edit view is tapped.
        binding.nameCell.editView.isCursorVisible = false
        typeWheelPanel.adapter = CouponTypeAdapter(this)
        // The keypad shows plain number entry, with no tab bar and no add or subtract keys.
        digitPanel.getPanel().hideTabLayout()
        digitPanel.getPanel().setAddEnable(false)
        digitPanel.getPanel().setSubtractEnable(false)
        refreshViews()
    }

    /**
     * Lazy because `binding` is only assigned in `onCreate`. Selection within this array is kept
     * exclusive, and the keypad listener writes to the first selected cell.
     */
    private val cellList by lazy {
        arrayOf(
            binding.nameCell,
            binding.typeCell,
            binding.valueCell,
            binding.conditionCell,
            binding.countCell,
            binding.beginTimeCell,
            binding.endTimeCell,
            binding.noticeCell
        )
    }

    private fun setListeners() {
        bindCell(binding.nameCell) {
            //点击名称
            BottomPanel.hide(this)
        }
        //如果键盘正显示的时候，直接点击文本输入框
        binding.nameCell.editView.setOnClickListener {
            // Tapping the edit view directly, for example while the keyboard is open, does not
            // reach the cell's own listener, so this repeats its selection logic and closes any
            // bottom panel.
            binding.nameCell.editView.isCursorVisible = true
            cellList.forEach {
                it.isSelected = false
            }
            binding.nameCell.isSelected = true
            BottomPanel.hide(this)
        }
        bindCell(binding.typeCell) {
            //点击类型(类型 -> 滚轮)
            typeWheelPanel.show(this)
        }
        bindCell(binding.valueCell) {
            //点击优惠(价值 -> 数字)
            if (binding.valueCell.mainText.isEmpty()) {
                // When the value is empty, the keypad is reset to "0" in first-pressed mode, so
                // the next digit replaces the zero.
                digitPanel.getPanel().setFirstPressed(true)
                digitPanel.getPanel().restoreInput("0", true, false)
            }
            if (binding.typeCell.mainText == "折扣券") {
                // A discount allows one decimal place up to 9.9, matching the tenths storage; an
                // amount allows two decimal places up to 10000.
                digitPanel.getPanel().setRoundLen(1)
                digitPanel.getPanel().setMaxNum(9.9)
            } else {
                digitPanel.getPanel().setRoundLen(2)
                digitPanel.getPanel().setMaxNum(10000.0)
            }
            digitPanel.showFor(this@CouponBatchEditActivity, binding.valueCell)
        }
        bindCell(binding.conditionCell) {
            //点击使用条件(使用条件 -> 数字)
            digitPanel.getPanel().setRoundLen(2)
            digitPanel.getPanel().setMaxNum(10000.0)
            digitPanel.showFor(this@CouponBatchEditActivity, binding.conditionCell)
        }
        bindCell(binding.countCell) {
            //点击卡券数量（数量 -> 数字）
            digitPanel.getPanel().setRoundLen(0)
            digitPanel.getPanel().setMaxNum(10000.0)
            digitPanel.showFor(this@CouponBatchEditActivity, binding.countCell)
        }
        bindCell(binding.beginTimeCell) {
            //点击开始时间（开始时间 -> 时间滚轮）
            val timeMillis = dateFormat.parse(binding.beginTimeCell.mainText).time
            beginDatePicker.show(timeMillis)
        }
        bindCell(binding.endTimeCell) {
            //点击结束时间（结束时间 -> 时间滚轮）
            val timeMillis = dateFormat.parse(binding.endTimeCell.mainText).time
            endDatePicker.show(timeMillis)
        }
        bindCell(binding.noticeCell) {
            //点击注意事项
            chooseNoticeDialog.showForNotice(binding.noticeCell.mainText)
            // The confirm listener is set again on every opening and only updates the cell text;
            // `batch.remark` is taken from that text at save time.
            chooseNoticeDialog.setOnConfirmListener {
                binding.noticeCell.mainText = it
            }
            BottomPanel.hide(this)
        }
        //保存事件
        ViewClickBinder.bindClick(binding.saveBtn) {
            // 保存入口
            val isFromMenu = saveClicked
            // Both flags are read and cleared at the start, so an early return from any check
            // leaves neither set for a later save.
            saveClicked = false
            val isAddAnother = addAnotherPending
            addAnotherPending = false
            batch.name = binding.nameCell.mainText
            if (batch.name.isEmpty()) {
                ToastUtils.show("请输入卡券名称")
                return@bindClick
            }
            val valueText = binding.valueCell.mainText
            if (binding.typeCell.mainText == "折扣券") {
                if (valueText.isEmpty()) {
                    ToastUtils.show("请输入折扣")
                    return@bindClick
                }
                batch.type = 1
                // The cell text is parsed back into tenths; for example, "8.5折" gives 8.5 and is
                // stored as 85.
                batch.discount = (valueText.replace("折", "").toDouble() * 10).toInt()
            } else {
                if (valueText.isEmpty()) {
                    ToastUtils.show("请输入优惠金额")
                    return@bindClick
                }
                batch.type = 2
                // The keypad writes amounts as "<number>元", so "100元" becomes 100.0.
                batch.amount = valueText.replace("元", "").toDouble()
            }
            val conditionText = binding.conditionCell.mainText
            if (conditionText.isEmpty()) {
                ToastUtils.show("请输入使用条件")
                return@bindClick
            }
            // "满200元" becomes 200.0. This is checked against the amount only for type 2, so
            // "满100元" with a saving of 100 is rejected.
            batch.amountLimit = conditionText.replace("满", "").replace("元", "").toDouble()
            if (batch.type == 2 && batch.amountLimit <= batch.amount) {
                ToastUtils.show("条件金额必须大于优惠金额")
                return@bindClick
            }
            if (binding.countCell.mainText.isEmpty()) {
                ToastUtils.show("请输入数量")
                return@bindClick
            }
            // The count keypad uses zero decimal places, so the text is a whole number.
            batch.quantity = binding.countCell.mainText.toInt()
            //00:00
            batch.beginTime = DateUtil.getDayStart(dateFormat.parse(binding.beginTimeCell.mainText).time)
            //23:59：59
            batch.endTime = DateUtil.getDayEnd(dateFormat.parse(binding.endTimeCell.mainText).time)
            batch.remark = binding.noticeCell.mainText

            // 上报埋点
            val cardName = binding.nameCell.mainText
            val cardType = binding.typeCell.mainText
            val cardNum = binding.countCell.mainText
            val startTime = binding.beginTimeCell.mainText
            val endTime = binding.endTimeCell.mainText
            val params = JSONObject()
                .put("卡卷名称", cardName)
                .put("卡卷类型", cardType)
                .put("优惠内容", valueText)
                .put("使用条件", conditionText)
                .put("卡卷数量", cardNum)
                .put("开始时间", startTime)
                .put("结束时间", endTime)
                .toString()
            if (isFromMenu) {
                EventTracker6.logClickWithExtra("美业账本_添加卡券_右上角保存", params)
            } else {
                EventTracker6.logClickWithExtra("美业账本_添加卡券_左下角保存", params)
            }
            // 提交卡券信息
            addAnotherPending = isAddAnother
            viewModel.saveBatch(batch)
        }
        //添加另外事件
        ViewClickBinder.bindClick(binding.addOtherBtn) {
            // Sets the flag and then runs the shared save handler, which clears the flag and
            // restores it only if validation passes.
            EventTracker6.logClickEvent("美业账本_添加卡券_再加一张")
            // 1. 设置addAnotherPending为true
            addAnotherPending = true
            // 2. 触发保存入口
            binding.saveBtn.performClick()
        }
        //类型滚轮事件
        typeWheelPanel.onDataChange = { _, item ->
            binding.typeCell.mainText = item
            if (item == "折扣券") {
                binding.valueCell.hint = "请输入折扣"
            } else {
                binding.valueCell.hint = "请输入优惠金额"
            }
            binding.valueCell.mainText = ""
        }

        digitPanel.getPanel().setDigitPanelListener(object : NewDigitInputPanelV12.DigitPanelListener {
            override fun showMessage(message: CharSequence?) {
            }

            override fun onResultChanged(result: String?) {
                //数据变化
                if (result == null) {
                    return
                }
                val selectedCell = cellList.first { it.isSelected }
                // Commas are removed only for the zero check. A zero result blanks the cell, which
                // validation then treats as missing. Discount "8.5" is written as "8.5折", amount
                // "100" as "100元", condition "200" as "满200元", and the count stays raw.
                val text: String = if (result.replace(",", "").toDouble() == 0.0) {
                    ""
                } else if (selectedCell == binding.valueCell) {
                    if (binding.typeCell.mainText == "折扣券") {
                        "${result}折"
                    } else {
                        "${result}元"
                    }
                } else if (selectedCell == binding.conditionCell) {
                    "满${result}元"
                } else {
                    result
                }
                selectedCell.mainText = text
            }

            override fun onCalculatingChanged(isCalculating: Boolean) {
            }

            override fun onTabChanged(group: RadioGroup?, checkedId: Int, digitPanelTab: Int) {
            }

            // Confirming on the keypad only closes the panel, because the cell text is already
            // updated by `onResultChanged`.
            override fun onFinish(inputNumber: String?) {
                BottomPanel.hide(this@CouponBatchEditActivity)
            }

        })

        // The date wheels update only the cell text; the batch times are set at save time from
        // these strings.
        beginDatePicker.onDateChange = { _, calendar ->
            val shortTime = dateFormat.format(calendar.time)
            binding.beginTimeCell.mainText = shortTime
        }
        endDatePicker.onDateChange = { _, calendar ->
            val shortTime = dateFormat.format(calendar.time)
            binding.endTimeCell.mainText = shortTime
        }
    }

    /**
     * 点击格子时只选中该格子，并回调点击前是否未选中
     */
    private fun bindCell(cell: LabelCell, block: (selected: Boolean) -> Unit) {
        cell.setOnClickListener {
            // The name cursor is shown only when the name cell itself is the one tapped.
            // `selected` is computed before all cells are deselected, so it reflects the state
            // before the click.
            binding.nameCell.editView.isCursorVisible = cell == binding.nameCell
            val selected = !cell.isSelected
            cellList.forEach {
                it.isSelected = false
            }
            cell.isSelected = true
            block(selected)
        }
    }

    private fun observeResult() {
        // Every message is treated as the end of a save attempt: it is shown, then the form is
        // reset for another coupon or the activity finishes.
        viewModel.getMessage().observe(this) {
            ToastUtils.show(it)
            // 如果是再加一张，就重置表单
            if (consumeAddAnother()) {
                batch = createDefaultBatch()
                refreshViews()
            } else {
                finish()
            }
        }
    }

    /**
     * Read and clear, so a later message cannot reuse an old add-another request.
     */
    private fun consumeAddAnother(): Boolean {
        val result = addAnotherPending
        addAnotherPending = false
        return result
    }

    /**
     * Items are in a fixed order, discount at index 0 and spend-and-save at index 1, which
     * `refreshViews` relies on when setting the wheel position.
     */
    class CouponTypeAdapter(context: Context?) : ArrayWheelAdapter<String>(
        context, BizbookR.layout.wheelview_common_item
    ) {
        init {
            setItems(CollectionUtils.asList("折扣券", "满减券"))
        }

        @SuppressLint("ResourceType")
        override fun getItemView(index: Int, convertView: View?, parent: ViewGroup?): View? {
            val inflater = LayoutInflater.from(context)
            val view = convertView ?: inflater.inflate(layoutRes, parent, false)
            val type = getItem(index)
            val iconIv =
                view.findViewById<View?>(BizbookR.id.iconIv)
            if (iconIv != null) {
                iconIv.visibility = View.GONE
            }
            val nameTv = view.findViewById<TextView?>(BizbookR.id.nameTv)
            if (nameTv != null) {
                nameTv.text = type
            }
            return view
        }
    }

    companion object {

        /**
         * Starts the form with no extras, so it always opens with the default batch from
         * `createDefaultBatch`.
         */
        fun start(context: Context) {
            val intent = Intent(context, CouponBatchEditActivity::class.java)
            context.startActivity(intent)
        }

    }

}
