/*
 * Builds the Compose UI for the bookkeeping template page: an empty state, a normal bottom menu, a
 * multi-operate bottom menu, a template row, a wrapper that draws group headers and card-shaped
 * rows, and the list screen with long-press drag sorting. BookKeepingTemplateScreen stacks topBar,
 * a LazyColumn and bottomBar. It sends each dataList entry through BookKeepingTemplateLineItem,
 * which draws a CloudTransTemplateGroup header itself and passes each CloudTransTemplateItem to
 * the caller's itemContent, such as BookKeepingTemplateItem. One drag state from
 * rememberDragDropListState is shared by the list's gesture handler and every line item, which
 * reads the dragged index and offset from it. FairTextRow divides a row's width among the tag
 * texts of BookKeepingTemplateItem.
 */
package com.beltezo.cloud.ui.bookkeeping

import android.os.Vibrator
import android.view.MotionEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.core.content.ContextCompat
import com.beltezo.cloud.R.string
import com.beltezo.cloud.data.NotifyType
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.ui.bookkeeping.data.CloudTransTemplateItem
import com.beltezo.cloud.ui.robot.model.RobotJobStatusEnum
import com.beltezo.cloud.ui.robot.view.RobotJobTag
import com.beltezo.widget.R.font
import com.pritaro.ui.R.drawable
import com.pritaro.ui.controls.GhostButton
import com.pritaro.ui.controls.SuiDivider
import com.pritaro.ui.controls.TagSize
import com.pritaro.ui.controls.TagStyle
import com.pritaro.ui.controls.body
import com.pritaro.ui.controls.caption1
import com.pritaro.ui.controls.caption2
import com.pritaro.ui.controls.title1
import com.pritaro.ui.utils.navigationBarHeight
import com.ixterio.compose.ext.noRippleClickable
import com.ixterio.library.advance.dragDropList.rememberDragDropListState
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.BaseModel
import unnamed.CloudTransTemplateGroup
import unnamed.ColorTheme
import unnamed.DateUtil
import unnamed.LazyListDragHandler
import unnamed.SCThemeHolder
import unnamed.VibrationHelper

/**
 * 记账-模板页-空数据
 */
@Composable
fun BookKeepingTemplateEmptyScreen(
    /** 新增模版按钮点击回调 */
    onAddTemplateClick: () -> Unit,
) {
    // Column weights only share the height left after the unweighted bottom menu is measured. The
    // placeholder therefore starts a tenth of the way down that space, and the menu stays at its
    // natural height at the bottom.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(SCThemeHolder.colors.background.primary),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // 空数据占位内容
        Spacer(modifier = Modifier.weight(weight = 0.1f))
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(weight = 0.9f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = painterResource(id = drawable.no_data),
                contentDescription = null,
                modifier = Modifier.height(142.dp)
            )
            title1(
                text = stringResource(id = string.TemplateMultiOperateActivity_res_id_5),
                style = TextStyle(
                    color = SCThemeHolder.colors.text.primary,
                    fontWeight = FontWeight.Medium
                )
            )
            Spacer(modifier = Modifier.height(4.dp))
            caption1(
                text = stringResource(id = string.TemplateMultiOperateActivity_res_id_6),
                style = TextStyle(
                    color = SCThemeHolder.colors.text.secondary,
                )
            )
            Spacer(modifier = Modifier.height(30.dp))
            GhostButton(
                modifier = Modifier.size(width = 82.dp, height = 30.dp),
                onClick = onAddTemplateClick
            ) {
                body(text = "新建模板")
            }
        }
        // The normal menu is reused with multi-select turned off, so only the add button is
        // composed. The empty onMultiSelectClick lambda is never called, because the button that
        // would call it is not composed.
        BookKeepingTemplateNormalBottomMenu(
            multiSelectButtonEnabled = false,
            onMultiSelectClick = {},
            onAddTemplateClick = onAddTemplateClick
        )
    }
}

