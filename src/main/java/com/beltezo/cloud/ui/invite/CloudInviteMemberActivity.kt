/*
 * Hosts the member-invitation screen: a Compose screen is drawn from InviteMemberVM's state, and
 * the activity reacts to the view model's events by sharing, copying or navigating. Loading
 * feedback goes through messageLiveData, where a non-empty message builds a progress dialog and an
 * empty one dismisses it. A StartInvite event stores the share way and invite message, then asks
 * the view model for an applet jump code. When that code arrives, shareByWay sends a WeChat
 * mini-program card, opens the QR code screen or copies a link, so both stored values must be set
 * before the code is emitted.
 */
package com.beltezo.cloud.ui.invite

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.beltezo.cloud.R
import com.beltezo.cloud.api.MemberInvite
import com.beltezo.cloud.data.PermissionStatus
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.ui.basicdata.AddOrEditTagActivity
import com.beltezo.cloud.ui.invite.model.InviteWay
import com.beltezo.cloud.ui.invite.screen.InviteMemberHomeScreen
import com.beltezo.cloud.ui.invite.vm.InviteMemberVM
import com.beltezo.data.kv.AccountBookKv
import com.beltezo.vendor.router.MRouter
import com.pritaro.ui.suiTheme
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.delay
import unnamed.AccountBookManager
import unnamed.AccountManager
import unnamed.CipherUtils
import unnamed.CloudPageUrls
import unnamed.ProgressDialog2
import unnamed.ToastUtils
import unnamed.WxMiniProgramHelper

