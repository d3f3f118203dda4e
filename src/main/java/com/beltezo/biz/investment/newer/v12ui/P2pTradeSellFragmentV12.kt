package com.beltezo.biz.investment.newer.v12ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioGroup
import com.beltezo.base.task.AsyncBackgroundTask
import com.beltezo.base.ui.BaseKeyboardObserverFragment
import com.beltezo.trans.R
import com.beltezo.trans.databinding.P2pTradeSellFragmentV12Binding
import com.beltezo.widget.NewDigitInputPanelV12
import com.beltezo.widget.wheelview.WheelDatePickerV12
import unnamed.BaseApplication
import unnamed.BookRecordVo
import unnamed.BookServiceHolder
import unnamed.DatePartsUtils
import unnamed.DateUtil
import unnamed.EventBus as NotificationCenter
import unnamed.InvestRecordHelper
import unnamed.LogHelper
import unnamed.MoneyFormatUtil
import unnamed.ProgressDialog2
import unnamed.ServiceManager
import unnamed.ServiceRegistry
import unnamed.ToastUtils

/**
 * The sell (redeem) side of P2pTradeBuyFragmentV12, for a current (活期) P2P product. Opened by
 * InvestmentTradeActivityV12 either with a holding id (newInstance: redeem from the holding's
 * running record) or with "record_id" (edit a redeemed record: its redeem date and memo).
 * A redeem goes through the record service's settleRecord (redeemed cash in, principal released);
 * an edit through updateRecord, which rebuilds a redeemed current record's days from its dates.
 */
class P2pTradeSellFragmentV12 : BaseKeyboardObserverFragment() {
    companion object {
        private const val TAG = "P2pTradeSellFragmentV12"

        fun newInstance(holdingId: Long): P2pTradeSellFragmentV12 {
            val fragment = P2pTradeSellFragmentV12()
            fragment.arguments = Bundle().apply { putLong("holding_id", holdingId) }
            return fragment
        }
    }

    private lateinit var binding: P2pTradeSellFragmentV12Binding
    private var holdingId = 0L
    private var recordId = 0L
    /** New sale: the running record the cash is redeemed from; edit: the redeemed record. */
    private var record: BookRecordVo? = null
    private var tradeTime = DateUtil.now()
    private var digitPanel: NewDigitInputPanelV12? = null