/**
 * 记账-模板页-普通（非多选）底部菜单
 * @param multiSelectButtonEnabled 是否显示批量操作按钮
 * @param onMultiSelectClick 批量操作按钮点击回调
 * @param onAddTemplateClick 新增模版按钮点击回调
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun BookKeepingTemplateNormalBottomMenu(
    multiSelectButtonEnabled: Boolean = true,
    onMultiSelectClick: () -> Unit,
    onAddTemplateClick: () -> Unit,
) {
    Column(
        modifier = Modifier.background(SCThemeHolder.colors.background.primary),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SuiDivider()
        Row(
            modifier = Modifier.height(48.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // When this is false, both the batch button and its separator are left out. The add
            // button's weight of 1f then gives it the full row width; otherwise the two buttons
            // split the width equally.
            if (multiSelectButtonEnabled) {
                // 批量操作按钮
                val selectAlphaState = remember { mutableStateOf(1f) }
                Row(
                    modifier = Modifier
                        .weight(weight = 1f)
                        .alpha(alpha = selectAlphaState.value)
                        .pointerInteropFilter { event ->
                            when (event.action) {
                                MotionEvent.ACTION_DOWN -> {
                                    selectAlphaState.value = .5f
                                }

                                MotionEvent.ACTION_UP -> {
                                    selectAlphaState.value = 1f
                                    // 跳转到批量操作页面
                                    onMultiSelectClick()
                                }

                                MotionEvent.ACTION_CANCEL -> {
                                    selectAlphaState.value = 1f
                                }
                            }
                            true
                        },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(id = drawable.menu_check),
                        contentDescription = "",
                        modifier = Modifier.size(20.dp),
                        tint = SCThemeHolder.colors.icon.primary
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    body(
                        text = "批量操作",
                        style = TextStyle(
                            color = SCThemeHolder.colors.text.primary,
                            fontWeight = FontWeight.Medium
                        )
                    )
                }
                // Padding comes before background in the chain, so only the inner area is painted.
                // That gives a 1dp wide line that is 48 − 17 − 15 = 16dp tall, sitting 1dp above
                // the row's centre.
                Spacer(
                    modifier = Modifier
                        .width(1.dp)
                        .fillMaxHeight()
                        .padding(top = 17.dp, bottom = 15.dp)
                        .background(SCThemeHolder.colors.fill.divider)
                )
            }
            // 新建记账模板按钮
            val addAlphaState = remember { mutableStateOf(1f) }
            // This uses the same press feedback as the batch button: half alpha while pressed,
            // with the click fired on ACTION_UP.
            Row(
                modifier = Modifier
                    .weight(weight = 1f)
                    .alpha(alpha = addAlphaState.value)
                    .pointerInteropFilter { event ->
                        when (event.action) {
                            MotionEvent.ACTION_DOWN -> {
                                addAlphaState.value = .5f
                            }

                            MotionEvent.ACTION_UP -> {
                                addAlphaState.value = 1f
                                // 新建模板点击事件
                                onAddTemplateClick()
                            }

                            MotionEvent.ACTION_CANCEL -> {
                                addAlphaState.value = 1f
                            }
                        }
                        true
                    },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(id = drawable.assist_add),
                    contentDescription = "",
                    modifier = Modifier.size(20.dp),
                    tint = SCThemeHolder.colors.icon.primary
                )
                Spacer(modifier = Modifier.width(2.dp))
                body(
                    text = "新建模板",
                    style = TextStyle(
                        color = SCThemeHolder.colors.text.primary,
                        fontWeight = FontWeight.Medium
                    )
                )
            }
        }
        // 底部安全区域控制组件
        Spacer(modifier = Modifier.navigationBarHeight())
    }
}

/**
 * 批量操作底部菜单
 * @param isOperateEnable 是否可操作
 * @param list 操作项列表：图标、文字、点击回调
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun BookKeepingTemplateMultiOperateBottomMenu(
    isOperateEnable: Boolean = false,
    list: List<Triple<@Composable () -> Painter, String, () -> Unit>> = emptyList(),
) {
    Column(
        modifier = Modifier.background(SCThemeHolder.colors.background.primary),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SuiDivider()
        Row(
            modifier = Modifier
                .height(height = 88.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each Triple holds a painter factory called during composition, a label and a click
            // handler. The label is shown under the icon and is also used as the icon's content
            // description.
            list.forEach { (painter, text, onClick) ->
                val alphaState = remember { mutableStateOf(1f) }
                // Disabled entries are always drawn at 0.3 alpha, whatever their press state.
                // Enabled entries show 1 normally and 0.5 while pressed.
                val itemAlpha = if (isOperateEnable) alphaState.value else .3f
                Column(
                    modifier = Modifier
                        .alpha(alpha = itemAlpha)
                        .pointerInteropFilter { event ->
                            // 如果不可点击，直接消耗事件不做响应
                            if (!isOperateEnable) return@pointerInteropFilter true
                            // This is reached only when the entry is enabled, because the disabled
                            // path returns first. So alphaState never changes while disabled, and
                            // an entry keeps its last press state when it becomes enabled again.
                            when (event.action) {
                                MotionEvent.ACTION_DOWN -> {
                                    alphaState.value = .5f
                                }

                                MotionEvent.ACTION_UP -> {
                                    alphaState.value = 1f
                                    onClick.invoke()
                                }

                                MotionEvent.ACTION_CANCEL -> {
                                    alphaState.value = 1f
                                }
                            }
                            true
                        },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Box(
                        modifier = Modifier
                            .size(44.dp)
                            .background(
                                SCThemeHolder.colors.fill.base,
                                RoundedCornerShape(16.dp)
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            painter = painter(),
                            contentDescription = text,
                            modifier = Modifier.size(24.dp),
                            tint = SCThemeHolder.colors.icon.primary
                        )
                    }
                    Spacer(modifier = Modifier.height(4.dp))
                    caption1(text)
                }
            }
        }
        // 底部安全区域控制组件
        Spacer(modifier = Modifier.navigationBarHeight())
    }
}

/**
 * 记帐模板列表项
 * @param item 单个记帐模板数据
 * @param showDivider 是否显示底部分割线
 * @param onClick 单个列表项点击事件回调
 * @param leftContent 左侧区域的内容
 * @param rightContent 右侧区域的内容
 */
