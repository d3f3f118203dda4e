/*
 * Shows a QR code screen for inviting someone to join a book, built from the invite details passed
 * in by start. onCreate reads those intent extras into fields and renders InviteQrCodeScreen with
 * them and a list of share actions; if any extra cannot be read, it logs, shows a toast and
 * finishes. Each share action first records a tracked click, then either saves the bitmap to the
 * gallery or passes it to ShareHelper with a platform key, and the share result is reported by
 * toast. The lifecycle methods log a page-view event on create, the visible time on stop and a
 * return event on destroy.
 */
package com.beltezo.cloud.ui.invite

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.core.view.WindowCompat
import com.zenlanix.lib.base.R as BaseR
import com.zenlanix.sharelib.core.error.ShareException
import com.zenlanix.sharelib.core.param.ShareContentImage
import com.zenlanix.sharelib.core.param.ShareImage
import com.beltezo.base.ui.BaseActivity
import com.beltezo.cloud.api.MemberInvite.BookInviteMessage
import com.beltezo.cloud.api.MemberInvite.RoleCodeInfo
import com.beltezo.cloud.ui.invite.model.InviteWay
import com.beltezo.cloud.ui.invite.screen.InviteQrCodeScreen
import com.beltezo.helper.ImageHelper
import com.pritaro.ui.suiTheme
import com.ixterio.compose.R
import org.json.JSONObject
import unnamed.EventTracker6
import unnamed.LogHelper
import unnamed.PackageGate
import unnamed.ShareHelper
import unnamed.ShareListenerAdapter
import unnamed.ShareWay
import unnamed.ToastUtils

/**
 * 邀请加入账本二维码页面
 */
class CloudInviteQrCodeActivity : BaseActivity() {
    /**
     * Set only in onCreate, so reading this or inviteRoleCodeList before the extras load throws
     * UninitializedPropertyAccessException.
     */
    lateinit var inviteMessage: BookInviteMessage
    lateinit var inviteRoleCodeList: ArrayList<RoleCodeInfo>
    var inviteRoleName: String = ""
        private set
    /**
     * Stays REVIEW.value when the "inviteway" extra is absent; trackInviteClick resolves it back
     * to an InviteWay on every click.
     */
    var inviteWayValue: String = InviteWay.REVIEW.value
        private set
    var expireTime: String = ""
        private set
    var ownerName: String = ""
        private set

