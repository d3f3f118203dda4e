/*
 * Shows a rounded-top bar with either a notice loaded for `positionID` or a locally built tip
 * about transaction entries, fading both its background and its row by `progress` squared. The
 * loaded state, the failure message and `tipsAmount` decide what goes into `noticeInfo`, which is
 * the single source for what is shown. The close and jump actions write a new value back into
 * `noticeInfo`. `showData` keeps the last non-null notice so the bar never renders empty while it
 * fades, and `onShowStateChanged` reports each time `noticeInfo` turns null or non-null.
 */
package com.beltezo.cloud.ui.widget.galre

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.beltezo.biz.adrequester.response.ConfigBean
import com.beltezo.cloud.ui.widget.notificationbar.NotificationBarHelper
import com.beltezo.cloud.ui.widget.notificationbar.loadNotificationBarVisConfig
import com.pritaro.ui.controls.body
import com.pritaro.ui.controls.bodyClickable
import com.ixterio.compose.ext.alphaClick

import kotlinx.coroutines.launch

import unnamed.AdMasterHelper
import unnamed.AnnotatedNoticeData
import unnamed.DrawableResources
import unnamed.NoticeData
import unnamed.SCThemeHolder
import unnamed.getSuccessData
import unnamed.isSuccess

/**
 * A non-empty `addTransFailMsg` takes priority over both a loaded notice and `tipsAmount`.
 * `tipsOnClick` only runs for a notice whose `gotoUrl` is null.
 */
