/*
 * Hosts a full-screen share page that draws caller-supplied Compose content and offers ways to
 * save or share it as an image. A caller must go through start, which parks the content lambda in
 * the companion and passes title, log prefix and corner radius as intent extras. onCreate reads
 * those extras, converts the radius to pixels and hands CloudCommonSharePageScreen a list of
 * ShareWay entries built by createShareWayList. Each entry's callback receives a bitmap and its
 * own label, records a click under that label, rounds the bitmap's corners and then saves it or
 * passes it to ShareHelper under a platform key. A PageTracker shared across the lifecycle
 * callbacks times each visible stretch and logs clicks.
 */
package com.beltezo.cloud.ui.share

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.core.view.WindowCompat
import com.zenlanix.lib.base.R
import com.zenlanix.sharelib.core.error.ShareException
import com.zenlanix.sharelib.core.param.ShareContentImage
import com.zenlanix.sharelib.core.param.ShareImage
import com.beltezo.base.ui.BaseActivity
import com.beltezo.helper.ImageHelper
import com.pritaro.ui.suiTheme
import com.ixterio.compose.R as SuiR
import unnamed.LogHelper
import unnamed.PackageGate
import unnamed.PageTracker
import unnamed.ShareHelper
import unnamed.ShareListenerAdapter
import unnamed.ShareWay
import unnamed.ToastUtils

/**
 * **使用示例如下：**
 * ```coffeescript
 * CloudCommonShareActivity.start(
 *    context = this,
 *    pageTitle = "标题信息",
 *    logPrefix = "日志信息",
 *    screenShotCornerRadius = 80,
 *    shareContentComposeSlot = {
 *       // add your content slot
 *    }
 *)
 * ```
 *
 * */
class CloudCommonShareActivity : BaseActivity() {
    companion object {
        /**
         * 入参截图内容，作为当前activity一个不可回收的生命通信器
         * */
        internal var shareContentSlot: (@Composable () -> Unit)? = null

        /**
         * 唯一入口
         * */
        fun start(
            context: Context,
            pageTitle: String,
            logPrefix: String,
            screenShotCornerRadius: Int,
            shareContentComposeSlot: @Composable () -> Unit
        ) {
            // The lambda is stored statically because a composable cannot travel in an Intent;
            // onCreate reads it back while composing, so a later start call replaces the content
            // shown.
            shareContentSlot = shareContentComposeSlot
            val intent = Intent(context, CloudCommonShareActivity::class.java)
            intent.putExtra("pageTitle", pageTitle)
            intent.putExtra("logPrefix", logPrefix)
            // The radius is passed in dp; onCreate does the pixel conversion.
            intent.putExtra("cornerRadius", screenShotCornerRadius)
            context.startActivity(intent)
        }
    }

