/*
 * Runs a checkout screen where a keypad amount can be combined with an order cart, a member and a
 * coupon before payment. Clicks on the header and body views call BindOrderCheckoutVM, and its
 * LiveData and events drive which cards show, keypad resets, scrolling and the result screen,
 * while its messages and errors are passed on to the base checkout view model. Scans, typed member
 * or coupon codes and order edits come back through onActivityResult, routed by four request
 * codes. Both payment paths, keypad dismissal and onCheckoutReady, pass through
 * checkPrinterAndCheckout before doCheckout runs.
 */
package com.beltezo.beautybook.checkout

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.beltezo.beautybook.printer.PrinterListActivity
import com.beltezo.bizbook.R
import com.beltezo.bizbook.checkout.BaseCheckoutFragment
import com.beltezo.bizbook.checkout.BaseCheckoutFragment.CheckoutBottomOpType
import com.beltezo.bizbook.checkout.CheckoutResultActivity
import com.beltezo.bizbook.chooseproduct.ChooseProductActivity
import com.beltezo.bizbook.databinding.BizBindOrderCheckoutFragmentBinding
import com.beltezo.bizbook.databinding.BizInputWithScanItemBinding
import com.beltezo.bizbook.databinding.BizOrderOperateLayoutBinding
import com.beltezo.data.BizBindOrderCheckout
import com.beltezo.data.bean.ShoppingCart
import com.beltezo.helper.BizBookHelper
import com.beltezo.vendor.router.MRouter

import unnamed.TextContentDialog
import unnamed.ToastUtil
import unnamed.click
import unnamed.dipToPx
import unnamed.MoneyFormatUtil.formatMoneySigned
import unnamed.EventTracker6.logClickEvent
import unnamed.EventTracker6.prefixWithBookName
import com.jakewharton.rxbinding2.widget.RxTextView

class BindOrderCheckoutFragment : BaseCheckoutFragment() {

    /**
     * Holds the member or coupon entry dialog that is open, so handleInputResult can close it
     * whether the value came from its OK button or from a scan.
     */
    private var inputDialog: TextContentDialog? = null

    /**
     * Not part of this fragment's layout: getKeypadView hands its root out for non-member books,
     * and scrollToView uses its screen position as the reference line.
     */
    private lateinit var headBinding: BizOrderOperateLayoutBinding
    private lateinit var binding: BizBindOrderCheckoutFragmentBinding

