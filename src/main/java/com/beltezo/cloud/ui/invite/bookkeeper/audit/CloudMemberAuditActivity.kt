/*
 * Shows the review screen for a pending bookkeeper member application and routes its clicks.
 * onCreate reads the applicant's ids, name, icon, memo and requested role from the launching
 * intent and seeds CloudMemberAuditVM. It starts loading merge candidates through MergeMemberVM,
 * then hosts the Compose UI, whose RoleMemberClick callbacks reach handleAction. Each click is
 * logged by trackAction first, then dispatched by id to the merge picker, role or coupon sheets,
 * the reject dialog, the accept call or navigation. sourceId and selectedMember are set by the
 * merge picker and read when accepting and when building tracking JSON.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.audit

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.beltezo.base.mvvm.activityViewModel
import com.beltezo.base.ui.BaseActivity
import com.beltezo.cloud.compose.member.MergeMemberBottomSheetDialogFragment
import com.beltezo.cloud.compose.member.MergeMemberVM
import com.beltezo.cloud.ui.invite.bookkeeper.model.RolePayBottomSheetRouter
import com.beltezo.cloud.ui.invite.bookkeeper.model.RolePayEvent
import com.beltezo.vendor.router.MRouter
import com.pritaro.ui.suiThemeImmersion
import unnamed.CloudPageUrls
import unnamed.EventTracker6
import unnamed.MemberState
import unnamed.RechargeListenerManager
import unnamed.RoleMemberClick
import unnamed.TextContentDialog
import unnamed.ToastUtils

/**
 * Registers itself as a recharge listener so that wallet changes can close this page.
 */
class CloudMemberAuditActivity : BaseActivity(), RechargeListenerManager.RechargeListener {

