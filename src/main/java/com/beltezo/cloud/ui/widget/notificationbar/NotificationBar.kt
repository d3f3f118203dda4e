/*
 * Shows a one-line notice bar for an ad position ID and handles its data, visibility and
 * reporting. loadNotificationBarVisConfig turns NotificationBarHelper's remote or cached lookup
 * into a UiState2 state. The public NotificationBar copies a Success value into noticeInfo, sets
 * isTipsShow, calls onShow and reports the show URLs, then animates the internal NotificationBar
 * row in. Closing a notice saves a close record for its plan and swaps in the next visible notice
 * from the helper. Tapping saves the same record and hands the jump to a rightJumpAction extension
 * inside a coroutine. NotificationBarFirstItem wraps the same bar as a single lazy-list item.
 */
package com.beltezo.cloud.ui.widget.notificationbar
import unnamed.AdMasterHelper
import unnamed.NoticeData
import unnamed.SCThemeHolder
import unnamed.UiState2

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pritaro.ui.R
import com.ixterio.cometengine.core.runtime.EventReportEffect
import com.ixterio.compose.ext.alphaClick
import com.ixterio.compose.util.ImageLoader
import kotlinx.coroutines.launch

/**
 * Draws one notice as a fixed-height rounded bar with an optional close icon, the message,
 * optional action text and an optional arrow. It keeps no state of its own, and both click
 * handlers receive the same noticeData, so the caller decides what closing or jumping means.
 */
@Composable
internal fun NotificationBar(
    noticeData: NoticeData,
    leftAction: (NoticeData) -> Unit,
    rightAction: (NoticeData) -> Unit,
    style: NotificationBarStyle,
    shape: Shape = RoundedCornerShape(12.dp)
) {
    // The 10dp horizontal padding comes after the background, so it insets the content without
    // shrinking the painted shape.
    val outerModifier = Modifier
        .fillMaxWidth()
        .height(38.dp)
        .composed {
            // 获取容器背景属性
            if (style.getBgColorOrBrush() is Color) {
                // The style may supply either a solid colour or a gradient, and background has a
                // separate overload for each, which is why the type is checked first.
                background(style.getBgColorOrBrush() as Color, shape)
            } else {
                // Any value that is not a Color is cast to Brush, so a style returning some other
                // type would throw ClassCastException here.
                background(style.getBgColorOrBrush() as Brush, shape)
            }
        }
        .padding(horizontal = 10.dp)

    Row(
        outerModifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 左侧关闭图标
        if (noticeData.isShowLeftCloseIcon) {
            val leftCloseIconBitmap = ImageLoader.loadImagePaint(R.drawable.assist_orange_close)
            // This 12dp icon is the only hit target for closing. Its 6dp end padding, applied
            // before the size, keeps it apart from the message.
            Image(
                painter = leftCloseIconBitmap,
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 6.dp)
                    .size(12.dp)
                    .alphaClick { leftAction(noticeData) },
                contentScale = ContentScale.Crop,
                colorFilter = ColorFilter.tint(SCThemeHolder.colors.icon.primary)
            )
        }
        // The whole inner row, message included, carries the jump click. The arrow flag is passed
        // to alphaClick together with the rightAction handler.
        Row(
            Modifier
                .fillMaxHeight()
                .alphaClick(noticeData.isShowRightArrowIcon) { rightAction(noticeData) },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the message all the width left over after the action text and
            // arrow. With maxLines 1, a long message ends in an ellipsis instead of pushing them
            // out of the row.
            Text(
                noticeData.message,
                modifier = Modifier
                    .weight(1f),
                color = SCThemeHolder.colors.text.primary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(fontSize = 14.sp, textAlign = TextAlign.Left)
            )
            // Copying the property into a local lets the null check below smart-cast it to String.
            val rightActionText = noticeData.rightActionText
            // Both null and empty hide the action text, so no blank gap appears before the arrow.
            if (!rightActionText.isNullOrEmpty()) {
                Text(
                    rightActionText,
                    color = SCThemeHolder.colors.text.secondary,
                    fontSize = 14.sp
                )
            }
            if (noticeData.isShowRightArrowIcon) {
                // 右侧跳转图标
                val rightJumpIcon =
                    ImageLoader.loadImagePaint(com.ixterio.cometengine.R.drawable.ic_right_arrow)
                // The arrow sits 4dp after the text and uses the same theme tint as the close
                // icon.
                Image(
                    painter = rightJumpIcon,
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .size(12.dp),
                    colorFilter = ColorFilter.tint(SCThemeHolder.colors.icon.primary)
                )
            }
        }
    }
}