class CloudInviteMemberActivity : BaseActivity() {
    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, CloudInviteMemberActivity::class.java))
        }
    }

    /**
     * The view model is obtained through this delegate, and inviteViewModel below reads through
     * it.
     */
    private val viewModelDelegate = ViewModelUtil.activityViewModel(this, InviteMemberVM::class)

    /**
     * Holds only the most recently created dialog; each non-empty message overwrites the
     * reference, so only the last dialog can be dismissed.
     */
    private var loadingDialog: ProgressDialog2? = null

    private val inviteViewModel: InviteMemberVM by viewModelDelegate

    /**
     * Request code for the role web page; onActivityResult matches results against it.
     */
    private val roleRequestCode = 1

    /**
     * Set together with inviteMessage by a StartInvite event and read when the applet jump code
     * arrives.
     */
    private var shareWay: InviteMemberVM.ShareWay? = null

    private var inviteMessage: MemberInvite.BookInviteMessage? = null


    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        setContent {
            val screenState by inviteViewModel.inviteStateView.collectAsState()

            // The effect restarts on every state change; if the state is still Idle after 500 ms,
            // a loading message is posted, so loads that finish sooner show no dialog.
            LaunchedEffect(screenState) {
                delay(500)
                if(screenState == InviteMemberVM.InviteState.Idle) {
                    inviteViewModel.messageLiveData.value = "加载中..."
                }
            }

            // The screen is drawn only once the state leaves Idle, and writing an empty message
            // here dismisses any loading dialog.
            if(screenState != InviteMemberVM.InviteState.Idle) {
                // 去掉加载提示
                inviteViewModel.messageLiveData.value = ""

                suiTheme(transparentBarColor = true) {
                    InviteMemberHomeScreen(inviteViewModel)
                }
            }
        }

        // Observers are registered before loadData is called, so they are in place when loading
        // starts.
        subscribeUi()

        inviteViewModel.loadData()
    }

    override fun finish() {
        super.finish()
        // Passing zero for both animations removes the exit transition.
        overridePendingTransition(0, 0)
    }

    private fun subscribeUi() {
        inviteViewModel.messageLiveData.observe(this) {
            if (it.isNullOrEmpty().not()) {
                // A non-empty message builds a new dialog with that text as its message.
                loadingDialog = ProgressDialog2.FACTORY.createWithTitle(
                    mContext,
                    null,
                    it,
                    false,
                    false
                )
            } else {
                loadingDialog?.let { dialog ->
                    if (dialog.isShowing) {
                        dialog.dismiss()
                    }
                }
            }
        }
        // The jump code is used only when both shareWay and inviteMessage were captured from a
        // StartInvite event; otherwise it is dropped.
        inviteViewModel.appletJumpCode.observe(this) {
            shareWay?.let { s ->
                inviteMessage?.let { m ->
                    shareByWay(s, m, it)
                }
            }
        }
        inviteViewModel.eventNotify.observe(this) { event ->
            when (event) {
                InviteMemberVM.UiEvent.Close2 -> finish()
                is InviteMemberVM.UiEvent.StartInvite -> {
                    shareWay = event.shareWay
                    inviteMessage = event.bookInviteMessage
                    inviteViewModel.loadAppletJumpCode()
                }
                InviteMemberVM.UiEvent.ShowInviteCode -> {
                    // An empty url means no link line is appended and no toast is shown.
                    copyInviteText("", false)
                }
                InviteMemberVM.UiEvent.CreateMember -> {
                    // With permission the member editor opens and this screen closes; without it,
                    // the screen closes only for UNAUTHORIZED or NEED_PAID, and any other status
                    // keeps it open.
                    if (checkCommonPermission("02000501")) {
                        AddOrEditTagActivity.start(
                            this,
                            TagTypeForPicker.Member
                        )
                        finish()
                    } else {
                        val permission =
                            PermissionManager.getPermissionStatus("02000501")
                        if (permission == PermissionStatus.UNAUTHORIZED || permission == PermissionStatus.NEED_PAID) {
                            finish()
                        }
                    }

                }
                InviteMemberVM.UiEvent.Dismiss -> {
                    // Opens the role page through the web route and waits for a result under
                    // roleRequestCode.
                    MRouter.get()
                        .build("/finance/web")
                        .withString("url", CloudPageUrls.rolePage)
                        .navigation(this, roleRequestCode)
                }
            }
        }
    }

    /**
     * 检查权限
     * @return true 有权限，false 无权限
     */
    private fun checkCommonPermission(permission: String): Boolean {
        val pm = PermissionManager

        // The callbacks are empty; the result comes from isAllowed, read right after the request
        // is made.
        pm.requestPermission(
            this,
            permission,
            "邀请成员浮层_暂不邀请，新建成员",
            notPermission = {},
            onSuccess = {},
        )

        return pm.isAllowed(permission)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any result code for the role request, including a cancel, switches the invite way to
        // BY_ROLE.
        if (requestCode == roleRequestCode) {
            inviteViewModel.onClickInviteWay(InviteWay.BY_ROLE)
        }
    }

    override fun onBackPressed() {
        // super is not called, so back does not close the activity here; closing is left to the
        // view model's events.
        inviteViewModel.onBack()
    }

    private fun shareByWay(
        shareWayParam: InviteMemberVM.ShareWay,
        bookInviteVO: MemberInvite.BookInviteMessage,
        code: String?,
    ) {
        val webUrl = bookInviteVO.url
        when (shareWayParam) {
            InviteMemberVM.ShareWay.WECHAT -> {
                // The cover image is decoded and compressed to JPEG at quality 60, and those bytes
                // are sent as the card's thumbnail.
                val bmp = BitmapFactory.decodeResource(
                    resources, R.drawable.bg_share_miniprogram_cover
                )
                val outputStream = ByteArrayOutputStream()
                bmp.compress(
                    Bitmap.CompressFormat.JPEG, 60, outputStream
                )
                // 将数据传入小程序
                val suc = WxMiniProgramHelper.sendMiniProgramMessage(
                    mContext,
                    code ?: "YOUR_MINI_PROGRAM_ID",
                    webUrl,
                    bookInviteVO.title,
                    bookInviteVO.content,
                    outputStream.toByteArray()
                )
                // The bitmap is recycled, the subscription item flag set and the screen closed
                // only when sending succeeds; on failure the activity stays open.
                if (suc) {
                    bmp.recycle()
                    AccountBookKv.getDefault().isShowWechatSubscriptionItem = true
                    finish()
                }
            }
            InviteMemberVM.ShareWay.QRCODE -> {
                // 当前登录用户，用于在成员中查找其昵称
                val sender = CipherUtils.decrypt(AccountManager.getSessionId())
                val members = inviteViewModel.managerMemberView.value?.acceptedList
                val nickname =
                    members?.find { member ->
                        member.user?.id == sender
                    }?.let {
                        if (it.remark.isEmpty()) it.nickname else it.remark
                    }
                bookInviteVO.url = webUrl
                val urlParts = bookInviteVO.url.split("\\?".toRegex()).toTypedArray()
                bookInviteVO.url = "${urlParts[0]}?miniProgramId=$code&${urlParts[1]}"
                // The QR screen receives the nickname, the rewritten invite, the selected role
                // codes, role name, invite way value and formatted expiry time.
                CloudInviteQrCodeActivity.start(
                    mContext,
                    nickname ?: "",
                    bookInviteVO,
                    ArrayList(inviteViewModel.selectedRoleCodesView.value),
                    inviteViewModel.selectedRoleView.value?.name ?: "",
                    inviteViewModel.inviteWayView.value.value,
                    inviteViewModel.expireTimeView.value.formatExactTime
                )
            }
            InviteMemberVM.ShareWay.COPY_LINK -> {
                // Copies the text with the link appended and shows a result toast.
                copyInviteText(bookInviteVO.url, true)
            }
            else -> {}
        }
    }

    private fun copyInviteText(url: String, showToast: Boolean) {
        val accountBook = AccountBookManager.getInstance().getCurrentBook()
        val bookName = accountBook?.accountBookName ?: ""
        // The message depends on the invite way: a role invite names the selected role, a code
        // invite lists role codes, and any other way uses a generic message.
        var text = when (inviteViewModel.inviteWayView.value) {
            InviteWay.BY_ROLE -> {
                "【神象云账本】我邀请您加入【${bookName}】成为 ${inviteViewModel.selectedRoleView.value?.name ?: ""}"
            }
            InviteWay.BY_CODE -> {
                val sb = StringBuilder("【神象云账本】输入邀请码加入我的账本【${bookName}】。\n【邀请码】")
                // Each role is written as "name code" and joined with "; ", e.g. roles A 1 and B 2
                // give "A 1; B 2".
                inviteViewModel.selectedRoleCodesView.value.forEach { roleCode ->
                    sb.append("${roleCode.roleName} ${roleCode.roleCode}")
                    if (inviteViewModel.selectedRoleCodesView.value.last() != roleCode) {
                        sb.append("; ")
                    }
                }
                sb.toString()
            }
            else -> {
                "【神象云账本】我邀请您加入【${bookName}】一起记账吧"
            }
        }
        // The url goes on its own line only when it is non-empty.
        if (url.isNotEmpty()) text += "\n$url"
        val clipboard: ClipboardManager? =
            mContext.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        // Success is recorded only when the clipboard service was obtained and the clip set; the
        // failure toast appears only if showToast is true.
        var isSuccess = false
        clipboard?.let {
            val clip = ClipData.newPlainText("text", text)
            clipboard.setPrimaryClip(clip)
            isSuccess = true
            if (showToast) ToastUtils.show(getString(BaseR.string.base_share_preview_copy_success))
        }
        if (!isSuccess && showToast) ToastUtils.show(getString(BaseR.string.base_share_preview_copy_failed))
    }
}
