/*
 * Decides when to ask the user for a store rating and shows that prompt as a Compose-based dialog.
 * saveTransCount keeps a running count of added transactions as JSON in AppKv, and the count stays
 * frozen while the 30-day block time is still ahead. shouldShowComment allows the prompt once that
 * block has passed and the count is at least 3. showDialogIfNeed then fetches a config for the
 * position and, if one comes back, shows the dialog, sets a new 30-day block, and logs and reports
 * the exposure; with no config it resets the count instead. The dialog's buttons send the user to
 * the app market or the feedback screen, and every dismissal reports the config's close URLs.
 */
package com.beltezo.biz.main.v12.widget

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewTreeLifecycleOwner
import androidx.lifecycle.ViewTreeViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.savedstate.ViewTreeSavedStateRegistryOwner
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.beltezo.BaseApplication
import com.beltezo.R
import com.beltezo.biz.adrequester.AdRepositoryV2
import com.beltezo.biz.adrequester.response.ConfigBeanV2
import com.beltezo.biz.analytis.ZenlanixLogEvents
import com.beltezo.data.kv.AppKv
import com.beltezo.helper.AdReportHelper
import com.beltezo.utils.AppCommentUtil
import com.beltezo.utils.DateUtils
import com.beltezo.utils.GsonUtil
import com.beltezo.vendor.router.MRouter
import com.pritaro.ui.SCTheme
import com.pritaro.ui.controls.PrimaryButton
import com.pritaro.ui.controls.SecondaryButton
import com.ixterio.android.extensions.framework.NetworkUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
对话框显示规则，同一设备1个月内不能再次显示：
启动APP后，计算已经添加交易的次数，当次数>=3时，则有概率弹窗。
1.每次添加交易后，存储在本地记录计入次数，并记录最大交易时间（毫秒）
2.启动时判断 是否满了1个月未弹过，计算本地是否有次数记录：
    2.1如果合计有3次以上则可弹框
 */
object AppCommentDialogHelper {

    /**
     * Returns at once; the config fetch and the dialog run in a coroutine on the activity's
     * lifecycleScope, so the work is dropped if the activity is destroyed before the fetch ends.
     */
    fun showDialogIfNeed(
        activity: FragmentActivity,
        positionId: String = "SXYZBSYHPTC"
    ) {
        // Catches failures thrown before the coroutine starts; an exception inside the launched
        // block is not caught here, because the block runs later on its own coroutine.
        try {
            if (shouldShowComment()) {
                if (NetworkUtils.isAvailable(BaseApplication.context)) {
                    activity.lifecycleScope.launch {
                        // A failed fetch is treated the same as an empty result, so a network
                        // error also ends in saveTransCount(true).
                        val adData = try {
                            AdRepositoryV2.fetchConfigs(positionId).firstOrNull()
                        } catch (e: Throwable) {
                            null
                        }
                        // When adData is null, the elvis branch restarts the record at count 1
                        // with a fresh expiry, so about three more additions are needed before the
                        // next attempt.
                        adData?.let { adConfig ->
                            // A finishing activity gets no dialog, and then no 30-day block, view
                            // log or exposure report.
                            if (activity.isFinishing) return@let
                            val dialog = Dialog(activity)
                            // Colour int 0 gives a fully transparent window background, so only
                            // the Compose content's own shapes, such as the rounded bottom panel,
                            // are drawn.
                            dialog.window?.setBackgroundDrawable(ColorDrawable(0))
                            dialog.window?.setDimAmount(0.5f)
                            // This JSON string, not the raw position id, is passed on as
                            // positionId and becomes the parameter of every click and close event,
                            // for example {"positionId":…,"planId":…,"requestId":…}.
                            val extJson = JSONObject().apply {
                                put("positionId", adConfig.positionId)
                                put("planId", adConfig.planId)
                                put("requestId", adConfig.requestId)
                            }
                            val extParams = extJson.toString()
                            val dialogContentLayout = ComposeView(activity).apply {
                                setContent {
                                    AppCommentDialogHelper.dialogContent(
                                        headerImage = adConfig.picUrl ?: "",
                                        title = adConfig.title ?: "期待你的五星好评",
                                        subtitle = adConfig.subHead
                                            ?: "如果您觉得示例记账好用，就给我们个好评鼓励下吧～",
                                        rateText = adConfig.buttonCopywriter ?: "给个好评",
                                        feedbackText = "去吐槽",
                                        positionId = extParams,
                                        reports = adConfig.clickUrl,
                                        dialog = dialog
                                    )
                                }
                            }

                            // A ComposeView in a Dialog window is not attached under the
                            // activity's view hierarchy, so it cannot find the lifecycle,
                            // ViewModel and saved-state owners by walking up the tree. They are
                            // set by hand here, before setContentView and show, or composition
                            // fails when the view attaches.
                            ViewTreeLifecycleOwner.set(
                                dialogContentLayout,
                                activity
                            )
                            ViewTreeViewModelStoreOwner.set(
                                dialogContentLayout,
                                activity
                            )
                            ViewTreeSavedStateRegistryOwner.set(
                                dialogContentLayout,
                                activity
                            )

                            dialog.setContentView(dialogContentLayout)
                            dialog.show()
                            // The listener is added after show but still fires on every later
                            // dismissal, including those from the rate, feedback and close
                            // buttons, so close URLs are reported even after a rate click.
                            dialog.setOnDismissListener {
                                AdReportHelper.getInstance()
                                    .reportCloseUrls(adConfig.closeUrl)
                            }

                            //设置窗口显示时间

                            AppKv.setTransCountExpireTime(System.currentTimeMillis() + 2592000000L)

                            // The expiry set just above is now plus 2,592,000,000 ms (30 ×
                            // 86,400,000). Until then, shouldShowComment returns false and
                            // saveTransCount stops counting.
                            ZenlanixLogEvents.logViewEvent("引导好评弹窗_浏览")
                            //上报展示url
                            AdReportHelper.getInstance().reportExposureUrls(adConfig.showUrl)
                        } ?: saveTransCount(true)
                        //如果没有广告数据，需要清空计数
                    }

                }
            }
        } catch (e: Throwable) {
            //数据可能有以外字段结构问题解析异常，不影响正常流程
        }
    }

