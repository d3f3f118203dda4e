/*
 * A tab for entering one height or weight record: the value comes from a digit panel and the
 * timestamp from a wheel date picker, and both are shown in two item views. The shared
 * AddTransViewModel coordinates the tabs. Its lastStatus value (0, 1 or 2) picks which bottom
 * panel is open, and its other streams carry error codes, save triggers, delete requests and
 * progress or error text. Almost every observer returns early unless this tab is visible to the
 * user or is editing an existing record, so sibling tabs sharing the ViewModel stay quiet. A save
 * goes through the ViewModel, and the resulting broadcast event either finishes the activity or
 * resets the form for another entry.
 */
package com.beltezo.biz.addtrans.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.RadioGroup

import androidx.lifecycle.ViewModelProvider

import com.zenlanix.lib.base.R.anim
import com.beltezo.api.HeightOrWeightBean
import com.beltezo.biz.addtrans.activity.AddTransActivityV12
import com.beltezo.biz.addtrans.viewmodel.AddTransViewModel
import com.beltezo.book.R.drawable
import com.beltezo.book.xbook.trans.BaseAddTransTabFragment
import com.beltezo.helper.ActivityNavHelper
import com.beltezo.trans.databinding.HeightWeightFragmentBinding
import com.beltezo.vendor.router.MRouter
import com.beltezo.widget.NewDigitInputPanelV12
import com.beltezo.widget.wheelview.WheelDatePickerV12
import com.ixterio.ui.tablayout.SuiTabLayout

import java.text.DecimalFormat

import unnamed.AppPreferences
import unnamed.DatePartsUtils
import unnamed.EventTracker6
import unnamed.ProgressDialog2
import unnamed.TextContentDialog
import unnamed.TimeUtil
import unnamed.ToastUtils

class HeightAndWeightFragment : BaseAddTransTabFragment() {
    /**
     * Built with mContext as the ViewModelProvider owner, so this instance is shared with anything
     * else using the same owner.
     */
    private val viewModel by lazy { ViewModelProvider(mContext)[AddTransViewModel::class.java] }
    // 10 为身高，其余为体重
    private val fragmentType by lazy { arguments?.getInt("transactionType", 10) ?: 10 }
    /**
     * Loaded once and replayed each time a panel slides open.
     */
    private val slideUpInAnimation by lazy { AnimationUtils.loadAnimation(mContext, anim.slide_up_in) }
    private lateinit var binding: HeightWeightFragmentBinding

    private var progressDialog: ProgressDialog2? = null
    /**
     * Holds the last value received from viewModel.visible. After a successful add, true resets
     * the form for another entry and false finishes the activity.
     */
    private var keepOpen = false
    /**
     * Entered value. It is shown through decimalFormat and sent to the ViewModel as
     * Float.toString, e.g. 65.5f becomes "65.5".
     */
    private var currentValue: Float = .0f
    /**
     * One decimal place with thousands grouping, e.g. 1234.56 shows as "1,234.6" and 0 as "0.0".
     */
    private val decimalFormat = DecimalFormat("###,##0.0")
    /**
     * Epoch millis of the record. It starts at construction time and is replaced by edit data, by
     * picker changes, and by the reset after a keep-open add.
     */
    private var recordTime = System.currentTimeMillis()
    /**
     * Non-null means an existing record is being edited. It also lets this tab pass the visibility
     * guards even when not visible.
     */
    private var editData: HeightOrWeightBean? = null
    /**
     * Mirrors onVisibilityChanged and feeds the guards that keep hidden tabs from reacting to
     * shared ViewModel events.
     */
    private var userVisible = false