    companion object {
        /**
         * The extra keys written here must match those read in onCreate exactly, including the
         * lowercase "inviteway".
         */
        fun start(
            context: Context,
            inviterName: String,
            inviteMessage: BookInviteMessage,
            inviteRoleCodeList: ArrayList<RoleCodeInfo>,
            selectedRoleName: String,
            inviteWayValue: String,
            expireTime: String
        ) {
            val intent = Intent(context, CloudInviteQrCodeActivity::class.java).apply {
                putExtra("ownerName", inviterName)
                putExtra("inviteMessage", inviteMessage)
                putParcelableArrayListExtra("inviteRoleCodes", inviteRoleCodeList)
                putExtra("inviteRoleName", selectedRoleName)
                putExtra("inviteway", inviteWayValue)
                putExtra("expireTime", expireTime)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 沉浸式状态栏支持
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val intent = intent
        // Any exception thrown in this block, such as the !! on a missing inviteMessage or a
        // failed cast of the role list, goes to onFailure, so setContent is only reached when
        // every field was assigned.
        runCatching {
            inviteMessage = intent.getParcelableExtra<BookInviteMessage>("inviteMessage")!!
            inviteRoleName = intent.getStringExtra("inviteRoleName") ?: ""
            inviteRoleCodeList = intent.getSerializableExtra("inviteRoleCodes") as ArrayList<RoleCodeInfo>
            expireTime = intent.getStringExtra("expireTime") ?: ""
            inviteWayValue = intent.getStringExtra("inviteway") ?: InviteWay.REVIEW.value
            ownerName = intent.getStringExtra("ownerName") ?: ""
        }.onSuccess {
            setContent {
                suiTheme(true, true) {
                    InviteQrCodeScreen(
                        inviterName = ownerName,
                        inviteWay = InviteWay.find(inviteWayValue)!!,
                        inviteMessage = inviteMessage,
                        roleCodeList = inviteRoleCodeList,
                        selectedRoleName = inviteRoleName,
                        expireTime = expireTime,
                        shareWayList = buildShareWayList(),
                        onBackClick = ::onBackPressed
                    )
                }
            }
        }.onFailure {
            // Passes the caught throwable to the logger before the toast and finish, so the
            // failure is recorded even though the screen never renders.
            LogHelper.logCaught("\u795e\u8c61\u4e91\u8d26\u672c", "trans", "CloudInviteQrCodeActivity", it)
            ToastUtils.show("参数错误，请重试")
            finish()
        }

        // Runs after the success or failure branch, so the page-view event is logged even when
        // onCreate finishes early.
        logInfo("成员邀请_账本二维码页")
    }

    override fun onDestroy() {
        super.onDestroy()
        logInfo("成员邀请_账本二维码页_返回")
    }

    override fun onStop() {
        super.onStop()
        // The difference is measured from resumeTimeMillis, held by the base class; for example,
        // resuming at 1000 ms and stopping at 4500 ms logs time_op as the string "3500".
        val timeOp = System.currentTimeMillis() - resumeTimeMillis
        EventTracker6.logEvent(
            "成员邀请_账本二维码页_离开",
            "leave",
            "{\"time_op\": \"$timeOp\"}",
            ""
        )
    }

    /**
     * Entries are added in a fixed order, and "save image" always comes first. With both
     * PackageGate flags false the list has one entry; with both true it has six: save, two WeChat
     * targets, then QQ, QQ space and Weibo.
     */
    private fun buildShareWayList(): MutableList<ShareWay> {
        return mutableListOf<ShareWay>().apply {
            add(
                ShareWay(
                    "保存图片",
                    R.drawable.ic_share_photo
                ) { bitmap: Bitmap, name: String ->
                    trackInviteClick(name)
                    ImageHelper.saveBitmapToGallery(mContext, bitmap)
                })

            // The two WeChat entries appear only when isInSupportedPackages is true.
            if (PackageGate.isInSupportedPackages) {
                add(
                    ShareWay(
                        "微信好友",
                        R.drawable.ic_share_wechat
                    ) { bitmap: Bitmap, name: String ->
                        trackInviteClick(name)
                        shareImage(bitmap, "weixin")
                    })

                add(
                    ShareWay(
                        "朋友圈",
                        R.drawable.ic_share_timeline
                    ) { bitmap: Bitmap, name: String ->
                        trackInviteClick(name)
                        shareImage(bitmap, "weixin_moment")
                    })
            }

            // The QQ, QQ space and Weibo entries depend only on isRestrictedForAdFeature,
            // independent of the WeChat check above.
            if (PackageGate.isRestrictedForAdFeature) {
                add(
                    ShareWay(
                        "QQ",
                        R.drawable.ic_share_qq
                    ) { bitmap: Bitmap, name: String ->
                        trackInviteClick(name)
                        shareImage(bitmap, "qq")
                    })

                add(
                    ShareWay(
                        "QQ空间",
                        R.drawable.ic_share_qzone
                    ) { bitmap: Bitmap, name: String ->
                        trackInviteClick(name)
                        shareImage(bitmap, "qzone")
                    })

                add(
                    ShareWay(
                        "微博",
                        R.drawable.ic_share_weibo
                    ) { bitmap: Bitmap, name: String ->
                        trackInviteClick(name)
                        shareImage(bitmap, "sina_weibo")
                    })
            }
        }
    }

    private fun trackInviteClick(jumpPageAction: String) {
        // If inviteWayValue matches no InviteWay, find returns null and the click is not logged at
        // all.
        val inviteWay = InviteWay.find(inviteWayValue)
        inviteWay?.let {
            val jsonObject = JSONObject().apply {
                put("audit_method", it.actionName)
            }

            // The button name is appended to the label; for example, a name of "QQ" produces a
            // label ending in "_QQ", with the audit method attached as JSON.
            val label = String.format("成员邀请_账本二维码页_底部按钮_%s", jumpPageAction)
            logInfoTagged(label, jsonObject.toString())
        }
    }

    /**
     * Wraps the bitmap in a ShareImage inside a ShareContentImage. The platform string selects the
     * target channel in ShareHelper, and the listener turns cancel, error and success into toasts.
     */
    private fun shareImage(bitmap: Bitmap, platform: String) {
        val shareImage: ShareImage = ShareImage(bitmap)
        val shareContent = ShareContentImage().apply {
            this.shareImage = shareImage
        }
        ShareHelper.shareWithContent(this, platform, shareContent, object : ShareListenerAdapter() {
            override fun onCancel(channel: String?) {
                ToastUtils.show(getString(BaseR.string.social_share_cancel))
            }

            override fun onError(channel: String?, e: ShareException?) {
                // A null exception or an empty message both fall back to the generic share-error
                // string, so the user always sees a toast.
                val message: String = e?.message ?: ""
                if (message.isNotEmpty()) {
                    ToastUtils.show(message)
                } else {
                    ToastUtils.show(getString(BaseR.string.social_share_error))
                }
            }

            override fun onSuccess(channel: String?) {
                ToastUtils.show(getString(BaseR.string.social_share_success))
            }
        })
    }
}
