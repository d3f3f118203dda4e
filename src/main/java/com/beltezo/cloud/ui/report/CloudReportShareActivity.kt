/*
 * Shows a share screen for a report image file whose path and name arrive as intent extras, and
 * logs page events along the way. onCreate first injects the extras through MRouter. It closes
 * with a toast if the path is missing or the file is absent or empty; otherwise it passes the file
 * and a list of share targets to ReportShareScreen. Each target's callback logs its channel, then
 * either saves the bitmap to the gallery or hands it to ShareHelper with a channel key.
 */
package com.beltezo.cloud.ui.report

import android.graphics.Bitmap
import android.os.Bundle
import androidx.activity.compose.setContent
import com.zenlanix.lib.base.R
import com.zenlanix.sharelib.core.error.ShareException
import com.zenlanix.sharelib.core.param.ShareContentImage
import com.zenlanix.sharelib.core.param.ShareImage
import com.beltezo.base.ui.BaseActivity
import com.beltezo.cloud.ui.report.screen.ReportShareScreen
import com.beltezo.helper.ImageHelper
import com.beltezo.vendor.router.MRouter
import com.pritaro.ui.suiTheme
import com.ixterio.compose.R as ComposeR
import java.io.File
import unnamed.EventTracker as DefaultEventTracker
import unnamed.PackageGate
import unnamed.ShareHelper
import unnamed.ShareListenerAdapter
import unnamed.ShareWay
import unnamed.ToastUtils

/**
 * 报表分享页
 *
 */
class CloudReportShareActivity : BaseActivity() {

    /**
     * Filled from the "filePath" extra; if it is still null after injection, the screen closes
     * immediately.
     */
    @JvmField
    var filePath: String? = null

    /**
     * Filled from the "reportName" extra; a null name is logged as an empty string.
     */
    @JvmField
    var reportName: String? = null

    override fun onPreCreate() {
        super.onPreCreate()
        stateHelper.setEnabled(false)
    }

    private fun formatReportEvent(eventName: String): String {
        // Fills the single %s with the report name, e.g. "报表分享页_%s_返回" with name "Q1" gives
        // "报表分享页_Q1_返回"; a null name gives "报表分享页__返回".
        return String.format(eventName, reportName ?: "")
    }

    private fun buildShareWayList(): List<ShareWay> {
        // Entries keep this order: save first, then each channel group only when its PackageGate
        // flag is true; with both flags false, only the save entry remains.
        val list = mutableListOf<ShareWay>()
        //保存图片
        list.add(
            ShareWay(name = "保存图片", iconRes = ComposeR.drawable.ic_share_photo) { bitmap, channelDesc ->
                trackShareEvent(channelDesc)
                // Saving bypasses ShareHelper, so none of the success, error or cancel toasts
                // below apply to it.
                ImageHelper.saveBitmapToGallery(mContext, bitmap)
            }
        )

        //微信好友和朋友圈
        if (PackageGate.isInSupportedPackages) {
            list.add(
                ShareWay(name = "微信好友", iconRes = ComposeR.drawable.ic_share_wechat) { bitmap, channelDesc ->
                    trackShareEvent(channelDesc)
                    shareBitmap(bitmap, "weixin")
                }
            )
            list.add(
                ShareWay(name = "朋友圈", iconRes = ComposeR.drawable.ic_share_timeline) { bitmap, channelDesc ->
                    trackShareEvent(channelDesc)
                    shareBitmap(bitmap, "weixin_moment")
                }
            )
        }

        //QQ、QQ空间、微博
        if (PackageGate.isRestrictedForAdFeature) {
            // Added only when PackageGate.isRestrictedForAdFeature is true, independently of the
            // weixin check above.
            list.add(ShareWay(name = "QQ", iconRes = ComposeR.drawable.ic_share_qq) { bitmap, channelDesc ->
                trackShareEvent(channelDesc)
                shareBitmap(bitmap, "qq")
            })
            list.add(ShareWay(name = "QQ空间", iconRes = ComposeR.drawable.ic_share_qzone) { bitmap, channelDesc ->
                trackShareEvent(channelDesc)
                shareBitmap(bitmap, "qzone")
            })
            list.add(ShareWay(name = "微博", iconRes = ComposeR.drawable.ic_share_weibo) { bitmap, channelDesc ->
                trackShareEvent(channelDesc)
                shareBitmap(bitmap, "sina_weibo")
            })
        }

        return list
    }

    private fun trackShareEvent(channel: String) {
        logInfo(String.format("报表分享页_%s_分享到_%s", reportName ?: "", channel))
    }

    private fun shareBitmap(bitmap: Bitmap, channel: String) {
        // Wraps the bitmap in a ShareContentImage and reports the result of the share as a toast.
        ShareHelper.shareWithContent(
            this,
            channel,
            ShareContentImage().apply { shareImage = ShareImage(bitmap) },
            object : ShareListenerAdapter() {
                override fun onSuccess(channel: String) {
                    ToastUtils.showMessage(getString(R.string.social_share_success))
                }

                override fun onError(channel: String, e: ShareException?) {
                    // The exception's own message is shown first; a null exception or an empty
                    // message falls back to the generic error string.
                    val str = e?.message ?: ""
                    if (str.isNotEmpty()) {
                        ToastUtils.showMessage(str)
                    } else {
                        ToastUtils.showMessage(getString(R.string.social_share_error))
                    }
                }

                override fun onCancel(channel: String) {
                    ToastUtils.showMessage(getString(R.string.social_share_cancel))
                }
            }
        )
    }

    override fun onBackPressed() {
        super.onBackPressed()
        logInfo(formatReportEvent("报表分享页_%s_返回"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the null check so filePath and reportName hold the intent extras.
        MRouter.get().inject(this)

        if (filePath == null) {
            ToastUtils.showMessage("参数错误，请重试")
            finish()
        } else {
            val file = File(filePath!!)
            // A zero-length file is treated like a missing one.
            if (!file.exists() || file.length() <= 0) {
                ToastUtils.showMessage("分享内容不存在，请重试")
                finish()
            } else {
                setContent {
                    suiTheme {
                        ReportShareScreen(
                            shareFile = file,
                            shareWayList = buildShareWayList(),
                            onBackClick = { onBackPressed() }
                        )
                    }
                }
            }
        }
        // Runs on every path, including after finish() in both error branches.
        logError(formatReportEvent("报表分享页_%s"))
    }

    override fun onStop() {
        super.onStop()
        // time_op is the number of milliseconds since the base activity's resumeTimeMillis, sent
        // as a quoted string in a JSON object.
        DefaultEventTracker.logEvent(
            formatReportEvent("报表分享页_%s_离开"),
            "leave",
            "{\"time_op\": \"${System.currentTimeMillis() - resumeTimeMillis}\"}",
            ""
        )
    }
}
