/*
 * Shows a bottom-sheet dialog that lets the user request access to a function identified by the
 * biz_type and biz_code extras. onCreate builds the dialog, starts a query through
 * AskCloudPermissionVm and observes its LiveData. A null permissionInfo finishes the activity;
 * otherwise the dialog is shown and filled in. The apply button sends a request whose applyStatus
 * moves the button into its under-review state, and any dismissal of the dialog finishes the
 * activity.
 */
package com.beltezo.cloud.ui.askaddpermission

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import coil.load
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.beltezo.cloud.R
import com.beltezo.trans.R.anim
import com.ixterio.ui.btn.SuiMainButton
import unnamed.EventTracker

class AskCloudPermissionActivity : BaseActivity() {

    /**
     * Both are read from intent extras in readIntentParams and must be non-null when the apply
     * button is pressed.
     */
    private var bizType: String? = null
    private var bizCode: String? = null

    /**
     * Built on first access, which setupDialog forces in onCreate, so the view fields below are
     * bound before any observer writes to them.
     */
    private val permissionDialog by lazy { buildDialog() }

    private val viewModel: AskCloudPermissionVm by ViewModelUtil.activityViewModel(this, AskCloudPermissionVm::class)

    private var titleView: TextView? = null
    private var askTipView: TextView? = null
    private var tipIcon: ImageView? = null
    private var applyButton: Button? = null

    /**
     * Filled from the query result and used in the title and tracking events; until then events
     * carry an empty name.
     */
    private var functionName: String? = ""
    private fun buildDialog(): BottomSheetDialog {
        val dialog = BottomSheetDialog(mContext)
        val layout = LayoutInflater.from(mContext)
            .inflate(R.layout.dialog_ask_add_cloud_permission, null)

        dialog.ownerActivity = this
        // Outside taps do not dismiss the sheet, so they never finish the activity.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(layout)

        // After setContentView the layout sits inside the bottom-sheet container, so that parent
        // takes the background and the expanded behavior.
        val parent = layout.parent as ViewGroup
        parent.setBackgroundResource(R.drawable.home_main_dialog_bg)

        val bottomSheetBehavior = (layout.parent as View)
            .run { BottomSheetBehavior.from(this) }
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED

        titleView = layout.findViewById(R.id.title)
        askTipView = layout.findViewById(R.id.ask_tip)
        tipIcon = layout.findViewById(R.id.tip_iv)
        applyButton = layout.findViewById(R.id.apply_btn)

        applyButton?.setOnClickListener(this::onApplyClick)
        layout.findViewById<SuiMainButton>(R.id.exit_btn)
            .setOnClickListener(this::onExitClick)

        return dialog
    }

    /**
     * Sends a one-element code list; the view model parses bizType as an integer, for example "1"
     * becomes 1.
     */
    private fun onApplyClick(v: View) {
        viewModel.applyFunction(
            bizType = bizType!!,
            bizCodes = arrayListOf(bizCode!!),
        )
        EventTracker.logClickEvent("功能权限申请弹窗_${functionName}_申请权限")
    }

    private fun onExitClick(v: View) {
        permissionDialog.dismiss()
        EventTracker.logClickEvent("功能权限申请弹窗_${functionName}_退出")
    }

    private fun onDialogDismiss(di: DialogInterface) {
        mContext.finish()
    }

    private fun readIntentParams() {
        bizType = intent.getStringExtra("biz_type")
        bizCode = intent.getStringExtra("biz_code")
        viewModel.queryFunctionApplies(bizType, bizCode)
    }

    /**
     * Both observers drive the apply button: the query's applyUnderReview sets its first state,
     * and a later applyStatus overrides it. A non-null apply id means pending review, and null
     * makes the button pressable again.
     */
    private fun observeData() {
        viewModel.permissionInfo.observe(this) {
            if (it == null) {
                finish()
            } else {
                permissionDialog.show()
                functionName = it.title
                titleView?.text = "${functionName}权限申请"
                askTipView?.text = it.contentText
                tipIcon?.load(it.contentImg) { placeholder(R.drawable.default_limit_img) }

                applyButton?.run {
                    // While under review the button is unclickable and selected, so its selected
                    // style marks the pending state.
                    isClickable = !it.applyUnderReview.toBoolean()
                    isSelected = it.applyUnderReview.toBoolean()
                    if (it.applyUnderReview.toBoolean()) {
                        text = "已申请，待审核"
                    } else {
                        text = "申请权限"
                    }
                }
            }
            // Also logged for null results, where functionName keeps its previous value.
            EventTracker.logView("功能权限申请弹窗_$functionName")
        }

        viewModel.applyStatus.observe(this) {
            applyButton?.run {
                isClickable = it == null
                isSelected = it != null
                if (it != null) {
                    text = "已申请，待审核"
                } else {
                    text = "申请权限"
                }
            }
        }
    }

    override fun finish() {
        super.finish()
        // Runs on every finish, including the dismiss path, with activity_open_nothing as the
        // enter animation and no exit animation.
        overridePendingTransition(anim.activity_open_nothing, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ask_add_cloud_trans_permission)

        // setupDialog runs first, so the dialog and its dismiss listener exist before any result
        // can show it.
        setupDialog()
        readIntentParams()
        observeData()
    }

    private fun setupDialog() {
        permissionDialog.hide()
        permissionDialog.setOnDismissListener(this::onDialogDismiss)
    }
}