@Composable
fun GlareProjectNotificationBar(
    progress: Float,
    positionID: String,
    tipsAmount: Int,
    addTransFailMsg: String = "",
    backgroundColor: Color = SCThemeHolder.colors.background().base(),
    tipsOnClick: () -> Unit,
    onShowStateChanged: (Boolean) -> Unit,
) {
    // Rebuilt on every recomposition. The failure message, when present, replaces the count
    // sentence entirely. Otherwise the count is drawn in the strong text colour; with `tipsAmount`
    // 5, only "5" differs in colour from the surrounding text.
    val tipsMsg = buildAnnotatedString {
        if (addTransFailMsg.isNotEmpty()) {
            withStyle(SpanStyle(color = SCThemeHolder.colors.text().regular(), fontSize = 14.sp)) {
                append(addTransFailMsg)
            }
        } else {
            withStyle(SpanStyle(color = SCThemeHolder.colors.text().regular(), fontSize = 14.sp)) {
                append("账本内共有 ")
                withStyle(SpanStyle(color = SCThemeHolder.colors.text().strong(), fontSize = 14.sp)) {
                    append(tipsAmount.toString())
                }
                append(" 条流水可快速添加成员信息")
            }
        }
    }
    val coroutineScope = rememberCoroutineScope()
    // The mapper gives precedence to a real notice, then to the failure tip, then to a positive
    // count, and otherwise returns null. Both local tips hide the close icon, show the arrow and
    // carry a default `ConfigBean`. They differ only in their action text.
    val toAnnotateOrShowTips: (NoticeData?) -> AnnotatedNoticeData? = remember(addTransFailMsg, tipsMsg, tipsAmount) {
        { nd: NoticeData? ->
            when {
                nd != null -> AnnotatedNoticeData(nd)
                addTransFailMsg.isNotEmpty() -> AnnotatedNoticeData(
                    false,
                    tipsMsg,
                    true,
                    "去查看",
                    ConfigBean(),
                )

                tipsAmount > 0 -> AnnotatedNoticeData(
                    false,
                    tipsMsg,
                    true,
                    "快速添加",
                    ConfigBean(),
                )

                else -> null
            }
        }
    }
    // Reading `state.value` below makes this composable recompose whenever the loaded config
    // changes.
    val state = loadNotificationBarVisConfig(positionID)
    // Any change to the keys rebuilds the state and discards values written by the close or jump
    // actions.
    val noticeInfo = remember(state.value, addTransFailMsg, tipsAmount) {
        mutableStateOf(
            if (state.value.isSuccess()) state.value.getSuccessData()?.let { notice ->
                AdMasterHelper.instance.reportDownloadUrls(notice.visConfigBean.showUrl)
                // A failure message hides the loaded notice and shows the failure tip in its
                // place.
                if (addTransFailMsg.isNotEmpty()) {
                    toAnnotateOrShowTips(null)
                } else {
                    toAnnotateOrShowTips(notice)
                }
            } else if (addTransFailMsg.isNotEmpty() || tipsAmount > 0) {
                toAnnotateOrShowTips(null)
            } else {
                null
            }
        )
    }
    // 导航条点击关闭逻辑
    val leftCloseAction: (AnnotatedNoticeData) -> Unit = remember(positionID, noticeInfo, toAnnotateOrShowTips) {
        { nai: AnnotatedNoticeData ->
            val visBean = nai.visConfigBean
            // The plan id and stop timestamp are persisted with the position, presumably so the
            // helper can skip this plan until that time.
            val (planId, stopTime) = visBean.planId to visBean.stopTimeForTimestamp
            NotificationBarHelper.saveCloseAction(positionID, planId, stopTime)
            AdMasterHelper.instance.reportClickUrls(visBean.closeUrl)
            // The close swaps in whichever bean the helper now reports as visible. If that bean is
            // null, the mapper falls back to a tip or to null.
            noticeInfo.value = toAnnotateOrShowTips(NotificationBarHelper.getVisibleBean(positionID))
        }
    }

    /**
     * 点击导航条/右侧跳转按钮进行跳转
     */
    val rightJumpAction: (AnnotatedNoticeData) -> Unit = { nai: AnnotatedNoticeData ->
        // 无跳转链接执行点击回调，由外部自行处理
        if (nai.visConfigBean.gotoUrl == null) {
            // Without a jump target the caller handles the click. No close action is recorded in
            // this case, so the notice stays.
            tipsOnClick()
        } else {
            // 有跳转链接时执行跳转
            val (gotoUrl, actionUrl) = nai.visConfigBean.let { bean -> (bean.gotoUrl to bean.clickUrl) }
            val (planId, stopTime) = nai.visConfigBean.let { bean -> (bean.planId to bean.stopTimeForTimestamp) }
            // The close action is recorded before jumping, so a followed notice is treated like a
            // dismissed one.
            NotificationBarHelper.saveCloseAction(positionID, planId, stopTime)
            // `performRightJump` runs in the composition's coroutine scope. It receives
            // `noticeInfo` and the mapper so it can replace what is shown.
            coroutineScope.launch {
                performRightJump(gotoUrl, actionUrl, toAnnotateOrShowTips, positionID, noticeInfo)
            }

        }
    }

    // Background alpha is `progress` squared; for example, 0.5 gives 0.25.
    Box(
        modifier = Modifier.background(
            color = backgroundColor.copy(alpha = progress * progress),
            shape = RoundedCornerShape(16.dp, 16.dp, 0.dp, 0.dp)
        ),
        contentAlignment = Alignment.TopStart
    ) {
        // The inner layer keeps a fixed 0.9 alpha regardless of `progress`.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = SCThemeHolder.colors.background().base().copy(alpha = 0.9f),
                    shape = RoundedCornerShape(16.dp, 16.dp, 0.dp, 0.dp)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 设置动画显示数据
            val showData = remember { mutableStateOf<AnnotatedNoticeData?>(null) }
            // `showData` only ever receives non-null values, so it holds the last notice after
            // `noticeInfo` becomes null.
            LaunchedEffect(noticeInfo.value) {
                noticeInfo.value?.let { visibleBean -> showData.value = visibleBean }
            }
            // Crossfades between values of `noticeInfo`. Content for a null target falls back to
            // `showData`, so the fade-out shows the last notice rather than an empty row.
            AnimatedContent(
                targetState = noticeInfo.value,
                transitionSpec = { fadeIn() togetherWith fadeOut() },
            ) { nai: AnnotatedNoticeData? ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(40.dp)
                        .alpha(progress * progress)
                        .padding(horizontal = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    (nai ?: showData.value)?.let { anno ->
                        if (anno.isShowLeftCloseIcon) {
                            // The close target is 20dp wide and spans the full 40dp row height,
                            // which is larger than the 12dp icon.
                            Box(
                                modifier = Modifier
                                    .width(20.dp)
                                    .fillMaxHeight()
                                    .alphaClick {
                                        leftCloseAction(anno)
                                    },
                                contentAlignment = Alignment.CenterStart
                            ) {
                                Icon(
                                    painter = painterResource(DrawableResources.AssistIcons.assistClose),
                                    contentDescription = "关闭运营位",
                                    modifier = Modifier.size(12.dp),
                                    tint = SCThemeHolder.colors.icon().weak()
                                )
                            }
                        }
                        // The arrow flag is passed to `alphaClick` along with the jump action,
                        // tying clickability to whether the arrow is displayed.
                        Row(
                            modifier = Modifier
                                .weight(1f)
                                .alphaClick(anno.isShowRightArrowIcon) { rightJumpAction(anno) },
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            // The message takes all width left after the spacer and the action
                            // text.
                            bodyClickable(
                                text = anno.message,
                                modifier = Modifier.weight(1f)
                            )
                            // A fixed 43dp gap keeps the message clear of the action text.
                            Spacer(modifier = Modifier.width(16.dp + 27.dp))
                            // Null and empty action texts both render nothing.
                            anno.rightActionText?.takeIf { it.isNotEmpty() }?.let {
                                body(
                                    text = it,
                                    style = TextStyle(color = SCThemeHolder.colors.accent().strong())
                                )
                            }
                            // Only the local tips set this flag to true; a loaded notice uses its
                            // own value.
                            if (anno.isShowRightArrowIcon) {
                                Spacer(modifier = Modifier.width(2.dp))
                                Icon(
                                    painter = painterResource(DrawableResources.AssistIcons.assistArrowRight),
                                    contentDescription = null,
                                    modifier = Modifier.size(12.dp),
                                    tint = SCThemeHolder.colors.accent().strong()
                                )
                            }
                        }
                    }
                }
            }
            // Adds 16dp below the 40dp row.
            Spacer(modifier = Modifier.height(16.dp))
        }
    }

    // Also fires on first composition, so the caller learns the initial visibility.
    LaunchedEffect(noticeInfo.value) {
        onShowStateChanged(noticeInfo.value != null)
    }
}
