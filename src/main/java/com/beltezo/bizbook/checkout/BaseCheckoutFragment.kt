/*
 * Base fragment for checkout pages whose host activity implements CheckoutCallback: it tracks the
 * active bottom panel in opType, mirrors the shared BizCheckoutVM into the amount and operator
 * cells, and loads data lazily. In onActivityCreated the host is cast to the callback and the view
 * model is observed; the callback-driven methods silently do nothing while callback is null. Lazy
 * loading waits for both the visibility hint and onActivityCreated, in either order. Voice input
 * checks the network and audio permission, launches a recognizer activity and inserts the returned
 * text into the EditText remembered at request time.
 */
package com.beltezo.bizbook.checkout

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ScrollView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zenlanix.lib.base.R
import com.beltezo.base.ui.BaseFragment
import com.beltezo.bizbook.shop.OpenAccountActivity
import com.beltezo.helper.BizBookHelper
import com.beltezo.widget.AddTransItemV12
import com.beltezo.widget.TransAmountInputCell
import com.ixterio.permissionx.PermissionScreenTips
import com.ixterio.voicesdk.ui.RecognizerActivity
import unnamed.AppContextHolder
import unnamed.TextContentDialog
import unnamed.EventTracker2
import unnamed.PermissionCallback
import unnamed.PermissionHelper
import unnamed.PermissionRequest2
import unnamed.NetworkUtils2
import unnamed.ToastUtil

open class BaseCheckoutFragment : BaseFragment() {

    /**
     * Implemented by the host activity, which owns the keypad and highlight state; the fragment
     * only asks it to open, reset or show the keypad and reads its flags.
     */
    interface CheckoutCallback {
        fun openNumPad()
        fun resetOpType()
        fun isAmountEditable(): Boolean
        fun isHighlighted(): Boolean
        fun showKeypad(showRemark: Boolean, okHint: String?, remarkHint: String?, keypadView: View?)
    }

    /**
     * The active bottom panel; this class itself only ever sets None and NumPad.
     */
    enum class CheckoutBottomOpType {
        None, Date, TradeType, Account, Member, Project, Corp, NumPad, InputKeyboard
    }

    /**
     * Set once onLazyLoad has run, so later visibility changes don't load again unless
     * lazyLoadData is called with reload = true.
     */
    private var lazyLoaded = false
    private var callback: CheckoutCallback? = null

    /**
     * Left null here; while null, amount updates and highlight changes are dropped.
     */
    var amountCell: TransAmountInputCell? = null

    var scrollView: ScrollView? = null
    var opType = CheckoutBottomOpType.None

    open fun onCheckoutReady() {}

    /**
     * Dismiss and hide both fall back to resetOpType, which clears the host's op type, refreshes
     * the highlight and sets opType to None.
     */
    open fun onKeypadDismiss() {
        resetOpType()
    }
    open fun onKeypadHide() {
        resetOpType()
    }
    open fun getKeypadView(): View? { return null }
    open fun getOkHint(): String {
        return getString(com.beltezo.trans.R.string.digit_pad_ok_hint)
    }
    open fun getSecondaryHint(): String? { return null }

    /**
     * Skipped while detached because getOkHint needs getString; otherwise hides the soft keyboard,
     * syncs the highlight from the host and asks the host for the default keypad without the
     * remark.
     */
    open fun dismissKeypad() {
        if (!isAdded) {
            return
        }
        hideSoftInput()
        updateHighlight()
        resetKeypad()
    }

    /**
     * Posted so the scroll runs after pending layout, when the child's bottom reflects newly added
     * content.
     */
    open fun scrollToBottom() {
        val view = scrollView
        view?.post {
            scrollViewToBottom(view)
        }
    }

    /**
     * Passes the subclass hooks to the host; with the defaults that is the digit pad OK hint, no
     * secondary hint and no custom keypad view.
     */
    fun resetKeypad(showRemark: Boolean = false) {
        if (!isAdded) {
            return
        }
        callback?.showKeypad(showRemark, getOkHint(), getSecondaryHint(), getKeypadView())
    }