@Composable
fun BookKeepingTemplateItem(
    item: CloudTransTemplateItem,
    showDivider: Boolean = false,
    onClick: (CloudTransTemplateItem) -> Unit = {},
    leftContent: @Composable RowScope.() -> Unit = {},
    rightContent: @Composable RowScope.() -> Unit = {},
) {
    // The whole row is clickable without a ripple and passes its own item back. Only start and top
    // padding sit here. End and bottom padding belong to the inner text column, so the divider
    // below can run to the row's right edge.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 12.dp, top = 12.dp)
            .noRippleClickable {
                onClick(item)
            },
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // left部分区域的内容
        leftContent()
        // icon
        Image(
            painter = item.icon(),
            contentDescription = null,
            modifier = Modifier.size(32.dp)
        )
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 标题、金额、记账项目列表
            Column(
                modifier = Modifier.padding(end = 16.dp, bottom = 16.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(22.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // 标题、金额
                        Row(
                            modifier = Modifier.height(32.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // weight with fill = false lets a long name shrink so the amount next
                            // to it keeps its natural width. A short name takes only the space it
                            // needs.
                            title1(text = item.name, modifier = Modifier.weight(1f, fill = false))
                            Spacer(modifier = Modifier.width(8.dp))
                            // The amount string is shown exactly as given. INCOME and PAYOUT pick
                            // two different theme color slots, and every other trade type falls
                            // back to the primary text color.
                            Text(
                                text = item.amount,
                                fontSize = 16.sp,
                                color = when (item.type) {
                                    TradeType.INCOME -> ColorTheme.getColorSlot47()
                                    TradeType.PAYOUT -> ColorTheme.getColorSlot66()
                                    else -> SCThemeHolder.colors.text.primary
                                },
                                fontFamily = FontFamily(
                                    Font(font.sui_number_regular)
                                )
                            )
                        }
                        // 备注
                        if (item.remark.isNotBlank()) {
                            caption1(
                                text = item.remark,
                                style = TextStyle(color = SCThemeHolder.colors.text.tertiary)
                            )
                            Spacer(modifier = Modifier.height(4.dp))
                        }
                        // 记账项目列表
                        if (item.transInfo.isNotEmpty()) {
                            // The same style goes to FairTextRow for measuring and to caption2 for
                            // drawing, so the measured widths match the drawn text.
                            val tagTextStyle = TextStyle(
                                color = SCThemeHolder.colors.text.secondary,
                                fontSize = 10.sp,
                            )
                            // 插入分割符号的列表
                            val list = buildList {
                                // A separator is added after every entry except the last. For
                                // example, ["A","B","C"] becomes ["A"," · ","B"," · ","C"], five
                                // cells, each with its own width from FairTextRow. An empty
                                // transInfo never gets here.
                                item.transInfo.forEachIndexed { index, tag ->
                                    add(tag)
                                    if (index != item.transInfo.lastIndex) add(" · ")
                                }
                            }
                            // 自适应宽度（等分）
                            FairTextRow(
                                item = list,
                                style = tagTextStyle
                            ) { text, width ->
                                caption2(
                                    text = text,
                                    modifier = Modifier.width(width = width),
                                    style = tagTextStyle
                                )
                            }
                        }
                    }
                    // right部分区域的内容
                    rightContent()
                }
                // The footer appears in two cases. The first is when nextTime is non-empty and
                // notifyType is not NO_REPEAT. The second is whenever jobStatusInfo exists, even
                // if nextTime is empty or NO_REPEAT.
                val repeatText = item.nextTime
                // 有重复提醒或机器人任务才显示底部
                if ((!repeatText.isNullOrEmpty() && item.notifyType != NotifyType.NO_REPEAT) || item.jobStatusInfo != null) {
                    // Job info takes priority. If nextTriggerTime is present, the text is
                    // "<strategy title>·下次 <formatted minute time>"; if it is absent, only the
                    // title is shown. Without job info, the item's own notifyType title and raw
                    // nextTime are used. nextTime is non-empty in that case, because the footer
                    // condition required it.
                    val repeatTextResult = item.jobStatusInfo?.let {
                        val notifyType: NotifyType = NotifyType.findByValue(it.repeatStrategy)
                        // 没有下次触发时间则只显示提醒策略，否则附加下次生成的时间
                        val text = it.nextTriggerTime?.let { time ->
                            val timeString = DateUtil.formatDateTimeMinute(time.toLong())
                            "${notifyType.title}·下次 ${timeString}"
                        } ?: notifyType.title
                        text
                    } ?: "${item.notifyType.title}·下次 ${item.nextTime}"
                    // The background is rounded on three corners and leaves the top-start corner
                    // square.
                    Row(
                        modifier = Modifier.background(
                            SCThemeHolder.colors.fill.base,
                            RoundedCornerShape(topEnd = 8.dp, bottomEnd = 8.dp, bottomStart = 8.dp)
                        ),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Spacer(modifier = Modifier.width(4.dp))
                        item.jobStatusInfo?.let {
                            // Only the unable and in-service statuses get a RobotJobTag, in gray
                            // and blue. Any other status shows just the text. The robot image URL
                            // can be null and is passed on as it is.
                            if (it.jobStatus == RobotJobStatusEnum.IS_UNABLE.status) {
                                val imgUrl = it.robotInfo?.robotImgUrl
                                RobotJobTag(label = "未启用", tagUrl = imgUrl, tagSize = TagSize.Small, tagStyle = TagStyle.Gray)
                            } else if (it.jobStatus == RobotJobStatusEnum.IS_IN_SERVICE.status) {
                                val imgUrl = it.robotInfo?.robotImgUrl
                                RobotJobTag(label = "自动入账", tagUrl = imgUrl, tagSize = TagSize.Small, tagStyle = TagStyle.Blue)
                            }
                        }
                        caption2(
                            text = repeatTextResult,
                            modifier = Modifier.padding(horizontal = 4.dp, vertical = 6.dp),
                            style = TextStyle(color = SCThemeHolder.colors.text.secondary)
                        )
                    }
                }
            }
            // The divider sits inside the weighted column, after the padded content. It therefore
            // starts right of the icon and reaches the row's end, without running under the icon.
            if (showDivider) {
                SuiDivider()
            }
        }
    }
}