    /**
     * Observers are registered before the views are configured and filled. The final step
     * publishes this fragment through viewModel.fragment, so the last fragment to run it is the
     * one stored there.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        observeViewModel()
        setupViews()
        bindEditData()
        viewModel.fragment.value = this
    }

    private fun setupViews() {
        hideAllPanels()
        // Both tabs are added unselected: position 0 is time-of-day mode and position 1 is
        // date-only mode.
        binding.tlDate.addTabAt(binding.tlDate.newTab().setText("时刻"), 0, false)
        binding.tlDate.addTabAt(binding.tlDate.newTab().setText("日期"), 1, false)
        binding.tlDate.addOnTabSelectedListener(object : SuiTabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: SuiTabLayout.Tab) {}

            override fun onTabSelected(tab: SuiTabLayout.Tab) {
                // Acts only while the tab strip is shown; any other position than 0 switches to
                // date-only mode.
                if (binding.tlDate.visibility == View.VISIBLE) {
                    if (tab.position == 0) {
                        setTimeMode(true)
                    } else {
                        setTimeMode(false)
                    }
                }
            }

            override fun onTabReselected(tab: SuiTabLayout.Tab) {}
        })
        // 面板状态：0 收起，1 数字键盘，2 时间选择
        binding.heightItemView.setOnClickListener {
            if (viewModel.lastStatus.value != 1) {
                viewModel.lastStatus.value = 1
            } else {
                viewModel.lastStatus.value = 0
            }
        }
        // Same toggle for the time row, between 2 and 0.
        binding.heightTimeItemView.setOnClickListener {
            if (viewModel.lastStatus.value != 2) {
                viewModel.lastStatus.value = 2
            } else {
                viewModel.lastStatus.value = 0
            }
        }
        binding.tabOkBtn.setOnClickListener {
            viewModel.lastStatus.value = 0
        }
        binding.panelDigit.run {
            hideTabLayout()
            digitPanelListener = object : NewDigitInputPanelV12.DigitPanelListener {
                override fun onResultChanged(resultString: String?) {
                    // Null results are ignored. A lone "-" counts as 0, and any other string is
                    // parsed with toFloat, so it must be numeric. The row's text updates on every
                    // keystroke, with "cm" for height and "KG" for weight.
                    if (resultString != null) {
                        currentValue = if (resultString == "-") {
                            0f
                        } else {
                            resultString.toFloat()
                        }
                        if (fragmentType == 10) {
                            binding.heightItemView.setContent(decimalFormat.format(currentValue) + "cm")
                        } else {
                            binding.heightItemView.setContent(decimalFormat.format(currentValue) + "KG")
                        }
                    }
                }

                // The value was already captured by onResultChanged, so finishing only closes the
                // panel.
                override fun onFinish(resultString: String?) {
                    viewModel.lastStatus.value = 0
                }

                override fun onTabChanged(radioGroup: RadioGroup?, checkedId: Int, index: Int) {}

                override fun showMessage(message: CharSequence?) {}

                override fun onCalculatingChanged(isCalculating: Boolean) {}
            }
        }
        binding.panelTime.onDateChangedListener = object : WheelDatePickerV12.DateChangedListener {
            override fun onDateChanged(picker: WheelDatePickerV12?, year: Int, month: Int, day: Int, hour: Int, minute: Int, second: Int, millis: Int) {
                // Picker parts are merged into recordTime, and the row uses the long or short
                // format according to the stored time-mode preference.
                recordTime = DatePartsUtils.applyDateParts(recordTime, year, month, day, hour, minute, second, millis)
                if (AppPreferences.isTransTimeEnabled()) {
                    binding.heightTimeItemView.setContent(TimeUtil.formatLongDate(recordTime))
                } else {
                    binding.heightTimeItemView.setContent(TimeUtil.formatShortDate(recordTime))
                }
            }
        }
        // Starts the picker at recordTime as it was at construction. bindEditData moves it later
        // if edit data exists.
        val dateParts: DatePartsUtils.DateParts = DatePartsUtils.toDateParts(recordTime)
        binding.panelTime.setDateTime(
            dateParts.year, dateParts.month,
            dateParts.day, dateParts.hour,
            dateParts.minute, dateParts.second,
            dateParts.millis,
            binding.panelTime.onDateChangedListener
        )
    }

    /**
     * Only the container and the row highlights are reset. Which child panel is visible is decided
     * in onStatusChanged.
     */
    private fun hideAllPanels() {
        binding.panelLy.visibility = View.GONE
        binding.heightItemView.isSelected = false
        binding.heightTimeItemView.isSelected = false
    }

    private fun observeViewModel() {
        // Each stream is bound to viewLifecycleOwner, so the observers go away with the view.
        viewModel.lastStatus.observe(viewLifecycleOwner) { onStatusChanged(it) }
        viewModel.errorCode.observe(viewLifecycleOwner) { onDialogChanged(it) }
        viewModel.visible.observe(viewLifecycleOwner) { onKeepOpenChanged(it) }
        viewModel.dialogVisible.observe(viewLifecycleOwner) { onRecordDeleteRequested(it) }
        viewModel.messageLiveData.observe(viewLifecycleOwner) { onProgressMessage(it) }
        viewModel.errorLiveData.observe(viewLifecycleOwner) { onErrorMessage(it) }
    }

