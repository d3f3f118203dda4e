/*
 * Base class for the bookkeeping pages that the activity places in its pager. In onCreate it finds
 * the hosting activity through the BookKeepingHost interface, then forwards amount updates,
 * keyboard showing and amount clearing to it. It also exposes open hooks that the activity calls
 * on the current page. Data loading is deferred until the view exists, and runs once unless it is
 * forced. Voice input checks the network and asks for the audio permission, then starts the
 * recognizer. onActivityResult inserts the recognized text into the edit text remembered when the
 * permission succeeded. View references are dropped in onDestroyView.
 */
package com.beltezo.cloud.ui.bookkeeping

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ScrollView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.zenlanix.lib.base.R
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseFragment
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.ui.bookkeeping.viewmodel.CloudBookKeepingVM
import com.beltezo.cloud.ui.bookkeeping.viewmodel.CloudTransShareVM
import com.beltezo.cloud.widget.CloudTransAmountInputCell
import com.beltezo.trans.R as TransR
import com.ixterio.permissionx.PermissionScreenTips
import com.ixterio.voicesdk.ui.RecognizerActivity
import unnamed.BaseApplication
import unnamed.NetworkUtils2
import unnamed.PermissionHelper
import unnamed.PermissionRequest2
import unnamed.StringArrayCallback
import unnamed.ToastUtils

/**
 * 记账Fragment基类
 */
open class BaseBookKeepingFragment : BaseFragment() {
    companion object {}

    /**
     * Obtained through ViewModelUtil.parentActivityViewModel, so it is tied to the host activity
     * rather than to this page.
     */
    val shareViewModel: CloudTransShareVM by ViewModelUtil.parentActivityViewModel(this, CloudTransShareVM::class)

    /**
     * Scoped to this fragment; clearAmountSelection resets its pickerType so the tag picker panel
     * closes.
     */
    val bookKeepingViewModel: CloudBookKeepingVM by ViewModelUtil.fragmentViewModel(this, CloudBookKeepingVM::class)

    /**
     * Attached through bindAmountInputCell and nulled in onDestroyView; clearAmountSelection
     * switches its highlight back to UNSELECT when it is set.
     */
    internal var amountInputCell: CloudTransAmountInputCell? = null

    /**
     * Released in onDestroyView together with the other view references.
     */
    var scrollView: ScrollView? = null

    /**
     * Target of voice recognition: set only when the audio permission succeeds and read in
     * onActivityResult; null means recognized text is dropped.
     */
    private var inputEditText: EditText? = null



    /**
     * Contract the hosting activity implements; the fragment reaches it only through host, so when
     * the activity does not implement it every call below becomes a no-op.
     */
    interface BookKeepingHost {
        fun onAmountUpdated(amount: String)
        fun onSave()
        fun clearAmount()
        fun isInputPanelShown(): Boolean
    }

    /**
     * Filled in onCreate by a safe cast; every use in this class goes through a null check.
     */
    var host: BookKeepingHost? = null

    /**
     * Becomes true in onViewCreated and is not reset here, so lazyLoadData can only run the hook
     * after the first view has been created.
     */
    private var viewCreated = false