/**
 * 记账-模板页模版列表单个Item的封装布局组件，主要处理分组
 * @param item 单个列表项实体
 * @param dragDropListState 拖拽状态
 * @param isDragging 是否处于拖拽状态
 * @param nextItem 下一个列表项实体
 * @param itemContent 单个列表项的实际内容布局
 */
@Composable
internal fun BookKeepingTemplateLineItem(
    item: BaseModel,
    dragDropListState: LazyListDragHandler,
    isDragging: Boolean = false,
    nextItem: BaseModel?,
    itemContent: @Composable (item: CloudTransTemplateItem, showBottomDivider: Boolean) -> Unit
) {
    // There is no else branch, so a BaseModel that is neither a group nor an item renders nothing
    // in its list slot.
    when (item) {
        is CloudTransTemplateGroup -> {
            // 分组
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 10.dp, top = 8.dp, end = 10.dp)
                    .background(
                        SCThemeHolder.colors.background.primary,
                        RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The group header gets top padding and rounded top corners, and item Surfaces
                // below it use the same 10dp side padding. Together, a header and its items read
                // as one card.
                body(
                    text = item.title,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
                    style = TextStyle(color = SCThemeHolder.colors.text.tertiary)
                )
                SuiDivider()
            }
        }

        is CloudTransTemplateItem -> {
            // 单个列表项
            Surface(
                modifier = Modifier
                    .padding(horizontal = 10.dp)
                    .composed {
                        // 当前item被拖拽时应用拖拽偏移并提高z轴顺序
                        if (isDragging) {
                            // The offset comes from the shared drag handler, or 0f if it gives
                            // none. translationY moves only the drawing, not the layout, so
                            // neighbours keep their places until onMove reorders the data.
                            // zIndex(1f) draws the dragged row above its siblings, together with
                            // the 8dp elevation.
                            val offset = dragDropListState.processDraggedOffset() ?: 0f
                            Modifier
                                .graphicsLayer {
                                    translationY = offset
                                }
                                .zIndex(1f)
                        } else {
                            Modifier
                        }
                    },
                shape = if (nextItem is CloudTransTemplateItem) {
                    // The bottom stays square while the next entry is also a template item, so
                    // consecutive items join into one card. When the next entry is a group header
                    // or there is none, the bottom is rounded by 12dp to close the card.
                    RectangleShape
                } else {
                    RoundedCornerShape(bottomEnd = 12.dp, bottomStart = 12.dp)
                },
                color = SCThemeHolder.colors.background.primary,
                elevation = if (isDragging) 8.dp else 0.dp,
            ) {

                // The divider flag uses the same test as the shape, so only rows followed by
                // another item in the same card get a bottom divider.
                itemContent(item, nextItem is CloudTransTemplateItem)
            }
        }
    }

}