    /**
     * Also runs after a keep-open add. It re-reads arguments, so without "edit_data" the zeroed
     * value and the current time set by onReceive2 stay in place.
     */
    private fun bindEditData() {
        editData = arguments?.getParcelable("edit_data")
        editData?.let {
            currentValue = it.recordValue.toFloat()
            recordTime = it.recordTime
        }

        // Moves the picker to the possibly replaced recordTime. Label, icon and unit then follow
        // fragmentType, and the stored time-mode preference is reapplied.
        binding.panelTime.setTimeMillis(recordTime)
        if (fragmentType == 10) {
            binding.heightItemView.setLabel("身高")
            binding.heightItemView.setIcon(drawable.icon_trans_height)
            binding.heightItemView.setContent(decimalFormat.format(currentValue) + "cm")
        } else {
            binding.heightItemView.setLabel("体重")
            binding.heightItemView.setIcon(drawable.icon_trans_weight)
            binding.heightItemView.setContent(decimalFormat.format(currentValue) + "KG")
        }
        setTimeMode(AppPreferences.isTransTimeEnabled())
    }

    private fun saveRecord() {
        // Kind 1 is sent for height and 2 for weight. Add or update is chosen by whether editData
        // exists, and the id is read only inside the non-null branch.
        if (fragmentType == 10) {
            if (editData == null) {
                viewModel.addHeightOrWeight(1, currentValue.toString(), recordTime)
            } else {
                viewModel.updateHeightOrWeight(editData!!.id, 1, currentValue.toString(), recordTime)
            }
        } else {
            if (editData == null) {
                viewModel.addHeightOrWeight(2, currentValue.toString(), recordTime)
            } else {
                viewModel.updateHeightOrWeight(editData!!.id, 2, currentValue.toString(), recordTime)
            }
        }
    }

    /**
     * Selects the matching tab, reformats the time row, and stores the choice in AppPreferences.
     * That preference is also read by onDateChanged and onStatusChanged. The picker's time wheels
     * are shown only in time mode.
     */
    private fun setTimeMode(timeMode: Boolean) {
        if (timeMode) {
            binding.tlDate.selectTab(0)
            binding.heightTimeItemView.setContent(TimeUtil.formatLongDate(recordTime))
            AppPreferences.setTransTimeEnabled(true)
        } else {
            binding.tlDate.selectTab(1)
            binding.heightTimeItemView.setContent(TimeUtil.formatShortDate(recordTime))
            AppPreferences.setTransTimeEnabled(false)
        }
        binding.panelTime.setTimeVisible(timeMode)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = HeightWeightFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Broadcast event keys this tab receives through onReceive2.
     */
    override fun getSupportedKeys(): Array<String> {
        return arrayOf(
                "height_weight_trans_add",
                "height_weight_trans_update",
                "height_weight_trans_delete"
        )
    }

    override fun onReceive2(eventKey: String, eventArgs: Bundle) {
        // A hidden tab that is not editing ignores these events, so only the active tab finishes
        // or resets.
        if (!userVisible && editData == null) {
            return
        }
        when (eventKey) {
            "height_weight_trans_add" -> {
                (activity as? AddTransActivityV12)?.let {
                    // The success event is logged only when the host is AddTransActivityV12, with
                    // parameters built by that activity.
                    EventTracker6.logClickWithExtra("首页_记一笔_成功保存", it.buildEventParamsString(true))
                }

                // Keep-open resets to now and zero, closes the panels, and rebinds the views.
                // Otherwise the activity finishes.
                if (keepOpen) {
                    recordTime = System.currentTimeMillis()
                    currentValue = 0f
                    hideAllPanels()
                    bindEditData()
                } else {
                    activity?.finish()
                }
            }
            "height_weight_trans_update",
            "height_weight_trans_delete" -> {
                activity?.finish()
            }
        }
    }

    /**
     * A tab reset is handled as a save.
     */
    override fun onTabReset() {
        saveRecord()
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)

        userVisible = visible
    }