    /**
     * Once true, onLazyLoadData runs again only through lazyLoadData(forceLoad = true).
     */
    private var dataLoaded = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // as? yields null instead of throwing when the activity is not a BookKeepingHost.
        host = activity as? BookKeepingHost
    }

    /**
     * The fragment instance can outlive its view, so view-bound references are cleared here to
     * avoid holding destroyed views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        amountInputCell = null
        scrollView = null
        inputEditText = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only sets the flag; no load starts here, so the first load waits for the next
        // setUserVisibleHint or an explicit lazyLoadData call.
        viewCreated = true
        //默认隐藏系统输入法
        hideSoftInput()
    }

    /**
     * Passing null detaches the cell, after which clearAmountSelection skips the highlight reset.
     */
    fun bindAmountInputCell(cell: CloudTransAmountInputCell?) {
        amountInputCell = cell
    }

    /**
     * In BookKeepingActivity this shows the custom keyboard container with a slide-up animation
     * and hides the system keyboard.
     */
    fun notifyHostSave() {
        host?.onSave()
    }

    /**
     * 输入金额改变事件
     *
     * @param amount 输入的金额
     */
    open fun onAmountChanged(amount: String) {

    }

    open fun onDetailChanged(detail: String) {

    }

    /**
     * The activity calls this when it restores state with the keyboard visible; by default it
     * clears the amount selection.
     */
    open fun onResetInput() {
        clearAmountSelection()
    }

    /**
     * Called by the activity when the custom keyboard collapses or Enter is pressed; by default it
     * clears the amount selection.
     */
    open fun onClearInput() {
        clearAmountSelection()
    }

    open fun onInputHidden() {

    }

    open fun onRefreshContent() {

    }

    /**
     * Returns false when there is no host.
     */
    fun isPanelShowing(): Boolean {
        return host?.isInputPanelShown() ?: false
    }

    /**
     * Returns early without a host, and then the cell highlight and picker are left as they are.
     * Otherwise the host collapses the keyboard and calculation first, then the highlight and the
     * tag picker are reset.
     */
    fun clearAmountSelection() {
        val currentHost = host ?: return
        currentHost.clearAmount()
        amountInputCell?.highlightViewMark = CloudTransAmountInputCell.HighlightViewMark.UNSELECT
        //重置标签选择面板
        bookKeepingViewModel.pickerType.value = TagTypeForPicker.None
    }

    /**
     * Empty by default; the activity calls it when the toolbar save area is clicked.
     */
    open fun trackEvent(event: String) {

    }

    /**
     * Called on every visibility change; lazyLoadData does not look at isVisibleToUser, so a hide
     * can trigger the first load too.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        lazyLoadData()
    }

    /**
     * Example: a call before onViewCreated does nothing. The first call after it runs
     * onLazyLoadData. Later calls do nothing unless forceLoad is true, and each forced call runs
     * the hook again.
     */
    fun lazyLoadData(forceLoad: Boolean = false) {
        if (viewCreated && (!dataLoaded || forceLoad)) {
            // The flag is set before the hook, so a lazyLoadData call made from inside
            // onLazyLoadData does not run it a second time.
            dataLoaded = true
            onLazyLoadData()
        }
    }

    /**
     * 懒加载数据
     */
    open fun onLazyLoadData() {
    }

    /**
     * 调用外层界面更新金额方法
     */
    fun updateHostAmount(amount: String) {
        // Skips the host once the fragment is no longer added, so a detached page cannot overwrite
        // the activity's amount.
        if (isAdded) {
            host?.onAmountUpdated(amount)
        }
    }

    /**
     * Returns without effect when there is no activity, no focused view or no window token.
     * Otherwise it hides the IME for that window and marks the window's soft input state as
     * hidden.
     */
    open fun hideSoftInput() {
        val currentActivity = activity ?: return
        val inputMethodManager =
            currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        val currentFocus = currentActivity.currentFocus ?: return
        val iBinder = currentFocus.windowToken ?: return
        inputMethodManager?.hideSoftInputFromWindow(
            iBinder,
            InputMethodManager.HIDE_NOT_ALWAYS
        )
        // Reached only when a focused view with a token exists, so with nothing focused the
        // window's soft input mode stays unchanged.
        currentActivity.window
            .setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
            )
    }

    /**
     * Recognition needs the network, so without it a toast is shown and neither the permission
     * request nor the recognizer starts.
     */
    fun startVoiceInput(editText: EditText?) {
        val ctxt = BaseApplication.context
        if (!NetworkUtils2.isNetworkAvailable(ctxt)) {
            ToastUtils.show(getString(TransR.string.trans_common_res_id_311))
            return
        }
        // The icon and the two strings form the explanation screen shown with the audio permission
        // request.
        val mDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_permission_common)
        val screenTips = PermissionScreenTips(
            mDrawable?.toBitmap(),
            BaseApplication.getString(R.string.permission_request_audio_title),
            BaseApplication.getString(R.string.permission_request_audio_tips)
        )
        // Only RECORD_AUDIO is requested; success launches the recognizer and failure only shows a
        // toast.
        PermissionHelper.requestPermissions(
            PermissionRequest2.Builder2().setContext(hostActivity)
                .addPermissionWithTips(
                    Manifest.permission.RECORD_AUDIO,
                    screenTips,
                    false
                ).setCallback(object : StringArrayCallback {
                    override fun onSucceed(permissions: Array<out String>) {
                        // Remembered before the isAdded check, so the target is replaced even when
                        // the recognizer is not launched.
                        inputEditText = editText
                        if (isAdded) {
                            val intent = Intent(hostActivity, RecognizerActivity::class.java)
                            // Request code 1 is the value onActivityResult matches to handle the
                            // recognizer's result.
                            startActivityForResult(intent, 1)
                        }
                    }

                    override fun onFailed(permissions: Array<out String>) {
                        ToastUtils.show(BaseApplication.getString(R.string.permission_request_audio_desc))
                    }
                }).build()
        )

    }

    /**
     * Acts only on request code 1 with RESULT_OK, a non-null intent and a non-empty "data" extra.
     * Other results are ignored, and the base implementation is not called.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK && null != data) {
                val resultData = data.getStringExtra("data")
                if (!resultData.isNullOrEmpty()) {
                    inputEditText?.apply {
                        // selectionStart is negative when there is no cursor. Example: for text
                        // "12", cursor 1 and result "3" the text becomes "132"; cursor 2 equals
                        // the length and takes the append branch, giving "123".
                        val index = this.selectionStart
                        val editable = this.editableText
                        if (index < 0 || index >= editable.length) {
                            editable.append(resultData)
                        } else {
                            editable.insert(index, resultData)
                        }
                    }
                }
            }
        }
    }
}