/*
 * 记账-模板页
 * @param dataList 【必选】数据列表
 * @param enableDrag 【可选】是否允许拖动排序，默认false
 * @param lazyListState 【可选】列表状态，用来控制列表滚动
 * @param onItemMove 【可选】拖拽时，交换两个item回调
 * @param onDragEnd 【可选】拖拽结束回调
 * @param getItem 【可选】根据索引获取数据项，拖动排序时用于判断
 * @param topBar 【可选】顶部栏
 * @param bottomBar 【可选】底部栏
 * @param itemContent 【可选】单个列表项内容，参考[BookKeepingTemplateItem]
 */
@Composable
fun BookKeepingTemplateScreen(
    dataList: List<BaseModel>,
    enableDrag: Boolean = false,
    lazyListState: LazyListState = rememberLazyListState(),
    onItemMove: (from: Int, to: Int) -> Unit = { _, _ -> },
    onDragEnd: () -> Unit = {},
    getItem: (position: Int) -> BaseModel? = { null },
    topBar: @Composable () -> Unit = {},
    bottomBar: @Composable () -> Unit = {},
    itemContent: @Composable (item: CloudTransTemplateItem, showBottomDivider: Boolean) -> Unit = { _, _ -> },
) {
    // The context is used only to look up the Vibrator service. That lookup can return null, so
    // every vibration goes through a safe call.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val vibrator = ContextCompat.getSystemService(context, Vibrator::class.java)
    // Holds the coroutine of the current auto-scroll during a drag, so a new scroll is started
    // only after the previous one finishes.
    var overScrollJob by remember { mutableStateOf<Job?>(null) }
    // 拖拽能力判断条件：开启拖拽，且分组和空白部分禁止拖拽
    val canDragCondition = remember(enableDrag, getItem) {
        { item: LazyListItemInfo, _: Offset? ->
            val realItem = getItem(item.index)
            // This lambda is remembered with enableDrag and getItem as keys, so changing either
            // rebuilds it. A row can be picked up only when dragging is on and getItem maps its
            // index to a template item. So the default getItem, which returns null, disables
            // dragging, and group headers and the trailing spacer are rejected. The Offset
            // argument is ignored.
            enableDrag && realItem is CloudTransTemplateItem
        }
    }
    // 拖拽状态
    val dragDropListState = rememberDragDropListState(
        state = lazyListState,
        isItemAtOffset = canDragCondition,
        canMove = remember(getItem) {
            { from: Int, to: Int ->
                val fromItem = getItem(from)
                // A move is accepted only when both positions map to non-null template items of
                // the same trade type. For example, two PAYOUT items may swap, while PAYOUT with
                // INCOME, or any item with a group header, is refused. So no swap ever targets a
                // header.
                if (fromItem == null) {
                    false
                } else {
                    val toItem = getItem(to)
                    if (toItem == null) {
                        false
                    } else {
                        // 必须同类型且非分组才允许交换位置
                        fromItem is CloudTransTemplateItem &&
                                toItem is CloudTransTemplateItem &&
                                fromItem.type == toItem.type
                    }
                }
            }
        },
        onMove = { from, to ->
            onItemMove(from, to)
            // drop的时候震动提醒
            vibrator?.apply {
                // The device vibrates after each accepted move, once the caller's onItemMove has
                // run. Nothing happens if no Vibrator service was found.
                VibrationHelper.vibrate(this)
            }
        })
    Column(
        modifier = Modifier.background(SCThemeHolder.colors.fill.base),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 顶部主区域
        topBar()
        // 列表区域
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(weight = 1f)
                .pointerInput(Unit) {
                    // A long press must come before the drag, so ordinary flings still scroll the
                    // list. onDragStart vibrates only if the handler then reports a dragged index,
                    // meaning the press landed on a draggable row. Only a finished drag calls the
                    // caller's onDragEnd; a cancelled one just resets the handler.
                    detectDragGesturesAfterLongPress(
                        onDragStart = { offset ->
                            dragDropListState.onDragStart(offset)
                            if (dragDropListState.getDraggedIndex() != null) {
                                vibrator?.apply {
                                    VibrationHelper.vibrate(this)
                                }
                            }
                        },
                        onDrag = { change, dragAmount ->
                            change.consume()
                            dragDropListState.onDrag(dragAmount)
                            // 拖到列表边缘时自动滚动
                            if (overScrollJob?.isActive != true) {
                                // A non-zero auto-scroll offset launches a scrollBy by that
                                // amount. Because this only runs when no earlier scroll job is
                                // active, rapid drag events do not stack scroll coroutines. A zero
                                // offset launches nothing.
                                dragDropListState.calculateAutoScrollOffset()
                                    .takeIf { it != 0f }
                                    ?.let { overScrollJob = scope.launch { dragDropListState.getLazyListState().scrollBy(it) } }
                                    ?: run { overScrollJob?.cancel() }
                            }
                        },
                        onDragEnd = {
                            dragDropListState.endDrag()
                            onDragEnd()
                        },
                        onDragCancel = {
                            dragDropListState.endDrag()
                        }
                    )
                },
            state = lazyListState
        ) {
            // Keys are item hash codes, and LazyColumn needs unique keys, so no two entries may
            // share a hash code. isDragging compares this index with the dragged index, so only
            // the row at that position gets the drag offset. nextItem is null for the last entry,
            // which makes that row close its card.
            itemsIndexed(
                items = dataList,
                key = { _, item -> item.hashCode() },
            ) { index, item ->
                BookKeepingTemplateLineItem(
                    item = item,
                    dragDropListState = dragDropListState,
                    isDragging = dragDropListState.getDraggedIndex() == index,
                    nextItem = dataList.getOrNull(index + 1),
                    itemContent = itemContent
                )
            }
            // The trailing slot leaves 98dp plus the bottom system-bars inset below the last
            // entry. Its index is dataList.size, and that index also reaches getItem through the
            // drag checks.
            item {
                Spacer(modifier = Modifier.height(height = 98.dp))
                Spacer(modifier = Modifier.windowInsetsBottomHeight(insets = WindowInsets.systemBars))
            }
        }
        // 底部主区域
        bottomBar()
    }
}