    private lateinit var pageTitle: String
    private lateinit var logPrefix: String
    private var cornerRadius: Int = 0
    private val tracker = PageTracker()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // If reading the extras throws, the page logs, shows a toast and finishes before
        // setContent, so the lateinit fields are never read. Missing extras instead fall back to
        // an empty string or 0.
        val intent = intent
        try {
            pageTitle = intent.getStringExtra("pageTitle") ?: ""
            logPrefix = intent.getStringExtra("logPrefix") ?: ""
            cornerRadius = intent.getIntExtra("cornerRadius", 0)
        } catch (e: Throwable) {
            LogHelper.logCaught("神象云账本", "trans", "CloudCommonShareActivity", e)
            ToastUtils.show("参数错误，请重试")
            finish()
            return
        }
        setContent {
            suiTheme {
                // This runs on the first composition and again whenever this content recomposes,
                // each time restarting the timer under the log prefix.
                tracker.pageTitle = logPrefix
                tracker.startTiming()
                // Worked number for the conversion: a radius of 80 at density 2.75 gives 80 × 2.75
                // + 0.5 = 220.5f. The value stays a Float and is not truncated.
                CloudCommonSharePageScreen(
                    pageTitle = pageTitle,
                    shareContentSlot = { shareContentSlot?.invoke() },
                    // corner radius from dp to px
                    shareWayList = createShareWayList(cornerRadius * mContext.resources.displayMetrics.density + 0.5f),
                    onBackClick = {
                        onBackPressed()
                        tracker.trackClick("返回")
                    }
                )
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with the report in onStop, so timing restarts each time the page becomes visible
        // again.
        tracker.startTiming()
    }

    override fun onStop() {
        super.onStop()
        tracker.reportPageLeave(true)
    }

    /**
     * "Save image" is always the first entry. The two chat and timeline entries are added only
     * when PackageGate.isInSupportedPackages holds, and the three that follow only when
     * isRestrictedForAdFeature holds. The order of the returned list is the order in which the
     * entries were added.
     */
    private fun createShareWayList(cornerRadiusValue: Float): List<ShareWay> {
        val wayList = mutableListOf<ShareWay>()
        wayList.add(
            ShareWay("保存图片", SuiR.drawable.ic_share_photo) { bitmap, name ->
                trackEvent(name)
                // The save helper takes the radius itself, so this path does not call
                // roundCorners.
                ImageHelper.saveBitmapWithPermissionAndRadius(this, bitmap, cornerRadiusValue)
            }
        )
        if (PackageGate.isInSupportedPackages) {
            wayList.add(
                ShareWay("微信好友", SuiR.drawable.ic_share_wechat) { bitmap, name ->
                    trackEvent(name)
                    // roundCorners can yield null, and then the original square bitmap is shared
                    // instead.
                    val processedBitmap = ImageHelper.roundCorners(mContext, bitmap, cornerRadiusValue)
                    shareImage(processedBitmap ?: bitmap, "weixin")
                }
            )
            wayList.add(
                ShareWay("朋友圈", SuiR.drawable.ic_share_timeline) { bitmap, name ->
                    trackEvent(name)
                    val processedBitmap = ImageHelper.roundCorners(mContext, bitmap, cornerRadiusValue)
                    shareImage(processedBitmap ?: bitmap, "weixin_moment")
                }
            )
        }
        if (PackageGate.isRestrictedForAdFeature) {
            wayList.add(
                ShareWay("QQ", SuiR.drawable.ic_share_qq) { bitmap, name ->
                    trackEvent(name)
                    val processedBitmap = ImageHelper.roundCorners(mContext, bitmap, cornerRadiusValue)
                    shareImage(processedBitmap ?: bitmap, "qq")
                }
            )
            wayList.add(
                ShareWay("QQ空间", SuiR.drawable.ic_share_qzone) { bitmap, name ->
                    trackEvent(name)
                    val processedBitmap = ImageHelper.roundCorners(mContext, bitmap, cornerRadiusValue)
                    shareImage(processedBitmap ?: bitmap, "qzone")
                }
            )
            wayList.add(
                ShareWay("微博", SuiR.drawable.ic_share_weibo) { bitmap, name ->
                    trackEvent(name)
                    val processedBitmap = ImageHelper.roundCorners(mContext, bitmap, cornerRadiusValue)
                    shareImage(processedBitmap ?: bitmap, "sina_weibo")
                }
            )
        }
        return wayList
    }

    private fun trackEvent(eventName: String) {
        tracker.trackClick(eventName)
    }

    /**
     * Wraps the bitmap in a ShareContentImage and sends it under the given platform key. The
     * listener reports only through toasts: success, cancel, or an error.
     */
    private fun shareImage(bitmap: Bitmap, shareApiKey: String) {
        val shareImage = ShareImage(bitmap)
        val shareContent = ShareContentImage()
        shareContent.setShareImage(shareImage)
        ShareHelper.shareWithContent(this, shareApiKey, shareContent, object: ShareListenerAdapter() {
            override fun onSuccess(platform: String?) {
                ToastUtils.show(getString(com.zenlanix.lib.base.R.string.social_share_success))
            }

            override fun onCancel(platform: String?) {
                ToastUtils.show(getString(com.zenlanix.lib.base.R.string.social_share_cancel))
            }

            override fun onError(platform: String?, errorInfo: ShareException?) {
                // A non-empty exception message is shown as is; a null exception or blank message
                // falls back to the generic error string.
                val shareErrorMsg = errorInfo?.message ?: ""
                if (shareErrorMsg.isNotEmpty()) ToastUtils.show(shareErrorMsg)
                else ToastUtils.show(getString(com.zenlanix.lib.base.R.string.social_share_error))
            }
        })
    }
}