    /**
     * The highlight is refreshed after openNumPad so it reflects the host's new state; opType
     * becomes NumPad only when a host callback exists.
     */
    fun showNumPad() {
        callback?.let {
            it.openNumPad()
            updateHighlight()
            opType = CheckoutBottomOpType.NumPad
        }
    }

    /**
     * Staff accounts get a plain notice whose button just dismisses the keypad; others get a
     * prompt whose confirm records a click event and opens OpenAccountActivity, while cancel
     * dismisses the keypad.
     */
    fun showOpenAccountDialog() {
        if (BizBookHelper.isStaff()) {
            TextContentDialog.Builder(hostActivity)
                .setTitle(R.string.tips)
                .setContent(getString(com.beltezo.bizbook.R.string.checkout_open_account_tips_for_staff))
                .setPositiveButton("好的") { _, _ ->
                    dismissKeypad()
                }.show()
        } else {
            TextContentDialog.Builder(hostActivity)
                .setTitle(R.string.tips)
                .setContent(getString(com.beltezo.bizbook.R.string.checkout_open_account_tips))
                .setPositiveButton(com.beltezo.bizbook.R.string.checkout_open_account_go) { _, _ ->
                    EventTracker2.click(EventTracker2.formatEvent("_收银台_扫码收钱_收钱_去开通"))
                    OpenAccountActivity.start(hostActivity)
                }
                .setNegativeButton(R.string.action_cancel) { _, _ -> dismissKeypad() }
                .show()
        }


    }

    /**
     * The highlight comes from the host's isHighlighted, not from opType.
     */
    fun updateHighlight() {
        callback?.let {
            amountCell?.highlight = it.isHighlighted()
        }
    }

    fun resetOpType() {
        callback?.let {
            it.resetOpType()
            updateHighlight()
            opType = CheckoutBottomOpType.None
        }
    }

    open fun onKeypadClosed() {
    }

    /**
     * Returns false when the host does not implement CheckoutCallback.
     */
    fun isHighlight(): Boolean {
        return callback?.isHighlighted() ?: false
    }

    fun getViewModel(): BizCheckoutVM? {
        return viewModelLazy.value
    }

    /**
     * Created on first access and scoped to the host activity, so fragments of the same activity
     * share one BizCheckoutVM; if no activity is attached at that moment the result is null, and
     * lazy keeps that null for later calls.
     */
    private val viewModelLazy = lazy {
        activity?.let { ViewModelProvider(it).get(BizCheckoutVM::class.java) }
    }

    open fun onLazyLoad() {}


    private var userVisible = false
    fun isUserVisible(): Boolean {
        return userVisible
    }

    private var activityCreated = false

    /**
     * Example: a visible hint arrives before onActivityCreated, so this call does nothing and the
     * call in onActivityCreated runs onLazyLoad; a later visible hint finds lazyLoaded set and
     * skips.
     */
    fun lazyLoadData(reload: Boolean = false) {
        if (userVisible && activityCreated) {
            if (!lazyLoaded || reload) {
                lazyLoaded = true
                onLazyLoad()
            }
        }
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // A false hint only records the flag; lazyLoadData then does nothing.
        userVisible = isVisibleToUser
        lazyLoadData()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A host that does not implement CheckoutCallback leaves callback null.
        callback = activity as? CheckoutCallback
        observeViewModel()
        // A fragment that became visible earlier loads here, once its activity is created.
        activityCreated = true
        lazyLoadData()
    }

    open fun observeViewModel() {
        // Amount updates are applied only when non-null; detail and nickname are passed on even
        // when null.
        val viewModel = getViewModel() ?: return
        viewModel.amountLiveData.observe(viewLifecycleOwner, Observer { it?.let { amount ->
            updateCellAmount(amount)
        } })
        viewModel.amountDetailLiveData.observe(viewLifecycleOwner, Observer { updateMainAmountDetail(it) })
        viewModel.nicknameLiveData.observe(viewLifecycleOwner, Observer { updateOperatorCell(it) })
    }