/**
 * 加载通栏信息的Hook。
 * 处理首次获取数据或从缓存中检索的初始加载逻辑。
 *
 * @param positionID 加载数据的广告位 ID。
 */
@SuppressLint("ProduceStateDoesNotAssignValue")
@Composable
fun loadNotificationBarVisConfig(
    positionID: String,
): State<UiState2<NoticeData>> {

    // 使用 rememberSaveable 确保状态在配置更改（如屏幕旋转）时持久化
    val isRequested = rememberSaveable(positionID + "_notification_bar_request_vis") { mutableStateOf(false) }

    // 使用 produceState 处理副作用、数据获取和状态转换
    return produceState<UiState2<NoticeData>>(
        initialValue = UiState2.Loading
    ) {
        // 检查是否已执行初始加载
        if (!isRequested.value) {
            // Only the first load for a position goes through loadVisInfo and its callback.
            // produceState is given no keys, so this branch choice is made once each time the call
            // enters composition.
            NotificationBarHelper.loadVisInfo(positionID) { value ->
                // The flag is set only when the callback fires. It is saveable and keyed by
                // positionID, so a recreated screen for the same position reads the local cache
                // instead of loading again. A null value (every plan closed) reads as the cache
                // miss below does.
                isRequested.value = true
                this@produceState.value = if (value != null) {
                    UiState2.Success(value)
                } else {
                    // A miss publishes Error rather than staying at Loading, so the public
                    // NotificationBar sees a non-Success result and keeps the bar hidden.
                    UiState2.Error(IllegalArgumentException("value is null"))
                }
            }
        } else {
            // 如果已加载，尝试从本地获取数据
            val data = NotificationBarHelper.getVisibleBean(positionID)

            // 将本地数据结果设置到状态流中
            value = if (data != null) {
                // On later entries the helper's local copy is read at once, so the state goes from
                // Loading straight to Success or Error without waiting for a callback.
                UiState2.Success(data)
            } else {
                UiState2.Error(IllegalArgumentException("value is null"))
            }
        }
    }
}

/**
 * Adds the bar to a lazy list as one item painted with backgroundColor, so the strip around the
 * bar matches the list behind it. Every other argument is passed on to the public NotificationBar,
 * while its shape and modifier keep their defaults.
 */
fun LazyListScope.NotificationBarFirstItem(
    positionID: String,
    backgroundColor: Color,
    style: NotificationBarStyle = NotificationBarStyle.YellowStyle/*背景颜色，内部文案颜色*/,
    paddingValues: PaddingValues = PaddingValues(horizontal = 10.dp, vertical = 8.dp),
    onShow: (Boolean) -> Unit = {},
) {
    item {
        Box(Modifier
            .fillMaxWidth()
            .background(backgroundColor)) {
            // 顶部间隔线
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(0.2.dp)
                    .background(backgroundColor)
            )
            // These positional arguments match the String-first overload, not the internal one
            // that takes a NoticeData.
            NotificationBar(positionID, style, paddingValues, onShow)
        }
    }
}

/**
 * 通栏组件主对象。
 * 负责加载数据、管理显示状态、响应点击事件并控制曝光上报。
 */