/**
 * 平分宽度的文本row
 * @param item 文本列表
 * @param style 文本样式
 * @param content 内容
 */
@Composable
private fun FairTextRow(
    item: List<String>,
    style: TextStyle,
    content: @Composable (text: String, width: Dp) -> Unit,
) {
    // BoxWithConstraints provides maxWidth, the width the cells share. fillMaxWidth makes that the
    // parent's full available width.
    BoxWithConstraints(
        modifier = Modifier.fillMaxWidth(),
    ) {
        val textMeasurer = rememberTextMeasurer()
        // 宽度列表
        val measureList = item.map {
            with(LocalDensity.current) {
                textMeasurer.measure(it, style).size.width.toDp()
            }
        }
        // 剩余可分配宽度
        var maxSum = maxWidth
        // 当前未加权文字数量
        var unweightedTextSize = item.size
        // 0.dp marks a cell that has no width yet. The loops below fill in only cells that still
        // hold that value.
        val finalWidthList = Array(item.size) { 0.dp }.toMutableList()

        // 未使用最大宽度+未加权文字数量控制等分的平衡
        var changed = true
        // Any text no wider than its equal share of the remaining width keeps its natural width,
        // and that width is then subtracted from the remainder. Passes repeat until none changes.
        // Example: maxWidth 100dp, widths [20,50,60]. The first share is 33.3, so 20 is fixed,
        // leaving 80dp for two texts. Neither 50 nor 60 fits the new share of 40, so the loop
        // stops. With an empty list, no pass does anything.
        while (changed) {
            changed = false
            for (i in finalWidthList.indices) {
                if (finalWidthList[i] == 0.dp && measureList[i] <= maxSum / unweightedTextSize) {
                    finalWidthList[i] = measureList[i]
                    maxSum -= finalWidthList[i]
                    unweightedTextSize--
                    changed = true
                }
            }
        }

        // Texts that were too wide split what is left equally. In the example above, the 50dp and
        // 60dp texts each get 40dp, so the final widths are [20,40,40] and add up to maxWidth.
        for (i in finalWidthList.indices) {
            if (finalWidthList[i] == 0.dp) {
                // 剩余空间按未加权文字数量等分
                finalWidthList[i] = maxSum / unweightedTextSize
            }
        }

        // The cells are laid out left to right with the widths computed above. The content lambda
        // gets each text with its width and applies that width itself.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            item.forEachIndexed { index, s ->
                content(s, finalWidthList[index])
            }
        }
    }
}