    /**
     * Example: if the block time has passed and the stored JSON holds count 3, this returns true;
     * with count 2, or with missing or unreadable JSON (treated as 0), it returns false.
     */
    fun shouldShowComment(): Boolean {

        if (AppKv.getTransCountExpireTime() <= System.currentTimeMillis()) {
            val t = loadTransCount()?.count ?: 0
            if (t >= 3) {
                return true
            }
        }
        return false
    }

    /**
     * An empty string and JSON that fails to parse both give null, so callers treat a corrupt
     * record like no record.
     */
    fun loadTransCount(): AddTransCount? {
        val json = AppKv.getTransCountJson()

        return if (json.isNotEmpty()) {
            kotlin.runCatching {
                GsonUtil.fromJson2(AddTransCount::class.java, json)
            }.getOrNull()
        } else {
            null
        }
    }

    /**
     * expiresIn is an epoch-millisecond time compared against System.currentTimeMillis; after it
     * passes, the next save starts again from count 1.
     */
    data class AddTransCount(
        val count: Int,
        val expiresIn: Long
    )

    /**
     * Example: stored {2, future expiry} becomes {3, same expiry}; a stored record whose expiresIn
     * has passed, no record, or clear = true gives {1, DateUtils.getExpireTime()}. Nothing is
     * written while the 30-day block is still ahead.
     */
    fun saveTransCount(clear: Boolean = false) {
        if (AppKv.getTransCountExpireTime() < System.currentTimeMillis()) {
            val old = loadTransCount()
            val now = System.currentTimeMillis()
            val newValue = if (old == null || old.expiresIn < now || clear) {
                AddTransCount(1, DateUtils.getExpireTime())
            } else {
                AddTransCount(old.count + 1, old.expiresIn)
            }
            AppKv.setTransCountJson(GsonUtil.toJson2(newValue))
        }
    }

    /**
     * Lays out, from top to bottom, the header image, a surface panel with rounded bottom corners
     * holding the texts and two buttons, and a close icon below the panel.
     */
    @Composable
    fun dialogContent(
        headerImage: String = "",
        title: String = "期待你的五星好评",
        subtitle: String = "如果您觉得示例记账好用，就给我们个好评鼓励下吧～",
        rateText: String = "给个好评",
        feedbackText: String = "去吐槽",
        positionId: String = "",
        reports: List<String>? = null,
        dialog: Dialog? = null,
    ) {
        val context = LocalContext.current
        // The cast throws if the composition's context is not an Activity; in showDialogIfNeed the
        // ComposeView is built with the activity, so the cast holds there.
        val activity = context as Activity // 获取默认 Activity

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // 上半部分：图片
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(if (headerImage.isEmpty()) R.drawable.comment_dialog_header else headerImage)
                    .build(),
                contentDescription = "App Icon",
            )