    private fun onStatusChanged(status: Int?) {
        // 非目标Fragment不展示弹层
        if (!userVisible && editData == null && status != 0) {
            return
        }

        when (status) {
            0 -> {
                hideAllPanels()
            }
            // Digit mode shows only the keypad, without the date tabs or shadow.
            1 -> {
                hideAllPanels()
                binding.heightItemView.isSelected = true

                binding.tlDate.visibility = View.GONE
                binding.ivPanelShadow.visibility = View.GONE
                binding.panelTime.visibility = View.GONE
                binding.panelDigit.visibility = View.VISIBLE
                binding.panelLy.visibility = View.VISIBLE
                binding.panelLy.startAnimation(slideUpInAnimation)
            }
            // Time mode shows the shadow, the date tabs and the picker. The selected tab matches
            // the stored preference. Null or other status values change nothing.
            2 -> {
                hideAllPanels()
                binding.heightTimeItemView.isSelected = true
                if (AppPreferences.isTransTimeEnabled()) {
                    binding.tlDate.selectTab(0)
                } else {
                    binding.tlDate.selectTab(1)
                }

                binding.ivPanelShadow.visibility = View.VISIBLE
                binding.tlDate.visibility = View.VISIBLE
                binding.panelTime.visibility = View.VISIBLE
                binding.panelDigit.visibility = View.GONE
                binding.panelLy.visibility = View.VISIBLE
                binding.panelLy.startAnimation(slideUpInAnimation)
            }
        }
    }

    /**
     * A hidden tab that is not editing shows no dialogs.
     */
    private fun onDialogChanged(errorCode: Int?) {
        // 非目标Fragment不展示弹层
        if (!userVisible && editData == null) {
            return
        }

        // 1 未登录，2 离线账本，3 未填写宝宝资料
        when (errorCode) {
            1 -> {
                TextContentDialog.Builder(mContext)
                        .setTitle("提示")
                        .setContent("请先登录小账本")
                        .setCancelable(false)
                        .setPositiveButton("登录") { _, _ -> ActivityNavHelper.openLogin(mContext) }
                        .setNegativeButton("取消", null)
                        .show()
                // Clearing the code to 0 after each dialog means a later observer gets 0 rather
                // than replaying the dialog, and it lets the same code fire again.
                viewModel.errorCode.value = 0
            }
            2 -> {
                TextContentDialog.Builder(mContext)
                        .setTitle("提示")
                        .setContent("离线账本不能记" + (if (fragmentType == 10) "身高" else "体重"))
                        .setCancelable(false)
                        .setPositiveButton("确定", null)
                        .show()
                viewModel.errorCode.value = 0
            }
            3 -> {
                TextContentDialog.Builder(mContext)
                        .setTitle("提示")
                        .setContent("男女宝宝生长曲线不同，请先填写宝宝资料哦~")
                        .setCancelable(false)
                        .setPositiveButton("确定") { _, _ ->
                            MRouter.get().build("/baby/baby_data").navigation(mContext)
                        }
                        .setNegativeButton("取消", null)
                        .show()
                viewModel.errorCode.value = 0
            }
        }
    }

    /**
     * Every emission from viewModel.visible stores keepOpen and triggers a save. The value is
     * asserted non-null.
     */
    private fun onKeepOpenChanged(visible: Boolean?) {
        if (!userVisible && editData == null) {
            return
        }

        keepOpen = visible!!
        saveRecord()
    }

    private fun onRecordDeleteRequested(visible: Boolean?) {
        if (!userVisible && editData == null) {
            return
        }

        // The emitted value is not read. A record is deleted only when editing, using the edited
        // record's id.
        editData?.let { viewModel.deleteRecord(it.id) }
    }

    private fun onProgressMessage(message: String?) {
        // 非目标Fragment不展示弹层
        if (!userVisible && editData == null) {
            return
        }

        // Any earlier progress dialog is dismissed first. A null or empty message just closes it,
        // and otherwise a new dialog is created with the text.
        progressDialog?.dismiss()
        if (message.isNullOrEmpty()) {
            return
        }
        progressDialog = ProgressDialog2.FACTORY.createWithMessage(mContext, message)
    }

    private fun onErrorMessage(errorMessage: String) {
        // 非目标Fragment不展示弹层
        if (!userVisible && editData == null) {
            return
        }

        // Closes any progress dialog before showing the error as a toast.
        progressDialog?.dismiss()
        ToastUtils.show(errorMessage)
    }

    companion object {

    }
}