    private fun updateCellAmount(amount: String?) {
        if (amount != null) {
            // The host decides whether the amount text is editable; without a host, false is
            // passed.
            amountCell?.setAmountText(amount, callback?.isAmountEditable() ?: false)
        }
    }

    private fun updateMainAmountDetail(amountDetail: String?) {
        amountCell?.setMainAmountDetail(amountDetail)
    }

    private fun updateOperatorCell(nickname: String?) {
        (findView(com.beltezo.bizbook.R.id.operatorCell) as? AddTransItemV12)?.run {
            visibility = View.VISIBLE
            setContent(nickname)
        }
    }

    /**
     * Returns early, leaving the window mode unchanged, when no view has focus or the focused view
     * has no window token; otherwise it also sets SOFT_INPUT_STATE_HIDDEN so the keyboard stays
     * hidden when the window regains focus.
     */
    open fun hideSoftInput() {
        activity?.let {
            val imm = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            val currentFocusView = it.currentFocus ?: return
            val token = currentFocusView.windowToken ?: return
            imm?.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
            it.window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
            )
        }
    }

    /**
     * Set when permission is granted so onActivityResult knows where to insert recognized text;
     * only one pending target is kept.
     */
    private var targetEditText: EditText? = null

    /**
     * Shows a toast and stops when offline, before requesting RECORD_AUDIO with an explanatory
     * screen.
     */
    fun startVoiceInput(target: EditText) {
        if (!NetworkUtils2.isNetworkAvailable(AppContextHolder.application)) {
            ToastUtil.show(getString(com.beltezo.trans.R.string.trans_common_res_id_311))
            return
        }
        PermissionHelper.requestPermissions(
            PermissionRequest2.Builder2()
                .setContext(hostActivity)
                .addPermissionWithTips(
                    Manifest.permission.RECORD_AUDIO, PermissionScreenTips(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_permission_common
                        )?.toBitmap(),
                        AppContextHolder.getString(R.string.permission_request_audio_title),
                        AppContextHolder.getString(R.string.permission_request_audio_tips)
                    ), false
                )
                .setCallback(object : PermissionCallback {
                    override fun onFailed(permissionList: Array<String>) {
                        ToastUtil.show(AppContextHolder.getString(R.string.permission_request_audio_desc))
                    }

                    override fun onSucceed(permissionList: Array<String>) {
                        targetEditText = target
                        // The permission callback may arrive after the fragment is detached, so
                        // the launch is guarded by isAdded.
                        if (isAdded) {
                            startActivityForResult(Intent(hostActivity, RecognizerActivity::class.java), REQUEST_CODE_VOICE_INPUT)
                        }
                    }
                }).build()
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_VOICE_INPUT && resultCode == Activity.RESULT_OK && data != null) {
            val voiceText = data.getStringExtra("data")
            if (!TextUtils.isEmpty(voiceText)) {
                val text = targetEditText?.editableText
                // Example: text "abc" with the cursor at 1 and result "X" gives "aXbc"; a cursor
                // at 3 (the end) or -1 appends, giving "abcX".
                val cursor = targetEditText?.selectionStart ?: -1
                text?.let { editable ->
                    if (cursor < 0 || cursor >= editable.length) {
                        editable.append(voiceText)
                    } else {
                        editable.insert(cursor, voiceText)
                    }
                }
            }
        }
    }

    companion object {
        private const val REQUEST_CODE_VOICE_INPUT = 1

        /**
         * Scrolls to the bottom of the first child, or by the view's own height when it has no
         * child.
         */
        private fun scrollViewToBottom(scrollView: ScrollView) {
            scrollView.smoothScrollTo(0, scrollView.getChildAt(0)?.bottom ?: scrollView.height)
        }
    }
}
