/*
 * Shows one member's detail screen for a shared book and lets the user edit the memo, change
 * roles, assign paid features or remove the member. start packs the member's identity into intent
 * extras, and onCreate reads them back and seeds the view model before rendering the Compose UI.
 * Every click from that UI arrives in handleEvent as a numeric id, is logged by trackEvent first,
 * and is then dispatched to a view model call, a dialog or a delayed navigation. observeViewModel
 * turns the view model's error, pay and assign-tip streams into toasts, finishing the activity, or
 * confirmation dialogs.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.activity.compose.setContent
import androidx.lifecycle.Observer
import com.zenlanix.lib.base.R
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.cloud.ui.invite.bookkeeper.model.RolePayBottomSheetRouter
import com.beltezo.cloud.ui.invite.bookkeeper.model.RolePayEvent
import com.beltezo.vendor.router.MRouter
import com.pritaro.ui.SCTheme
import unnamed.CloudPageUrls
import unnamed.NetworkUtils
import unnamed.PremiumFeatureState
import unnamed.RoleMemberClick
import unnamed.StringUtils
import unnamed.EventTracker
import unnamed.TextContentDialog
import unnamed.ToastUtils

class CloudMemberDetailActivity : BaseActivity() {

    private val viewModel: CloudMemberDetailVM by ViewModelUtil.activityViewModel(this, CloudMemberDetailVM::class)

    /**
     * Passed to editRemark and deleteBookKeeper, while userId below goes to assignFeature and
     * confirmText.
     */
    private var bookUserId: String = ""
    private var userId: String = ""
    private var memberName: String = ""
    /**
     * Keeps the memo as it arrived, so onBackPressed can compare it with viewModel.memberNickname
     * to detect an edit.
     */
    private var memo: String = ""
    /**
     * Forwarded unchanged to loadPermissions, assignRole and every assignFeature call.
     */
    private var owner: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty string through orEmpty, and a missing owner flag
        // becomes false.
        bookUserId = intent.getStringExtra(EXTRA_BOOK_USER_ID).orEmpty()
        userId = intent.getStringExtra(EXTRA_USER_ID).orEmpty()
        memberName = intent.getStringExtra(EXTRA_NAME).orEmpty()
        owner = intent.getBooleanExtra(EXTRA_IS_OWNER, false)
        val icon = intent.getStringExtra(EXTRA_ICON).orEmpty()
        memo = intent.getStringExtra(EXTRA_MEMO).orEmpty()
        viewModel.confirmText = userId
        viewModel.updateProfile(icon, memberName, memo)
        viewModel.loadPermissions(owner)
        setContent {
            SCTheme {
                memberDetailUi(viewModel, this@CloudMemberDetailActivity::handleEvent)
            }
        }
        // The observers are registered with this activity as lifecycle owner, so they stop
        // delivering once it is destroyed.
        observeViewModel()
    }

    override fun onBackPressed() {
        EventTracker.logClickEvent("成员详情页_返回")
        // An unchanged memo closes the screen with no network call; for example, memo "A" and
        // nickname "A" finish at once.
        if (memo == viewModel.memberNickname) {
            finish()
            return
        }
        // When online, this only calls editRemark and does not finish here; the screen stays open
        // until something else finishes it, such as a FINISH pay event.
        if (NetworkUtils.isNetworkAvailable(this)) {
            viewModel.editRemark(bookUserId)
        } else {
            ToastUtils.showToast("无网络，备注修改失败")
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        EventTracker.logView("成员详情页")
    }

    override fun onStop() {
        super.onStop()
        // Logs the elapsed time since resumeTimeMillis as a JSON string; for example, 5000 ms
        // gives {"time_op":"5000"}.
        EventTracker.logLeave("成员详情页_离开", "{\"time_op\":\"" + (System.currentTimeMillis() - resumeTimeMillis) + "\"}")
    }

    // Click codes are the ones sent by the member detail screen.
    private fun handleEvent(event: RoleMemberClick) {
        // Logging runs before dispatch, so the values trackEvent reads describe the state before
        // the action.
        trackEvent(event)
        when (event.id) {
            // Id 0 goes through onBackPressed so that the memo-saving check still runs.
            0 -> onBackPressed()
            3 -> viewModel.loadRoleBottomSheet()
            7 -> viewModel.assignRole(owner)
            9 -> viewModel.hideBottomSheet()
            10 -> {
                viewModel.hideBottomSheet()
                // trackEvent has already run, so the role-change summary and bottom-sheet router
                // it logs reflect the state before this hideBottomSheet call. The recharge page opens
                // 180 ms after hideBottomSheet, not in the same call.
                handler.postDelayed({ openRechargePage() }, 180)
            }
            // Ids 11 and 12 only close the sheet; their difference matters only for the label
            // logged by trackEvent.
            11, 12 -> viewModel.hideBottomSheet()
            6 -> viewModel.loadCoupons("成员详情页_选择角色浮层_套餐优惠说明浮")
            8 -> {
                viewModel.hideBottomSheet()
                // The web page opens 150 ms after hideBottomSheet. Its result reloads the role bottom
                // sheet in onActivityResult.
                handler.postDelayed({ openWebPage() }, 150)
            }
            13 -> {
                val bookName = StoreManager.getCurrentBook()?.bookName.orEmpty()
                TextContentDialog.Builder(this)
                    .setTitle("温馨提示")
                    .setContent("删除'" + memberName + "'后该成员将无法访问'" + bookName + "'\n你确认要移除吗?")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定") { _, _ -> viewModel.deleteBookKeeper(bookUserId) }
                    .show()
            }
            14 -> {
                // Data that is not a PremiumFeatureState, or that has a null feature, ends the
                // handling silently; trackEvent logs nothing for id 14 either.
                val state = event.data as? PremiumFeatureState ?: return
                val feature = state.premiumFeature ?: return
                // The checks run in order: basic permission, then canAssign, then checked. A
                // checked feature first loads a tip, which returns through assignTipLiveData and
                // assigns with true. An unchecked one is assigned straight away with false as the
                // last argument.
                if (PermissionManager.hasBasicPermission()) {
                    if (state.canAssign) {
                        if (state.checked) {
                            viewModel.loadAssignPremiumFeatureTip(feature)
                        } else {
                            viewModel.assignFeature(owner, feature.id, feature.name.orEmpty(), userId, false)
                        }
                    } else {
                        ToastUtils.showToast("至少需要为该记账人分配1个记账角色。")
                    }
                } else {
                    ToastUtils.showToast("操作权限不足，可联系账本主人/管理员。")
                }
            }
        }
    }

    private fun observeViewModel() {
        viewModel.errorLiveData.observe(this, Observer { error ->
            if (error.isNotEmpty()) {
                ToastUtils.showToast(error)
            }
        })
        viewModel.payEvents.observe(this, Observer { event ->
            if (event == RolePayEvent.FINISH) {
                finish()
            }
        })
        viewModel.assignTipLiveData.observe(this, Observer { pair ->
            val premium = pair.first
            val feature = pair.second
            // When isTip is set, assignment waits for the user to press the positive button;
            // otherwise it goes ahead at once with the same arguments.
            if (premium.isTip) {
                val view = View.inflate(mContext, R.layout.dialog_content_msg_layout, null)
                (view.findViewById<View>(R.id.dialog_content_msg_tv) as TextView).apply {
                    // The server tip text is used unless StringUtils.isEmpty reports it empty; in
                    // that case a two-line text is built from the feature's name and price.
                    text = premium.tipText.takeIf { !StringUtils.isEmpty(it) }
                        ?: ("1." + feature.name + "功能，为付费功能：每位记账人" + feature.price + "贝/天；"
                                + "\n2.确定分配功能后，将从次日开始扣费；随时可取消分配该功能。")
                }
                TextContentDialog.Builder(this)
                    .setTitle("温馨提示")
                    .setGravity(Gravity.START)
                    .setCustomView(view)
                    .setNegativeButton("取消") { dialog, _ -> dialog.cancel() }
                    .setPositiveButton("确定分配") { _, _ -> viewModel.assignFeature(owner, feature.id, feature.name.orEmpty(), userId, true) }
                    .show()
            } else {
                viewModel.assignFeature(owner, feature.id, feature.name.orEmpty(), userId, true)
            }
        })
    }

    private fun openWebPage() {
        MRouter.get().build("/finance/web")
            .withString("url", CloudPageUrls.rolePage)
            .navigation(this, REQUEST_CODE_GO_WEB)
    }

    private fun openRechargePage() {
        MRouter.get().build("/cloudbook/cloud_recharge")
            .withString("dfrom", "成员详情页")
            .navigation()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code, including a cancel, reloads the role bottom sheet after the web page
        // returns.
        if (requestCode == REQUEST_CODE_GO_WEB) {
            viewModel.loadRoleBottomSheet()
        }
    }

    private fun trackEvent(event: RoleMemberClick) {
        // Ids without a case here (0, 7 and 14) leave action null, and nothing is logged for them.
        var action: String? = null
        var summary = ""
        when (event.id) {
            13 -> action = "成员详情页_删除成员"
            3 -> action = "成员详情页_修改角色权限"
            12 -> {
                // The role-change summary is sent as the extra payload only for the post-change
                // sheet buttons (9 to 12); other logged clicks send an empty summary.
                summary = viewModel.buildRoleChangeSummary()
                action = "成员详情页_角色修改_余额不足浮层_底部按钮_暂不充值"
            }
            11 -> {
                summary = viewModel.buildRoleChangeSummary()
                action = "成员详情页_角色修改_修改成功浮层_底部按钮_暂不充值"
            }
            10 -> {
                summary = viewModel.buildRoleChangeSummary()
                // Read before hideBottomSheet runs, so the label tells the insufficient-balance sheet
                // (FAIL) from the success sheet.
                action = if (viewModel.bottomSheetState.value.router == RolePayBottomSheetRouter.FAIL) {
                    "成员详情页_角色修改_余额不足浮层_底部按钮_马上充值"
                } else {
                    "成员详情页_角色修改_修改成功浮层_底部按钮_马上充值"
                }
            }
            9 -> {
                summary = viewModel.buildRoleChangeSummary()
                action = "成员详情页_角色修改_修改成功浮层_底部按钮_我知道了"
            }
            8 -> action = "成员详情页_选择角色浮层_创建角色"
            6 -> action = "成员详情页_选择角色浮层_点击套餐"
        }
        if (action != null) {
            EventTracker.logClickWithExtra(action, summary)
        }
    }

    companion object {
        private const val EXTRA_BOOK_USER_ID = "extra_book_user_id"
        private const val EXTRA_MEMO = "extra_memo"
        private const val EXTRA_USER_ID = "extra_user_id"
        private const val EXTRA_NAME = "extra_name"
        private const val EXTRA_ICON = "extra_icon_url"
        private const val EXTRA_IS_OWNER = "extra_is_owner"
        /**
         * Matched in onActivityResult so that only results from openWebPage reload the role sheet.
         */
        private const val REQUEST_CODE_GO_WEB = 1001

        /**
         * Writes all six extras that onCreate reads; any extra a caller leaves out falls back to
         * an empty string or false.
         */
        fun start(
            context: Context,
            bookUserId: String,
            userId: String,
            name: String,
            iconUrl: String,
            memo: String,
            isOwner: Boolean
        ) {
            val intent = Intent(context, CloudMemberDetailActivity::class.java)
            intent.putExtra(EXTRA_BOOK_USER_ID, bookUserId)
            intent.putExtra(EXTRA_USER_ID, userId)
            intent.putExtra(EXTRA_NAME, name)
            intent.putExtra(EXTRA_ICON, iconUrl)
            intent.putExtra(EXTRA_MEMO, memo)
            intent.putExtra(EXTRA_IS_OWNER, isOwner)
            context.startActivity(intent)
        }
    }
}