@Composable
fun NotificationBar(
    positionID: String,
    style: NotificationBarStyle = NotificationBarStyle.YellowStyle/*背景颜色，内部文案颜色*/,
    paddingValues: PaddingValues = PaddingValues(horizontal = 10.dp, vertical = 8.dp),
    onShow: (Boolean) -> Unit = {},
    shape: Shape = RoundedCornerShape(12.dp),
    // 接收一个修饰符，支持组件布局属性配置
    modifier: Modifier = Modifier
) {
    // 协程作用域
    val scope = rememberCoroutineScope()

    // 执行数据加载 Hook
    val result = loadNotificationBarVisConfig(positionID)

    // ----------------- UI 状态管理 -----------------

    // 存储当前要显示的通栏信息
    val noticeInfo = remember { mutableStateOf<NoticeData?>(null) }
    /*
    作用:
    noticeInfo：用来存放当前真正要展示给用户看的“通知内容”。
    它是个可写的响应式变量，最初是空（null），有新数据时才赋值，刷新或消失时又可以设回 null。

    初始赋值:
    mutableStateOf<NoticeData?>(null)
    这表示一开始 noticeInfo 里没有任何通知内容。
    只有你代码里发现 result（后台返回的数据）里有通知内容时，才会赋值进去。

    流程总结：
    页面刚打开时：
    noticeInfo = null
    有从后台获取到通知内容时：
    noticeInfo = result里读取的内容
    需要清空时：
    noticeInfo = null
     */
    // 控制是否显示通栏的状态，初始值取决于当前结果中是否已有数据
    val isTipsShow =
        remember { mutableStateOf(value = result.value is UiState2.Success && (result.value as UiState2.Success<NoticeData>).value != null) }

    // 结果为成功时更新通栏信息并上报曝光
    if (result.value is UiState2.Success) {
        /* ----------------- 曝光上报 -----------------
          以 result.value.hashCode() 作为 key，结果变化时才重新执行
         */
        remember(result.value) {
            // Because remember is keyed on the result, this assignment runs once per new result
            // during composition. Later changes made by the close action are therefore not
            // overwritten on each recomposition.
            noticeInfo.value = (result.value as UiState2.Success<NoticeData>).value
        }
        // The first composition usually sees Loading, so isTipsShow starts false. The bar first
        // becomes visible inside this effect, after noticeInfo has been filled just above.
        EventReportEffect(result.value.hashCode()) {
            isTipsShow.value = noticeInfo.value != null

            // 关键调用：通知父组件当前的显示状态（可见或不可见）
            onShow(isTipsShow.value)

            (result.value as? UiState2.Success<NoticeData>)?.value
                ?.let { AdMasterHelper.instance.reportDownloadUrls(it.visConfigBean.showUrl) }

        }
    }

    // ----------------- 事件处理 -----------------

    // 关闭回调函数：处理数据更新、保存关闭状态和上报关闭事件
    val leftCloseAction: (NoticeData) -> Unit = {
        val visConfigBean = it.visConfigBean
        // 保存关闭状态
        NotificationBarHelper.saveCloseAction(
            positionID,
            visConfigBean.planId,
            visConfigBean.stopTimeForTimestamp
        )
        // 上报关闭事件
        AdMasterHelper.instance.reportClickUrls(visConfigBean.closeUrl)
        // 关闭后，重新从本地获取下一个可用的通栏数据
        noticeInfo.value = NotificationBarHelper.getVisibleBean(positionID)

        // 检查是否还有可展示的通栏数据
        if (noticeInfo.value == null) {
            // 没有可用数据，更新显示状态并回调 onShow(false)
            onShow(false)
            // Only the empty case changes isTipsShow. When another notice exists, updating
            // noticeInfo alone is enough for AnimatedContent to slide it in.
            isTipsShow.value = noticeInfo.value != null
        }
    }

    // 右侧跳转回调：处理跳转链接、更新数据和保存关闭状态
    val rightJumpAction: (NoticeData) -> Unit = {
        val visConfigBean = it.visConfigBean
        val gotoUrl = visConfigBean.gotoUrl
        val clickUrl = visConfigBean.clickUrl

        // 保存关闭状态，防止再次展示
        NotificationBarHelper.saveCloseAction(
            positionID,
            visConfigBean.planId,
            visConfigBean.stopTimeForTimestamp
        )

        // 在协程中执行跳转和回调
        scope.launch {
            // A receiver and four arguments mean this call resolves to an extension named
            // rightJumpAction on the state holder, not to the one-argument lambda being defined.
            // The coroutine scope comes from rememberCoroutineScope, so it is cancelled when this
            // composable leaves composition.
            noticeInfo.rightJumpAction(gotoUrl, clickUrl, positionID, onShow)
        }

    }

    // ----------------- UI 渲染 -----------------

    // 只有当isTipsShow为true的时候才会执行下面（执行AnimatedContent）
    if (isTipsShow.value) {
        /*请求数据的时候不执行*/
        // 使用 AnimatedContent 实现内容切换的动画
        AnimatedContent(
            targetState = noticeInfo.value,
            // 动画定义：从下方进入，消失时向上退出
            transitionSpec = {
                slideInVertically { height -> height } + fadeIn() togetherWith
                        slideOutVertically { height -> -height } + fadeOut()
            },
            label = "",
        ) {
            // 当有实际数据时才渲染内容
            if (it != null) {
                // The caller's modifier is chained after paddingValues, so it applies inside that
                // padding. A null target draws nothing in the animated slot.
                Box(
                    Modifier
                        .fillMaxWidth()
                        .background(Color.Transparent)
                        .padding(paddingValues)
                        .then(modifier),
                    contentAlignment = Alignment.TopStart,
                    content = {
                        // 渲染通知栏的具体内容和交互逻辑
                        NotificationBar(
                            it,
                            leftCloseAction,
                            rightJumpAction,
                            style,
                            shape
                        )
                    }
                )
            }
        }
    }
}