    private val isEditMode: Boolean
        get() = recordId != 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        holdingId = arguments?.getLong("holding_id") ?: 0L
        recordId = arguments?.getLong("record_id") ?: 0L
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = P2pTradeSellFragmentV12Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        loadRecord()
        if (record == null) {
            // Nothing to redeem from (or the edited record is gone): the screen closes.
            if (isAdded && !requireActivity().isFinishing) {
                requireActivity().finish()
            }
            return
        }
        bindViews()
        binding.tradeTimeItem.setOnClickListener { showPanel(showDatePicker()) }
        if (!isEditMode) {
            binding.totalCostContainer.setOnClickListener { showPanel(showDigitKeypad()) }
        }
        binding.panelLayout.tabOkButton.setOnClickListener { hidePanel() }
        binding.saveButton.setOnClickListener { save() }
    }

    private fun loadRecord() {
        val service = BookServiceHolder.getInstance().getInvestP2pRecordService()
        if (isEditMode) {
            record = service.getRecordById(recordId)
            record?.let { tradeTime = if (it.endTime > 0) it.endTime else DateUtil.now() }
        } else {
            // The holding's records in list order; the first running one (status 1) is redeemed.
            record = service.listRecordsByBookId(holdingId).firstOrNull { it.status == 1 }
        }
    }

    private fun bindViews() {
        val vo = record!!
        val holding = BookServiceHolder.getInstance().getInvestP2pHoldingService().getHoldingById(vo.categoryId)
        val platformCode = holding?.title
        binding.platformNameText.text = ServiceManager.getInstance().getP2pService().get(platformCode)?.name ?: platformCode
        val account = ServiceRegistry.getInstance().getAccountService().getAccountByIdOptional(vo.bookId, false)
        binding.accountView.setContent(account?.name ?: "")
        binding.sellAmountItem.setContent(getString(R.string.p2p_trade_sell_fragment_hint_text_cost, MoneyFormatUtil.formatMoney(vo.amount)))
        binding.rateText.text = getString(R.string.p2p_trade_sell_fragment_rate_tv_text, String.format("%.4f%%", (vo.rate + vo.annualRate) * 100))
        binding.tradeTimeItem.setContent(DateUtil.formatDateYmd(tradeTime))
        if (isEditMode) {
            binding.totalCostButton.setText(MoneyFormatUtil.formatMoney(vo.amount))
            binding.memoEditText.setText(vo.tag)
        }
    }

    private fun showDatePicker(): View {
        val t = DatePartsUtils.dateTimeOf(tradeTime)
        val picker = WheelDatePickerV12(activity)
        picker.setDateTime(t.year, t.month, t.day, t.hourOfDay, t.minute, t.second, t.millisecond,
            object : WheelDatePickerV12.DateChangedListener {
                override fun onDateChanged(view: WheelDatePickerV12, year: Int, originalYear: Int, month: Int,
                                           originalMonth: Int, day: Int, originalDay: Int, startDayOfWeek: Int) {
                    tradeTime = DatePartsUtils.toMillis(tradeTime, year, originalYear, month, originalMonth, day,
                        originalDay, startDayOfWeek)
                    binding.tradeTimeItem.setContent(DateUtil.formatDateYmd(tradeTime))
                }
            })
        return picker
    }

    private fun showDigitKeypad(): View {
        val layout = LayoutInflater.from(activity).inflate(R.layout.trans_digit_invest_panel,
            binding.panelLayout.panelWheelContainer, false) as FrameLayout
        val panel: NewDigitInputPanelV12 = layout.findViewById(R.id.cost_digit_keypad)
        panel.initViews()
        panel.restoreInput(binding.totalCostButton.text.toString(), true, true)
        panel.setDigitPanelListener(object : NewDigitInputPanelV12.DigitPanelListener {
            override fun showMessage(numberDetail: CharSequence?) {}
            override fun onCalculatingChanged(b: Boolean) {}
            override fun onResultChanged(number: String) {
                binding.totalCostButton.setText(number)
            }
            override fun onFinish(result: String) {
                hidePanel()
            }
            override fun onTabChanged(group: RadioGroup, checkedId: Int, lastVisibleNode: Int) {}
        })
        digitPanel = panel
        return layout
    }

    private fun showPanel(content: View) {
        binding.panelLayout.panelWheelContainer.removeAllViews()
        binding.panelLayout.panelWheelContainer.addView(content, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        binding.panelLayout.panelControlLayout.visibility = View.VISIBLE
        binding.panelLayout.containerFrame.visibility = View.VISIBLE
        binding.panelLayout.containerFrame.startAnimation(
            AnimationUtils.loadAnimation(activity, com.zenlanix.lib.base.R.anim.slide_up_in))
    }

    private fun hidePanel() {
        digitPanel?.confirmInput()
        binding.panelLayout.panelControlLayout.visibility = View.GONE
        binding.panelLayout.containerFrame.visibility = View.GONE
    }

    /** The host's top-right save; the bottom save button does the same. */
    fun save() {
        val vo = record ?: return
        hidePanel()
        val amount = MoneyFormatUtil.parseRounded(binding.totalCostButton.text.toString(), 2)
        if (!isEditMode && amount == 0.0) {
            ToastUtils.show(getString(R.string.P2pTradeFragment_tip_text_input_invest_money))
            return
        }
        binding.saveButton.isEnabled = false
        SaveTask(vo, amount, binding.memoEditText.text.toString()).execute()
    }

    private inner class SaveTask(private val vo: BookRecordVo, private val amount: Double, private val memo: String) :
        AsyncBackgroundTask<Void, Void, Boolean>() {
        private var dialog: ProgressDialog2? = null

        override fun onPreExecute() {
            dialog = ProgressDialog2.createWithMessage(requireActivity(), BaseApplication.context.getString(R.string.trans_common_res_id_272))
        }

        override fun doInBackground(vararg params: Void?): Boolean {
            val service = BookServiceHolder.getInstance().getInvestP2pRecordService()
            return try {
                if (isEditMode) {
                    vo.endTime = tradeTime
                    vo.tag = memo
                    service.updateRecord(vo)
                } else {
                    // The redeem record: the source's terms, the cash taken out and its date.
                    val redeem = BookRecordVo().apply {
                        bookId = vo.bookId
                        categoryId = vo.categoryId
                        note = vo.note
                        rate = vo.rate
                        annualRate = vo.annualRate
                        type = vo.type
                        startTime = vo.startTime
                        endTime = tradeTime
                        amount = this@SaveTask.amount
                        tag = memo
                    }
                    service.settleRecord(redeem, vo) != 0L
                }
            } catch (e: Exception) {
                LogHelper.i("", "trans", TAG, e.toString())
                false
            }
        }

        override fun onPostExecute(result: Boolean) {
            dialog?.let { if (it.isShowing && !mContext.isFinishing) it.dismiss() }
            binding.saveButton.isEnabled = true
            if (result) {
                InvestRecordHelper.notifyRecordChanged()
                ToastUtils.show(BaseApplication.context.getString(R.string.trans_common_res_id_219))
                NotificationCenter.post("p2pSaveSuccess")
                requireActivity().finish()
            } else {
                ToastUtils.show(BaseApplication.context.getString(R.string.trans_common_res_id_335))
            }
        }
    }

    override fun onKeyboardVisibilityChanged(softKeyboardVisible: Boolean) {
        binding.saveButtonContainer.visibility = if (softKeyboardVisible) View.GONE else View.VISIBLE
    }
}