    private val mergeMemberEvent by activityViewModel(MergeMemberVM::class)
    private val auditVM by activityViewModel(CloudMemberAuditVM::class)
    /**
     * Id of the member chosen as merge target; null means accept without merging, and the value is
     * passed as is to acceptBookKeeper.
     */
    private var sourceId: String? = null
    /**
     * Missing extras become empty strings through orEmpty in onCreate, so these fields never hold
     * null.
     */
    private var bookUserId = ""
    private var userId = ""
    private var applyRoleId = ""
    private var memberName = ""
    private var iconUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bookUserId = intent.getStringExtra(EXTRA_BOOK_USER_ID).orEmpty()
        userId = intent.getStringExtra(EXTRA_USER_ID).orEmpty()
        applyRoleId = intent.getStringExtra(EXTRA_APPLY_ROLE_ID).orEmpty()
        memberName = intent.getStringExtra(EXTRA_NAME).orEmpty()
        iconUrl = intent.getStringExtra(EXTRA_ICON_URL).orEmpty()
        val memo = intent.getStringExtra(EXTRA_MEMO).orEmpty()
        auditVM.confirmText = userId
        mergeMemberEvent.loadMemberInfo()
        auditVM.updateMemberInfo(iconUrl, memberName, memo)
        // With no requested role, the role selection is reset before loadApplyRole runs with the
        // empty id.
        if (applyRoleId.isEmpty()) {
            auditVM.resetRoleSelection()
        }
        auditVM.loadApplyRole(applyRoleId)
        setContent {
            suiThemeImmersion {
                memberAuditUi(auditVM) { action ->
                    handleAction(action)
                }
            }
        }
        // Observers are bound to this activity's lifecycle, so they stop delivering once it is
        // destroyed.
        observeViewModels()
        // Paired with removeRechargeListener in onDestroy, so that each registration has a
        // matching removal.
        RechargeListenerManager.addRechargeListener(this)
    }

    override fun onResume() {
        super.onResume()
        EventTracker6.logView("成员审核页")
    }

    override fun onStop() {
        super.onStop()
        // Time on page runs from resumeTimeMillis; for example, resumed at 10000 ms and stopped at
        // 13500 ms logs time_op 3500.
        val durationMillis = System.currentTimeMillis() - resumeTimeMillis
        EventTracker6.logLeave("成员审核页_离开", """{"time_op":"$durationMillis"}""")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returning from the role web page opened by openWebPage with this code refreshes the role
        // sheet; other request codes are ignored.
        if (requestCode == REQUEST_ROLE_DETAIL) {
            auditVM.updateRoleBottomSheet()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        EventTracker6.logClickEvent("成员审核页_返回")
    }

    /**
     * Any recharge change, whatever the value, hides the pay sheet and closes this page.
     */
    override fun onEnabledChanged(enabled: Boolean) {
        refreshAndFinish()
    }

    /**
     * remainingCount is not read; any amount change closes the page.
     */
    override fun onAmountChanged(remainingCount: Int) {
        refreshAndFinish()
    }

    override fun onDestroy() {
        RechargeListenerManager.removeRechargeListener(this)
        super.onDestroy()
    }

    /**
     * Shared by the recharge callbacks and by the success and later buttons, so each of these
     * paths hides the sheet before closing.
     */
    private fun refreshAndFinish() {
        auditVM.hideBottomSheet()
        // Finishing is posted 180 ms after the pay sheet is hidden rather than done at once; the
        // recharge and role pages are opened with the same delay.
        handler.postDelayed({ finishSelf() }, 180)
    }

    private fun finishSelf() {
        finish()
    }

    private fun observeViewModels() {
        // Merge availability decides whether roles can be selected on the audit screen.
        mergeMemberEvent.mergeEnabled.observe(this) { availability ->
            auditVM.setRoleSelectable(availability)
        }
        auditVM.errorLiveData.observe(this) { message ->
            if (message.isNotEmpty()) {
                ToastUtils.show(message)
            }
        }
        auditVM.payEvents.observe(this) { event ->
            if (event == RolePayEvent.FINISH) {
                finish()
            }
        }
    }

    private fun handleAction(action: RoleMemberClick) {
        // Tracking runs before dispatch, so it reads the sheet router and role names as they were
        // before the action changed them.
        trackAction(action)
        when (action.id) {
            EVENT_MERGE_MEMBER -> {
                val mergeData = mergeMemberEvent.sourceMembers.value
                // With no merge candidates, a toast is shown and no picker opens.
                if (mergeData.isEmpty()) {
                    ToastUtils.show("无成员可以合并")
                    return
                }
                MergeMemberBottomSheetDialogFragment().apply {
                    // The pick is marked under MEMBER_KEY_SOURCE and then read back; a null result
                    // is treated as the no-merge choice, clearing sourceId and showing that label.
                    memberSelectedListener = { id ->
                        mergeMemberEvent.selectMember(MEMBER_KEY_SOURCE, id, true)
                        selectedMember = mergeMemberEvent.findSelectedSource()
                        if (selectedMember != null) {
                            sourceId = selectedMember?.id
                            auditVM.setMemberName(selectedMember?.title ?: "")
                        } else {
                            sourceId = null
                            auditVM.setMemberName("不合并")
                        }
                        dismiss()
                    }
                }.also {
                    it.show(supportFragmentManager, "MergeMemberBottomSheetDialogFragment")
                }
            }

            EVENT_ROLE_SHEET -> auditVM.loadRoleBottomSheet()
            EVENT_REJECT_DIALOG -> {
                // Rejecting needs confirmation; only the positive button calls rejectApply, while
                // cancel just closes the dialog.
                TextContentDialog.TextContentDialogBuilder(this)
                    .setTitle("温馨提示")
                    .setContent("您确认要拒绝${memberName}的申请吗?")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", ::rejectApply)
                    .show()
            }

            EVENT_ACCEPT_APPLY -> {
                // A null sourceId accepts the application without a merge.
                auditVM.acceptBookKeeper(bookUserId, sourceId)
            }

            EVENT_VIEW_COUPON -> auditVM.loadCoupons("成员审核页_套餐优惠说明浮层")
            EVENT_ROLE_CHANGE_CONFIRM -> {
                // The sheet is hidden before select applies the chosen role.
                auditVM.hideBottomSheet()
                auditVM.select()
            }

            EVENT_CREATE_ROLE -> {
                auditVM.hideBottomSheet()
                // The role web page opens after the same 180 ms delay used when finishing.
                handler.postDelayed({ openWebPage() }, 180)
            }

            EVENT_JOIN_SUCCESS_VIEW -> refreshAndFinish()
            EVENT_RECHARGE_NOW -> {
                auditVM.hideBottomSheet()
                handler.postDelayed({ openRechargePage() }, 180)
            }

            EVENT_ACCEPT_SUCCESS_LATER, EVENT_NO_BALANCE_LATER -> refreshAndFinish()
            // Routed through onBackPressed so that the back click is also tracked there.
            EVENT_BACK -> onBackPressed()
        }
    }

    /**
     * dialog and which are unused; the signature exists only to fit the positive-button listener
     * reference.
     */
    private fun rejectApply(dialog: DialogInterface, which: Int) {
        auditVM.rejectBookKeeper(bookUserId)
    }

    private fun openRechargePage() {
        MRouter.get()
            .build("/cloudbook/cloud_recharge")
            .withString("dfrom", "成员审核页")
            .navigation()
    }

    /**
     * Opened for a result so that onActivityResult can refresh the role sheet when this page
     * returns.
     */
    private fun openWebPage() {
        MRouter.get()
            .build("/finance/web")
            .withString("url", CloudPageUrls.rolePage)
            .navigation(this, REQUEST_ROLE_DETAIL)
    }

    /**
     * Last merge choice from the picker, or null; buildRoleChangeJson reads its title to name the
     * merged member.
     */
    private var selectedMember: MemberState? = null

    private fun trackAction(action: RoleMemberClick) {
        // Maps the click id to an event name and extra JSON; ids without a case, such as
        // EVENT_BACK and EVENT_MERGE_MEMBER, give null and log nothing.
        val property = when (action.id) {
            EVENT_ROLE_SHEET -> "成员审核页_修改角色" to ""
            EVENT_REJECT_DIALOG -> "成员审核页_底部按钮_拒绝" to buildRoleChangeJson()
            EVENT_ACCEPT_APPLY -> "成员审核页_底部按钮_同意加入" to buildRoleChangeJson()
            EVENT_VIEW_COUPON -> "成员审核_点击套餐" to ""
            EVENT_ROLE_CHANGE_CONFIRM -> "成员审核页_选择角色浮层_底部按钮_确认" to """{"role_name":"${auditVM.updatedRoleName}"}"""
            EVENT_CREATE_ROLE -> "成员审核页_选择角色浮层_创建角色" to ""
            EVENT_JOIN_SUCCESS_VIEW -> "成员审核页_成员加入_加入成功浮层_底部按钮_去查看" to auditVM.buildRoleChangeSummary()
            EVENT_RECHARGE_NOW -> {
                val summary = auditVM.buildRoleChangeSummary()
                // One button serves two sheets: router FAIL selects the insufficient-balance event
                // name, and any other router selects the role-change success name.
                val eventName = if (auditVM.bottomSheetState.value.router == RolePayBottomSheetRouter.FAIL) {
                    "成员审核页_成员加入_余额不足浮层_底部按钮_马上充值"
                } else {
                    "成员审核页_角色修改_修改成功浮层_底部按钮_马上充值"
                }
                eventName to summary
            }

            EVENT_ACCEPT_SUCCESS_LATER -> "成员审核页_成员加入_加入成功浮层_底部按钮_暂不充值" to auditVM.buildRoleChangeSummary()
            EVENT_NO_BALANCE_LATER -> "成员审核页_成员加入_余额不足浮层_底部按钮_暂不充值" to auditVM.buildRoleChangeSummary()
            else -> null
        }
        if (property != null) {
            EventTracker6.logClickWithExtra(property.first, property.second)
        }
    }

    // Member name is joined with the merged member's title only when a real merge target is selected
    private fun buildRoleChangeJson(): String {
        // Trace: memberName "A" with no merge gives member "A"; with title "B" it gives "A|B"; an
        // empty memberName gives "". originalRoleNames ["x","y"] becomes "x|y".
        return when {
            memberName.isEmpty() || selectedMember?.title.isNullOrEmpty() || selectedMember?.title == "不合并" -> if (memberName.isEmpty()) {
                ""
            } else {
                """{"member":"$memberName","role_name_before":"${auditVM.originalRoleNames.joinToString("|")}","role_name_after":"${auditVM.updatedRoleName}"}"""
            }

            else -> """{"member":"$memberName|${selectedMember?.title}","role_name_before":"${auditVM.originalRoleNames.joinToString("|")}","role_name_after":"${auditVM.updatedRoleName}"}"""
        }
    }

    companion object {
        const val EXTRA_BOOK_USER_ID = "extra_book_user_id"
        const val EXTRA_USER_ID = "extra_user_id"
        const val EXTRA_NAME = "extra_name"
        const val EXTRA_ICON_URL = "extra_icon_url"
        const val EXTRA_MEMO = "extra_memo"
        const val EXTRA_APPLY_ROLE_ID = "extra_apply_role_id"

        /**
         * Matched in onActivityResult after the role web page returns.
         */
        const val REQUEST_ROLE_DETAIL = 0x3E9

        /**
         * Key under which the merge pick is stored in MergeMemberVM.selectMember.
         */
        private const val MEMBER_KEY_SOURCE = "key_source_id"

        // Click types delivered by the audit screen
        private const val EVENT_BACK = 0
        /**
         * Ids must match what memberAuditUi emits; any id not listed, such as 1, is ignored by
         * both when blocks.
         */
        private const val EVENT_MERGE_MEMBER = 2
        private const val EVENT_ROLE_SHEET = 3
        private const val EVENT_REJECT_DIALOG = 4
        private const val EVENT_ACCEPT_APPLY = 5
        private const val EVENT_VIEW_COUPON = 6
        private const val EVENT_ROLE_CHANGE_CONFIRM = 7
        private const val EVENT_CREATE_ROLE = 8
        private const val EVENT_JOIN_SUCCESS_VIEW = 9
        private const val EVENT_RECHARGE_NOW = 10
        private const val EVENT_ACCEPT_SUCCESS_LATER = 11
        private const val EVENT_NO_BALANCE_LATER = 12

        /**
         * Each argument is stored under a key that onCreate reads back, so both sides must keep
         * using the same constants.
         */
        fun start(
            context: Context,
            bookUserId: String,
            userId: String,
            name: String,
            iconUrl: String,
            memo: String,
            applyRoleId: String
        ) {
            context.startActivity(
                Intent(context, CloudMemberAuditActivity::class.java).apply {
                    putExtra(EXTRA_BOOK_USER_ID, bookUserId)
                    putExtra(EXTRA_USER_ID, userId)
                    putExtra(EXTRA_NAME, name)
                    putExtra(EXTRA_ICON_URL, iconUrl)
                    putExtra(EXTRA_MEMO, memo)
                    putExtra(EXTRA_APPLY_ROLE_ID, applyRoleId)
                }
            )
        }
    }
}