    /**
     * Scoped to this fragment and created on first use, which is in onActivityCreated.
     */
    private val boViewModel by lazy { ViewModelProvider(this).get(BindOrderCheckoutVM::class.java) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent because this view is returned from getKeypadView rather than
        // added to binding.root.
        headBinding = BizOrderOperateLayoutBinding.inflate(inflater, null, false)
        binding = BizBindOrderCheckoutFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The base view model is set up first; the bound-order state is cleared only on a fresh
        // start, so state kept by the fragment-scoped view model survives recreation.
        getViewModel()?.initBindOrderCheckout()
        if (savedInstanceState == null) {
            boViewModel.resetCheckout()
        }
        // Observers and listeners must be in place before performClick below, which runs the
        // amount cell listener set in setListener.
        observeBindOrderViewModel()
        setListener()
        resetKeypad()
        if (isUserVisible()) {
            dismissKeypad()
            binding.transAmountCell.performClick()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed results go only to the base class, so cart, member and coupon stay
        // unchanged.
        if (resultCode != Activity.RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }
        when (requestCode) {
            // A scanned member or coupon code is handled like typed input, which also closes the
            // open entry dialog; a missing extra becomes an empty string.
            REQUEST_CODE_MEMBER, REQUEST_CODE_COUPON -> {
                data ?: return
                val scanResult = data.getStringExtra("extraCodeResult") ?: ""
                handleInputResult(requestCode, scanResult)
            }

            // This request comes from memberRequiredEvent, and the scanned code goes straight to
            // doCheckout.
            REQUEST_CODE_SCAN -> {
                data ?: return
                val scanResult = data.getStringExtra("extraCodeResult") ?: ""
                boViewModel.doCheckout(scanResult)
            }

            // After the product chooser returns, the shared cart LiveData is reloaded from the
            // current ShoppingCart, which updates the cart text and payable observers.
            REQUEST_EDIT_ORDER -> BizBindOrderCheckout.instance.cart.value =
                ShoppingCart.getCurrentCart()

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onLazyLoad() {
        boViewModel.loadPrintConfig()
    }

    /**
     * Keypad dismissal is the scan-payment path; it passes false to switchOrderState, where cash
     * checkout passes true. Status 2 is the only one that proceeds to checkout, -1, 0 and 1 show
     * the open-account dialog, and any other value shows a toast.
     */
    override fun onKeypadDismiss() {
        if (BizBookHelper.isMemberBook()) {
            logClickEvent("收钱账本_新收银台_扫码")
        } else {
            logClickEvent(prefixWithBookName("_收银台_扫码收钱_收钱"))
        }
        boViewModel.switchOrderState(false)
        if (!boViewModel.isAmountValid()) {
            ToastUtil.showToast("收款金额异常")
            return
        }
        boViewModel.checkAccountStatus { status ->
            when (status) {
                -1, 0, 1 -> showOpenAccountDialog()
                2 -> checkPrinterAndCheckout()
                else -> ToastUtil.showToast(R.string.checkout_account_status_unknown_tips)
            }
        }
    }

    override fun dismissKeypad() {
        // Guards against calls after the fragment is detached, when the bindings may not be
        // usable.
        if (!isAdded) return
        super.dismissKeypad()
        // Restores the memo from the base view model's remark, which the textChanges subscription
        // in setListener keeps in step with every edit.
        val note = getViewModel()?.remark.orEmpty()
        binding.memoEt.setText(note)
    }

    /**
     * Paired with hideSoftInput: this clears the memo hint, shows its cursor and selects the
     * title, and hideSoftInput reverses all three.
     */
    override fun scrollToBottom() {
        super.scrollToBottom()
        binding.memoEt.hint = ""
        binding.memoEt.isCursorVisible = true
        binding.memoTitleTv.isSelected = true
    }

    /**
     * The scan screen opens in scan-only mode, and its code returns to onActivityResult under the
     * same request code.
     */
    private fun startScanActivity(requestCode: Int) {
        MRouter.navigation(
            this,
            MRouter.get().build("/main/scan").withBoolean("scanOnly", true).postcard,
            requestCode,
            null
        )
    }

    /**
     * A null view means no target, which leaves the keypad-up case unscrolled and the keypad-down
     * case scrolled back to the top.
     */
    private fun scrollToView(view: View? = null) {
        binding.scrollContainer.post {
            // smoothScrollTo takes an absolute scroll position, so the target's bottom edge minus
            // the header's top is added to the current scroll position. For example, header at
            // 1200 and target bottom at 1500 scroll 300 further. A null or hidden target gives -1, so the result is not
            // positive while the header's y is zero or more, and nothing scrolls.
            val headerY = getViewScreenY(headBinding.root)
            if (isHighlight()) {
                val toScrollY = getViewScreenY(view, true) - headerY
                if (toScrollY > 0) {
                    binding.scrollContainer.smoothScrollTo(0, binding.scrollContainer.scrollY + toScrollY)
                }
            } else if (binding.scrollContainer.scrollY > 0) {
                binding.scrollContainer.scrollTo(0, 0)
            }
        }
    }

    /**
     * CheckResult is suppressed because the Rx subscription at the end of this method is not kept.
     */
    @SuppressLint("CheckResult")
    private fun setListener() {
        binding.transAmountCell.setOnClickListener { onKeyboardToggleClick() }
        binding.showCouponCell.closeBtn.setOnClickListener { boViewModel.removeCoupon() }
        binding.showMemberCell.closeBtn.setOnClickListener { boViewModel.removeCustomer() }
        headBinding.memberItem.setOnClickListener { onMemberPayClick() }
        headBinding.couponItem.setOnClickListener { onCouponEntryClick() }
        headBinding.orderItem.setOnClickListener { onOpenOrderClick() }
        headBinding.hideButton.setOnClickListener { onCloseKeyboardClick() }
        // Returns false so the EditText still handles the touch itself for focus and cursor. On
        // ACTION_UP, any other bottom mode is reset first and then switched to the text keyboard.
        binding.memoEt.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                if (BizBookHelper.isMemberBook()) {
                    logClickEvent("收钱账本_新收银台_备注")
                }
            }
            if (event.action == MotionEvent.ACTION_UP) {
                if (opType != CheckoutBottomOpType.InputKeyboard) {
                    /**
                     * 先恢复以前的状态布局，再切换到目标状态
                     */
                    resetOpType()
                    opType = CheckoutBottomOpType.InputKeyboard
                }
            }
            false
        }

        binding.voiceInputIv.click {
            if (BizBookHelper.isMemberBook()) {
                logClickEvent("收钱账本_新收银台_语音备注")
            } else if (BizBookHelper.isBeautyBook()) {
                logClickEvent("美业账本_收银台_语音备注")
            } else {
                logClickEvent("零售_收银台_语音备注")
            }

            // The text keyboard is hidden before voice input starts so both do not take the bottom
            // area.
            if (opType == CheckoutBottomOpType.InputKeyboard) {
                hideSoftInput()
            }
            startVoiceInput(binding.memoEt)
        }

        RxTextView.textChanges(binding.memoEt).subscribe {
            getViewModel()?.remark = it.toString()
        }
    }

    /**
     * With no member selected the keypad offers cash as a secondary action and scan on OK; with a
     * member there is no secondary hint, matching onCheckoutReady, which refuses cash when a
     * member is set.
     */
    override fun getSecondaryHint(): String? {
        return if (boViewModel.selectedCustomer == null) {
            getString(com.beltezo.trans.R.string.digit_pad_cash_checkout_hint)
        } else {
            null
        }
    }

    override fun getOkHint(): String {
        return getString(
            if (boViewModel.selectedCustomer == null) com.beltezo.trans.R.string.digit_pad_scan_hint
            else com.beltezo.trans.R.string.digit_pad_checkout_hint
        )
    }

    /**
     * ADJUST_NOTHING is set while the entry dialog is open, and ADJUST_RESIZE is restored 200 ms
     * after it closes.
     */
    private fun setSoftInputAdjust(isAdjustNothing: Boolean) {
        activity?.let {
            it.window.setSoftInputMode(
                if (isAdjustNothing) WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                else WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            )
        }
    }

    /**
     * The first visible card wins, in the order coupon, member, order price, amount, so a coupon
     * card takes precedence when both coupon and member show.
     */
    private fun scrollToVisibleCard() {
        when {
            binding.showCouponCell.isVisible -> scrollToView(binding.showCouponCell)
            binding.showMemberCell.isVisible -> scrollToView(binding.showMemberCell)
            binding.showOrderPriceCell.isVisible -> scrollToView(binding.showOrderPriceCell)
            else -> scrollToView(binding.transAmountCell)
        }
    }

    override fun getKeypadView(): View? {
        return if (BizBookHelper.isMemberBook()) null else headBinding.root
    }

    /**
     * Returns the view's top edge on screen, or its bottom edge when isAtBottom is set: top 1400
     * with height 100 gives 1500. Null or hidden views give -1.
     */
    private fun getViewScreenY(view: View?, isAtBottom: Boolean = false): Int {
        view ?: return -1
        if (!view.isVisible) return -1
        return IntArray(2).let {
            view.getLocationOnScreen(it)
            it[1] + if (isAtBottom) view.height else 0
        }
    }

    /**
     * Closes the keypad when it is highlighted; otherwise swaps any text keyboard for the number
     * pad. The scroll is posted, so it reads the highlight state after the change.
     */
    private fun onKeyboardToggleClick() {
        if (isHighlight()) {
            resetOpType()
        } else {
            if (opType == CheckoutBottomOpType.InputKeyboard) {
                hideSoftInput()
            }
            showNumPad()
        }
        scrollToView(binding.transAmountCell)
    }

    private fun onCouponEntryClick() {
        if (BizBookHelper.isBeautyBook()) {
            logClickEvent("美业账本_收银台_卡券")
        } else if (BizBookHelper.isRetailBook()) {
            logClickEvent("零售_收银台_卡券")
        }
        // Coupons need a non-empty cart text, meaning an order has been opened.
        if (boViewModel.cartTextLiveData.value.isNullOrEmpty()) {
            ToastUtil.showToast("开单后才能使用卡券功能")
            return
        }
        showChooseDialog(REQUEST_CODE_COUPON)
    }

    private fun onMemberPayClick() {
        showChooseDialog(REQUEST_CODE_MEMBER)
        logClickEvent(prefixWithBookName("_收银台_扫码收钱_会员"))
    }

    private fun onOpenOrderClick() {
        if (BizBookHelper.isBeautyBook()) {
            logClickEvent("美业账本_收银台_开单")
        } else if (BizBookHelper.isRetailBook()) {
            logClickEvent("零售_收银台_开单")
        }
        // Retail books choose sale goods; every other book chooses services.
        val type =
            if (BizBookHelper.isRetailBook()) ChooseProductActivity.ChooseType.SALE_GOODS else ChooseProductActivity.ChooseType.SERVICE
        // Passes the current cart so the chooser starts from it; its result returns under
        // REQUEST_EDIT_ORDER.
        ChooseProductActivity.startFromFragment(this, REQUEST_EDIT_ORDER, type,  BizBindOrderCheckout.instance.cart.value)
    }

    private fun onCloseKeyboardClick() {
        resetOpType()
        scrollToView(null)
    }

    private fun observeBindOrderViewModel() {
        // Gives the base class the amount cell used for this screen.
        amountCell = binding.transAmountCell
        if (BizBookHelper.isMemberBook()) {
            binding.operatorCell.setLabel("收款人")
        }

        // An empty or null cart text clears the order badge and hides the order price card; a
        // non-empty one shows the card and scrolls to the top-priority visible card.
        boViewModel.cartTextLiveData.observe(viewLifecycleOwner) {
            val text = it ?: ""
            headBinding.orderItem?.setBadgeText(text)

            binding.showOrderPriceCell.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
            if (text.isNotEmpty()) {
                scrollToVisibleCard()
            }
        }

        boViewModel.payableLiveData.observe(viewLifecycleOwner) {
            binding.showOrderPriceCell.setContent(formatMoneySigned(it ?: 0.0))
        }

        // Only a non-null discount resets the keypad, with true passed to resetKeypad.
        boViewModel.discountLiveData.observe(viewLifecycleOwner, Observer {
            it ?: return@Observer
            resetKeypad(true)
        })

        boViewModel.customerLiveData.observe(viewLifecycleOwner) {
            // A member change resets the keypad only when no order has been opened.
            if (boViewModel.cartTextLiveData.value.isNullOrEmpty()) {
                resetKeypad()
            }
            if (it == null) {
                binding.showMemberCell.visibility = View.GONE
            } else {
                binding.showMemberCell.setContent(it.showName)
                binding.showMemberCell.visibility = View.VISIBLE
                scrollToVisibleCard()
            }
        }
        boViewModel.couponLiveData.observe(viewLifecycleOwner) {
            if (it == null) {
                binding.showCouponCell.visibility = View.GONE
            } else {
                binding.showCouponCell.setContent(it.getShowName())
                binding.showCouponCell.visibility = View.VISIBLE
                scrollToVisibleCard()
            }
        }
        boViewModel.memberRequiredEvent.observe(viewLifecycleOwner) {
            startScanActivity(REQUEST_CODE_SCAN)
        }
        // The result screen opens for success and failure alike, while clearing the memo and
        // logging the cash event happen only on success.
        boViewModel.checkoutResultEvent.observe(viewLifecycleOwner) { result ->
            if (result.isSuccess()) binding.memoEt.setText("")
            if (result.isSuccess() && result.isCashPay()) logClickEvent(prefixWithBookName("_收银台_现金收款_成功"))
            context?.let { CheckoutResultActivity.startCheckoutResult(it, result.isSuccess(), result.amount, "") }
        }
        boViewModel.errorEvent.observe(viewLifecycleOwner) {
            context?.let { context ->
                if (it.first == 1) {
                    TextContentDialog.TextContentDialogBuilder(context)
                        .setTitle("提示")
                        .setContent("会员余额不足，无法使用会员收款")
                        .setPositiveButton("确定") { _, _ ->
                            boViewModel.removeCustomer()
                        }
                        .show()
                } else {
                    ToastUtil.showToast(it.second)
                }
            }
        }
        // 转发给收银台基础 ViewModel
        boViewModel.messageLiveData.observe(viewLifecycleOwner) {
            it?.let {
                getViewModel()?.messageLiveData?.value = it
            }
        }
        boViewModel.errorLiveData.observe(viewLifecycleOwner) {
            it?.let {
                getViewModel()?.errorLiveData?.value = it
            }
        }
    }

    /**
     * 处理输入框或扫码得到的会员号、卡券编号
     */
    private fun handleInputResult(requestCode: Int, result: String) {
        // The dialog is closed before the value is applied, and an empty string is passed to the
        // view model as it is.
        inputDialog?.dismiss()

        when (requestCode) {
            REQUEST_CODE_MEMBER -> {
                boViewModel.chooseCustomer(result)
            }
            REQUEST_CODE_COUPON -> {
                boViewModel.chooseCoupon(result)
            }
        }
    }

    /**
     * Builds one entry dialog for both member and coupon input: members get a numeric field,
     * coupons a text field. An unknown request code leaves an empty title, empty hint and icon 0.
     */
    private fun showChooseDialog(requestCode: Int) {
        activity?.let { context ->
            val inputViewBinding = BizInputWithScanItemBinding.inflate(LayoutInflater.from(context), null, false)
            var title = ""
            var hint = ""
            var inputIcon = 0
            when (requestCode) {
                REQUEST_CODE_MEMBER -> {
                    title = "会员信息"
                    hint = "会员卡号/手机号"
                    inputIcon = R.drawable.icon_member_input

                    inputViewBinding.inputEt.inputType = InputType.TYPE_CLASS_NUMBER
                }
                REQUEST_CODE_COUPON -> {
                    title = "卡券信息"
                    hint = "输入卡券编号"
                    inputIcon = R.drawable.icon_coupon_input

                    inputViewBinding.inputEt.inputType = InputType.TYPE_CLASS_TEXT
                }
            }
            inputViewBinding.inputIv.setImageResource(inputIcon)
            inputViewBinding.inputEt.hint = hint

            // 设置扫码监听
            inputViewBinding.inputScanBtn.click {
                startScanActivity(requestCode)
            }
            inputDialog = TextContentDialog.TextContentDialogBuilder(context)
                .setWidth(dipToPx(context, 323f))
                .setStyleOne()
                .setTitle(title)
                .setCustomView(inputViewBinding.root, false)
                .setNegativeButton(com.zenlanix.lib.base.R.string.action_cancel, null)
                .setPositiveButton(com.zenlanix.lib.base.R.string.action_ok) { d, i ->
                    handleInputResult(requestCode, inputViewBinding.inputEt.text.toString())
                }
                .show()
            // Resize is turned off after the dialog is shown, and the keyboard is requested 200 ms
            // later once the field has focus.
            setSoftInputAdjust(true)

            inputViewBinding.inputEt.requestFocus()
            handler.postDelayed({
                (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                    ?.showSoftInput(inputViewBinding.inputEt, InputMethodManager.SHOW_IMPLICIT)
            }, 200)

            // The listener is attached after show, and resize mode returns 200 ms after dismissal.
            inputDialog?.setOnDismissListener {
                handler.postDelayed({
                    setSoftInputAdjust(false)
                }, 200)
            }
        }
    }

    /**
     * With a ready printer checkout runs at once; otherwise cancel still checks out without
     * printing, while the settings button opens the printer list without checking out.
     */
    private fun checkPrinterAndCheckout() {
        if (boViewModel.isPrinterReady()) boViewModel.doCheckout()
        else {
            context?.let {
                TextContentDialog.TextContentDialogBuilder(it)
                    .setContent("打印机未连接，是否设置连接？")
                    .setNegativeButton(com.zenlanix.lib.base.R.string.action_cancel) { _, _ ->
                        boViewModel.doCheckout()
                    }
                    .setPositiveButton("去设置") { _, _ ->
                        startActivityOf(PrinterListActivity::class.java)
                    }
                    .show()
            }
        }
    }

    /**
     * Cash checkout is refused while a member is selected, before the order state changes or any
     * event is logged.
     */
    override fun onCheckoutReady() {
        if (boViewModel.selectedCustomer != null) {
            ToastUtil.showToast("使用会员无法使用现金收款")
            return
        }
        boViewModel.switchOrderState(true)
        checkPrinterAndCheckout()

        if (BizBookHelper.isMemberBook()) {
            logClickEvent("收钱账本_新收银台_现金")
        } else {
            logClickEvent(prefixWithBookName("_收银台_现金收款"))
        }
    }

    override fun hideSoftInput() {
        super.hideSoftInput()
        binding.memoEt.hint = "..."
        binding.memoEt.isCursorVisible = false
        binding.memoTitleTv.isSelected = false
    }

    /**
     * The four request codes must stay distinct because onActivityResult and handleInputResult
     * route on them alone.
     */
    companion object {
        private const val REQUEST_EDIT_ORDER = 1004

        private const val REQUEST_CODE_SCAN = 1003
        private const val REQUEST_CODE_COUPON = 1002
        private const val REQUEST_CODE_MEMBER = 1001
    }
}