            // 下半部分：文本和按钮
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .background(
                        SCTheme.colors.background().surface(), shape = RoundedCornerShape(
                            bottomEnd = 20.dp, bottomStart = 20.dp
                        )
                    )
                    .padding(vertical = 24.dp),

                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                // 标题
                Text(
                    text = title,
                    modifier = Modifier
                        .padding(start = 32.dp, end = 32.dp, top = 0.dp, bottom = 10.dp)
                        .height(22.dp),
                    style = androidx.compose.ui.text.TextStyle(
                        color = SCTheme.colors.text().primary(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight(700) // 700 weight
                    ),
                    textAlign = TextAlign.Center
                )

                // 副标题和按钮
                Text(
                    text = subtitle,
                    modifier = Modifier
                        .padding(start = 32.dp, end = 32.dp, top = 0.dp, bottom = 24.dp)
                        .wrapContentHeight(),
                    style = androidx.compose.ui.text.TextStyle(
                        color = SCTheme.colors.text().secondary(),
                        fontSize = 14.sp,
                        lineHeight = 21.sp
                    ),
                    textAlign = TextAlign.Center
                )

                // The feedback button sits on the left and the rate button on the right, each 122
                // × 44 dp with an 8 dp gap.
                Row(
                    modifier = Modifier
                        .padding(horizontal = 8.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    SecondaryButton(
                        text = feedbackText,
                        modifier = Modifier
                            .width(122.dp)
                            .height(44.dp),
                    ) {
                        // Navigates, logs and dismisses; no click URLs are reported for this
                        // button.
                        onFeedbackClick(activity, feedbackText, positionId, dialog)
                    }

                    PrimaryButton(
                        text = rateText,
                        modifier = Modifier
                            .padding(start = 8.dp)
                            .width(122.dp)
                            .height(44.dp),
                    ) {
                        // rateText is passed into onRateClick's feedbackText parameter, so the
                        // event name is built from the rate button's label.
                        onRateClick(activity, rateText, positionId, reports, dialog)
                    }
                }
            }

            // 关闭按钮
            var isClosing by remember { mutableStateOf(false) }
            // Holds the running debounce coroutine so that a new tap can cancel it and restart the
            // 300 ms window.
            var job by remember { mutableStateOf<Job?>(null) }
            val scope = rememberCoroutineScope()

            Image(
                painter = painterResource(id = R.drawable.festival_popup_close_v12),
                contentDescription = "Close button",
                modifier = Modifier
                    .padding(top = 20.dp)
                    .size(40.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null // 移除点击效果
                    ) {
                        // Only a tap made while isClosing is false logs and dismisses. Example:
                        // taps at 0, 200 and 450 ms: the first dismisses; the second is ignored
                        // and restarts the timer to end at 500 ms; the third, at 450 ms, is
                        // ignored as well.
                        if (!isClosing) {
                            ZenlanixLogEvents.logEvent("引导好评弹窗_关闭", positionId)
                            // 处理关闭逻辑
                            dialog?.dismiss()
                        }
                        // 启动防抖协程
                        isClosing = true
                        job?.cancel()
                        job = scope.launch {
                            delay(300)
                            isClosing = false
                        }
                    }
            )
        }
    }

    /**
     * Opens the market, logs an event such as "引导好评弹窗_给个好评", reports the config's click URLs if
     * there are any, and then dismisses. The dismissal also triggers the close-URL report.
     */
    private fun onRateClick(
        activity: Activity,
        feedbackText: String,
        positionId: String,
        reports: List<String>?,
        dialog: Dialog?
    ) {
        AppCommentUtil.gotoAppMarket(activity)
        ZenlanixLogEvents.logEvent("引导好评弹窗_${feedbackText}", positionId)
        reports?.let { reportUrls ->
            AdReportHelper.getInstance()
                .reportClickUrls(reportUrls)
        }
        dialog?.dismiss()
    }

    /**
     * Opens the "/setting/feedback" route on the activity and logs "引导好评弹窗_" plus the button label
     * before dismissing, which again fires the close-URL report.
     */
    private fun onFeedbackClick(
        activity: Activity,
        feedbackText: String,
        positionId: String,
        dialog: Dialog?
    ) {
        MRouter.get().build("/setting/feedback").navigation(activity)
        ZenlanixLogEvents.logEvent("引导好评弹窗_${feedbackText}", positionId)
        dialog?.dismiss()
    }
}
