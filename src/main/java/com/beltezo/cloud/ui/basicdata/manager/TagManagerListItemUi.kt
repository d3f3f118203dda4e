/*
 * Builds the Compose rows of a tag manager list and the LazyColumn that holds them, with
 * long-press drag reordering. The four row styles all hand off to BaseTagItemUiComponent, which
 * owns the press tint, turns touches into taps, and picks the right-side controls from the
 * PageState. ListUiComponent reads items and page state from TagManagerVM and maps each item's
 * viewType to a row style. It wires the row callbacks to view-model calls, and a drag runs through
 * dragDropListState, which checks where it may start, how far it may go and where it may land.
 * When the drag ends, the recorded start ids go to viewModel.onDragEnd, and after layout the list
 * scrolls to any pending selection.
 */
package com.beltezo.cloud.ui.basicdata.manager

import android.os.Vibrator
import android.view.MotionEvent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.beltezo.cloud.data.Account
import com.beltezo.cloud.data.AccountType
import com.beltezo.cloud.data.TagTypeForPicker
import com.pritaro.ui.controls.BodyText
import com.pritaro.ui.controls.CheckBox
import com.pritaro.ui.controls.CheckBoxSize
import com.pritaro.ui.controls.Divider
import com.pritaro.ui.controls.LabelText
import com.pritaro.ui.controls.SmallText
import com.pritaro.ui.controls.StyledText
import com.ixterio.compose.util.ImageLoader
import com.ixterio.library.advance.dragDropList.rememberDragDropListState
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.DrawableResources
import unnamed.EditPageTracker
import unnamed.SCThemeHolder
import unnamed.TagManagerItemData as TagManagerItem
import com.pritaro.ui.utils.adaptiveColor
import unnamed.offsetEnd
import unnamed.vibrateShort

/**
 * 基础组件：统一承载标签列表项的外层容器（含按压反馈、点击、右侧编辑/排序按钮与多选框）。
 * @param modifier 外部透传 Modifier
 * @param shape 背景形状
 * @param isHidden 是否已隐藏（显示隐藏图标）
 * @param isDragging 项是否处于被拖拽状态
 * @param pageState 当前页面编辑状态
 * @param checked 当前选择状态
 * @param onClick 点击列表项内容区域回调
 * @param onEdit 点击编辑图标回调
 * @param onChecked 多选状态下选择框回调
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun BaseTagItemUiComponent(
    modifier: Modifier,
    shape: Shape,
    isHidden: Boolean,
    isDragging: Boolean,
    pageState: PageState,
    checked: Boolean,
    showRightContent: Boolean = true,
    showSortButton: Boolean = true,
    onClick: () -> Unit = {},
    onEdit: () -> Unit = {},
    onChecked: (Boolean) -> Unit,
    itemStartContent: @Composable (RowScope.() -> Unit)
) {
    // The theme colours are read once here and used to key the shared press-colour state below.
    val colors = SCThemeHolder.colors
    // One color state is shared by the content area and the edit icon, so pressing either tints
    // the whole item. It starts at the theme's normal background, starts there again when that
    // colour changes, and otherwise changes only in the touch handlers below.
    val bgColor = remember(colors.background.normal) { mutableStateOf(colors.background.normal) }
    // The 55 dp height is set before the caller's modifier is chained on, so the MOVE handler's 55
    // dp bound matches the row unless the caller resizes it.
    val sm = Modifier
        .fillMaxWidth()
        .height(55.dp)
        .then(modifier)
    // The Surface draws the shared press colour, and it lifts to 8 dp elevation only while this
    // row is the one being dragged.
    Surface(
        modifier = sm,
        shape = shape,
        color = bgColor.value,
        elevation = if (isDragging) 8.dp else 0.dp,
    ) {
        // Both touch filters in this row return this value, so they report every event they
        // receive as handled.
        val consumeTouch = true
        Row(
            modifier = Modifier
                .padding(start = 12.dp, end = 16.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val density = LocalDensity.current
            // Holds the measured width of the content area in dp. It is 0 until the first
            // onSizeChanged call, so the content max width below starts at 0 and grows after the
            // first measure.
            var rowWidth by remember { mutableStateOf(0.dp) }
            val pressedColor = SCThemeHolder.colors.background.pressed
            val normalColor = SCThemeHolder.colors.background.normal
            Row(
                modifier = Modifier
                    .weight(1f)
                    .onSizeChanged { rowWidth = with(density) { it.width.toDp() } }
                    .pointerInteropFilter { event ->
                        when (event.action) {
                            // A press tints the whole item. The tap is decided on UP by checking
                            // whether the colour is still the pressed one.
                            MotionEvent.ACTION_DOWN -> bgColor.value = pressedColor
                            // Only the vertical bounds are checked. A finger sliding sideways
                            // keeps the pressed state, and one that leaves the band from 0 to 55
                            // dp resets it. For example, a MOVE at y = -5 px sets the normal
                            // colour, so the later UP does not call onClick.
                            MotionEvent.ACTION_MOVE -> {
                                // 手指移出列表项范围时取消按压态
                                if (event.y < 0f || event.y > with(density) { 55.dp.toPx() }) {
                                    bgColor.value = normalColor
                                }
                            }
                            MotionEvent.ACTION_UP -> {
                                // This compares against the pressedColor read at composition. If
                                // the theme changed mid-press the values differ, and no click
                                // fires.
                                if (bgColor.value == pressedColor) onClick()
                                bgColor.value = normalColor
                            }
                            // CANCEL only restores the colour and never clicks.
                            MotionEvent.ACTION_CANCEL -> bgColor.value = normalColor
                        }
                        consumeTouch
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 内容区最大宽度需扣除隐藏图标与右侧间距
                val contentMaxWidth by remember(isHidden, showRightContent) {
                    // The content width is the row width minus the hidden icon (4 dp spacer plus
                    // 24 dp icon) and minus the trailing 16 dp spacer. For example, 300 dp with
                    // both shown gives 300 - 28 - 16 = 256 dp, and it is clamped at 0. The
                    // remember keys do not include rowWidth, but derivedStateOf reads that state,
                    // so width changes still recompute it.
                    derivedStateOf {
                        (rowWidth - (if (isHidden) 28.dp else 0.dp) - (if (showRightContent) 16.dp else 0.dp))
                            .coerceAtLeast(0.dp)
                    }
                }
                Row(
                    modifier = Modifier.widthIn(max = contentMaxWidth),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The caller's start content is capped at contentMaxWidth, so a long title
                    // cannot push the hidden icon out of the row.
                    itemStartContent()
                }

                // The eye icon and its spacer together take the 28 dp subtracted above.
                if (isHidden) {
                    Spacer(modifier = Modifier.width(4.dp))
                    Icon(
                        painter = painterResource(DrawableResources.Icons.eyeClose),
                        contentDescription = "隐藏Icon",
                        modifier = Modifier.size(24.dp),
                        tint = SCThemeHolder.colors.disabled.icon
                    )
                }

                // This spacer is the 16 dp subtracted above when right content is shown.
                if (showRightContent) {
                    Spacer(modifier = Modifier.width(16.dp))
                }
            }

            // NORMAL shows the edit icon and, when allowed, the sort icon. SEARCH shows only the
            // edit icon. Both multi-select states show a checkbox, and any other state shows
            // nothing on the right.
            when (pageState) {
                PageState.NORMAL -> {
                    if (showRightContent) {
                        val editPainter = painterResource(DrawableResources.Icons.edit)
                        val editPressedColor = SCThemeHolder.colors.background.pressed
                        val editNormalColor = SCThemeHolder.colors.background.normal
                        // The edit icon shares the item's bgColor, so pressing it tints the whole
                        // row, not just the icon.
                        Icon(
                            painter = editPainter,
                            contentDescription = "编辑Icon",
                            modifier = Modifier
                                .size(24.dp)
                                .pointerInteropFilter { event ->
                                    when (event.action) {
                                        // Pressing the edit icon uses the same shared colour as
                                        // the content area.
                                        MotionEvent.ACTION_DOWN -> bgColor.value = editPressedColor
                                        // Unlike the content area, UP here always calls onEdit,
                                        // because there is no pressed-colour check or MOVE bound.
                                        MotionEvent.ACTION_UP -> {
                                            bgColor.value = editNormalColor
                                            onEdit()
                                        }
                                        MotionEvent.ACTION_CANCEL -> bgColor.value = editNormalColor
                                    }
                                    consumeTouch
                                },
                            tint = SCThemeHolder.colors.icon.secondary
                        )
                        // The sort icon has no touch handler of its own. Drags starting over it
                        // are recognised in ListUiComponent by an x range near the screen's right
                        // edge.
                        if (showSortButton) {
                            Spacer(modifier = Modifier.width(16.dp))
                            Icon(
                                painter = painterResource(DrawableResources.Icons.dragSort),
                                contentDescription = "拖拽排序Icon",
                                modifier = Modifier.size(24.dp),
                                tint = SCThemeHolder.colors.icon.secondary
                            )
                        }
                    }
                }

                PageState.SEARCH -> {
                    if (showRightContent) {
                        val editPainter = painterResource(DrawableResources.Icons.edit)
                        val editPressedColor = SCThemeHolder.colors.background.pressed
                        val editNormalColor = SCThemeHolder.colors.background.normal
                        // This is the same edit icon as in NORMAL, but without a sort icon.
                        Icon(
                            painter = editPainter,
                            contentDescription = "编辑Icon",
                            modifier = Modifier
                                .size(24.dp)
                                .pointerInteropFilter { event ->
                                    when (event.action) {
                                        MotionEvent.ACTION_DOWN -> bgColor.value = editPressedColor
                                        MotionEvent.ACTION_UP -> {
                                            bgColor.value = editNormalColor
                                            onEdit()
                                        }
                                        MotionEvent.ACTION_CANCEL -> bgColor.value = editNormalColor
                                    }
                                    consumeTouch
                                },
                            tint = SCThemeHolder.colors.icon.secondary
                        )
                    }
                }

                PageState.MULTI_OPERATE, PageState.SEARCH_MULTI_OPERATE -> {
                    // The checkbox hands its reported value straight to onChecked.
                    CheckBox(CheckBoxSize.Normal, checked, { onChecked(it) })
                }

                else -> {}
            }
        }
    }
}

/**
 * 【2】子分类样式
 */
@Composable
fun ChildTagItemUiComponent(
    modifier: Modifier,
    shape: Shape,
    title: AnnotatedString,
    iconUrl: String,
    isHidden: Boolean,
    isDragging: Boolean,
    pageState: PageState,
    checked: Boolean,
    showMultiLogo: Boolean,
    onEdit: () -> Unit,
    onChecked: (Boolean) -> Unit
) {
    // A child row has no sort or right-content flags, so it uses the base defaults: right content
    // and sort icon both shown.
    BaseTagItemUiComponent(
        modifier = modifier,
        shape = shape,
        isHidden = isHidden,
        isDragging = isDragging,
        pageState = pageState,
        checked = checked,
        onClick = {
            if (pageState == PageState.NORMAL || pageState == PageState.SEARCH) {
                // In NORMAL and SEARCH, tapping the row body acts the same as the edit icon.
                onEdit()
            } else {
                // In the multi-select states a tap passes the current checked value.
                // ListUiComponent's handlers negate it with !it, so each tap flips the selection.
                onChecked(checked)
            }
        },
        onEdit = onEdit,
        onChecked = onChecked,
        itemStartContent = {
            Spacer(modifier = Modifier.width(20.dp))
            Image(
                painter = ImageLoader.loadImagePaint(iconUrl) { },
                contentDescription = "记账选项图标",
                modifier = Modifier.size(32.dp),
                contentScale = ContentScale.Crop,
            )
            Spacer(modifier = Modifier.width(8.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // With fill = false the title shrinks only when space runs short, which keeps the
                // badge beside it visible.
                BodyText(title, Modifier.weight(1f, fill = false))

                // ListUiComponent always passes false here, so the badge appears only for other
                // callers.
                if (showMultiLogo) {
                    Spacer(modifier = Modifier.width(4.dp))
                    Box(
                        modifier = Modifier
                            .width(18.dp)
                            .height(16.dp)
                            .background(Color(0xFFFEFAF6), shape = RoundedCornerShape(4.dp))
                            .border(
                                1.dp,
                                Color(0xFFFCF0E5),
                                shape = RoundedCornerShape(4.dp)
                            ),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The badge text colour comes from the theme, while its background and
                        // border use fixed colours.
                        SmallText("多", style = TextStyle(color = SCThemeHolder.colors.text.highlight))
                    }
                }
            }
        }
    )
}


/**
 * 【2】父分类样式
 */
@Composable
fun ParentTagItemUiComponent(
    modifier: Modifier,
    shape: Shape,
    title: AnnotatedString,
    iconUrl: String,
    isExpand: Boolean,
    checkedState: Boolean,
    isHidden: Boolean,
    isDragging: Boolean,
    pageState: PageState,
    showIcon: Boolean,
    showRightContent: Boolean,
    showSortButton: Boolean,
    showMultiLogo: Boolean,
    onExpand: () -> Unit,
    onEdit: () -> Unit,
    onChecked: (Boolean) -> Unit
) {
    // A row tap edits only when right content is shown in NORMAL or SEARCH, and otherwise toggles
    // expansion. ListUiComponent sets showRightContent only in NORMAL, so in SEARCH a parent tap
    // calls onExpand and no edit icon is drawn.
    BaseTagItemUiComponent(
        modifier = modifier,
        shape = shape,
        isHidden = isHidden,
        isDragging = isDragging,
        pageState = pageState,
        checked = checkedState,
        showRightContent = showRightContent,
        showSortButton = showSortButton,
        onClick = {
            if (showRightContent && (pageState == PageState.NORMAL || pageState == PageState.SEARCH)) {
                // This is the edit path, reached only with right content showing in NORMAL or
                // SEARCH.
                onEdit()
            } else {
                // This covers every other case, including the multi-select states, so tapping a
                // parent body there expands or collapses it instead of checking it.
                onExpand()
            }
        },
        onEdit = onEdit,
        onChecked = onChecked,
        itemStartContent = {
            Icon(
                painter = painterResource(DrawableResources.Icons.arrow),
                contentDescription = "展开/折叠 箭头Icon",
                modifier = Modifier
                    .size(12.dp)
                    .rotate(if (isExpand) 0f else -180f)
                    .composed {
                        // 无水波纹点击
                        Modifier.clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            enabled = true,
                        ) { onExpand() }
                    },
                tint = SCThemeHolder.colors.icon.secondary
            )
            Spacer(modifier = Modifier.width(8.dp))
            if (showIcon) {
                // The icon and its trailing spacer are added only when showIcon is true, and
                // ListUiComponent always passes true.
                Image(
                    painter = ImageLoader.loadImagePaint(iconUrl) { },
                    contentDescription = "记账选项图标",
                    modifier = Modifier.size(32.dp),
                    contentScale = ContentScale.Crop,
                )
                // This spacer keeps the title 8 dp away from the icon, matching the gap after the
                // arrow.
                Spacer(modifier = Modifier.width(8.dp))
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // StyledText with the primary text colour sets parent titles apart from the
                // BodyText used for children.
                StyledText(
                    title,
                    Modifier.weight(1f, fill = false),
                    TextStyle(color = SCThemeHolder.colors.text.primary)
                )

                // ListUiComponent always passes false for parents as well.
                if (showMultiLogo) {
                    Spacer(modifier = Modifier.width(4.dp))
                    Box(
                        modifier = Modifier
                            .width(18.dp)
                            .height(16.dp)
                            .background(Color(0xFFFEFAF6), shape = RoundedCornerShape(4.dp))
                            .border(
                                1.dp,
                                Color(0xFFFCF0E5),
                                shape = RoundedCornerShape(4.dp)
                            ),
                        contentAlignment = Alignment.Center,
                    ) {
                        // This badge is the same one drawn in ChildTagItemUiComponent.
                        SmallText("多", style = TextStyle(color = SCThemeHolder.colors.text.highlight))
                    }
                }
            }
        }
    )

    // PART：分割线
    if (isExpand) {
        // The divider is drawn outside the Surface, under the row, so it sits within the same list
        // item only while the parent is expanded.
        Divider()
    }
}

/**
 * 【3】标题
 */
@Composable
fun TitleTagItemUiComponent(
    modifier: Modifier,
    shape: Shape,
    title: AnnotatedString,
    isHidden: Boolean,
    isDragging: Boolean,
    pageState: PageState,
    checked: Boolean,
    onChecked: (Boolean) -> Unit
) {
    // No onClick or onEdit is passed, so tapping a title row only flashes the press colour. In
    // NORMAL the base still draws its default edit and sort icons, and their edit callback is
    // empty.
    BaseTagItemUiComponent(
        modifier = modifier,
        shape = shape,
        isHidden = isHidden,
        isDragging = isDragging,
        pageState = pageState,
        checked = checked,
        onChecked = onChecked,
        itemStartContent = {
            Spacer(modifier = Modifier.width(4.dp))
            BodyText(title)
        }
    )
}


/**
 * 【4】简单样式
 */
@Composable
fun SimpleTagItemUiComponent(
    modifier: Modifier,
    shape: Shape,
    title: AnnotatedString,
    isHidden: Boolean,
    isDragging: Boolean,
    pageState: PageState,
    checked: Boolean,
    onEdit: () -> Unit,
    onChecked: (Boolean) -> Unit
) {
    // The row tap goes to onEdit, while the base's edit-icon callback keeps its empty default. In
    // multi-select states this row also shows a checkbox wired to the caller's onChecked.
    BaseTagItemUiComponent(
        modifier = modifier,
        shape = shape,
        isHidden = isHidden,
        isDragging = isDragging,
        pageState = pageState,
        checked = checked,
        onClick = onEdit,
        onChecked = onChecked,
        itemStartContent = {
            Spacer(modifier = Modifier.width(4.dp))
            Image(
                painter = ImageLoader.loadImagePaint(null) { },
                contentDescription = "记账选项图标",
                modifier = Modifier.size(32.dp),
                contentScale = ContentScale.Crop,
            )
            Spacer(modifier = Modifier.width(8.dp))
            BodyText(title)
        }
    )
}

/**
 * 【4】整体列表
 */
@Composable
fun ColumnScope.ListUiComponent(
    viewModel: TagManagerVM,
    pageLogUtils: EditPageTracker,
    onMove: (Int, Int) -> Unit,
    onEditTag: (TagManagerItem) -> Unit,
    onAddSubTag: (TagManagerItem) -> Unit,
) {
    // uiState is read through the State delegate, so the drag lambdas below see the current items
    // and page state each time they run.
    val uiState by viewModel.pageState.collectAsState()
    val coroutineScope = rememberCoroutineScope()
    // This is the raw density factor, used to turn dp offsets into pixels in the drag checks.
    val density = LocalDensity.current.density
    // The vibrator may be null, and every use is null-safe.
    val vibrator = ContextCompat.getSystemService(LocalContext.current, Vibrator::class.java)
    // The same LazyListState drives both the LazyColumn and the drag-drop state, so drag offsets
    // and scrolling refer to one layout.
    val listState = rememberLazyListState()
    // 拖拽起点的 (父 id, 自身 id)
    var movingFromIdPair: Pair<String, String>? = null

    // The callbacks are passed in order: whether an item may start dragging, how to limit a drag
    // delta, whether a move from one index to another is allowed, and what to do once a move
    // happens.
    val dragDropListState = rememberDragDropListState(
        listState,
        { item, offset ->
            // 仅允许在右侧排序图标区域内开始拖拽
            val inSortArea = if (offset != null) {
                // The touch must fall between 16 dp inside the item's top and 16 dp inside its
                // offsetEnd(), and horizontally between 50 dp and 26 dp from screenWidth. At
                // density 3 that is x from screenWidth - 150 to screenWidth - 78 px.
                val inRow = offset.y in (item.offset + 16 * density)..(item.offsetEnd() - 16 * density)
                inRow && offset.x in (screenWidth - 50 * density)..(screenWidth - 26 * density)
            } else {
                // With no touch offset, the area check passes and only the type checks decide.
                true
            }
            // An index outside the current items refuses the drag.
            val tag = uiState.items.getOrNull(item.index) ?: return@rememberDragDropListState false
            // For account tag types, parent rows can never be dragged.
            if ((viewModel.tagType == TagTypeForPicker.Account || viewModel.tagType == TagTypeForPicker.SubAccount) &&
                tag.viewType == ListItemViewType.VIEW_PARENT
            ) {
                return@rememberDragDropListState false
            }
            // Dragging is allowed only on the NORMAL page. The first accepted check on a parent
            // calls expandAll(false) before the drag is recorded.
            val isDraggableType = if (inSortArea && uiState.pageState == PageState.NORMAL) {
                if (movingFromIdPair == null && tag.viewType == ListItemViewType.VIEW_PARENT) {
                    viewModel.expandAll(false)
                }
                // Only parent and child rows can be dragged, so titles and add rows cannot.
                tag.viewType == ListItemViewType.VIEW_PARENT || tag.viewType == ListItemViewType.VIEW_CHILD
            } else {
                false
            }
            val canDrag = inSortArea && isDraggableType
            // The parent and own ids are recorded only once per drag, so later checks in the same
            // drag keep its starting position.
            if (canDrag && movingFromIdPair == null) {
                movingFromIdPair = Pair(tag.parentId, tag.id)
            }
            canDrag
        },
        { item, delta ->
            // 最后一项不能拖出列表底部
            if (item.index == listState.layoutInfo.totalItemsCount - 1) {
                // The downward delta is capped so the item's end stays 8 dp above the viewport
                // end. For example, viewport end 2000, offsetEnd 1900 and density 2 give a cap of
                // 84 px, so a delta of 120 becomes 84. Negative deltas pass unchanged.
                delta.coerceAtMost(listState.layoutInfo.viewportEndOffset - item.offsetEnd() - 8 * density)
            } else {
                delta
            }
        },
        { from, to ->
            val fromItem = uiState.items.getOrNull(from) ?: return@rememberDragDropListState false
            // If either index is outside the items, the move is refused without a tip.
            val toItem = uiState.items.getOrNull(to) ?: return@rememberDragDropListState false
            val fromType = fromItem.viewType
            val toType = toItem.viewType
            // For accounts, moving onto a parent is refused. So is moving a typed account onto an
            // untyped one or one of another group, and each refusal shows the limit tip. An
            // account whose own type is null is checked only against parent targets.
            if (viewModel.tagType == TagTypeForPicker.Account) {
                val fromAccountType = (fromItem.data as? Account)?.type?.let { AccountType.fromValue(it) }
                val toAccountType = (toItem.data as? Account)?.type?.let { AccountType.fromValue(it) }
                // 账户只能在同组内移动
                if (toType == ListItemViewType.VIEW_PARENT ||
                    fromAccountType != null && (toAccountType == null || !fromAccountType.isSameGroup(toAccountType))
                ) {
                    viewModel.showMoveLimitTip(true)
                    return@rememberDragDropListState false
                }
            }
            // A parent may only swap with another parent. A child is refused over a collapsed
            // parent, over any parent when moving up, and over an add row when moving down. For
            // example, from 3 to 5 onto another child is allowed. Every other item type is
            // refused.
            when (fromType) {
                ListItemViewType.VIEW_PARENT -> toType == ListItemViewType.VIEW_PARENT
                ListItemViewType.VIEW_CHILD -> !(
                    !toItem.isExpand && toType == ListItemViewType.VIEW_PARENT ||
                        if (from > to) toType == ListItemViewType.VIEW_PARENT else toType == ListItemViewType.VIEW_ADD_CONTENT
                    )
                else -> false
            }
        },
        { from, to ->
            onMove(from, to)
            // Each accepted move is reported to the caller and confirmed with a short vibration.
            vibrator?.vibrateShort()
        },
    )

    // This holds the auto-scroll job, so that only one scroll runs at a time while dragging near
    // an edge.
    var overScrollJob by remember { mutableStateOf<Job?>(null) }

    // The Unit key keeps this gesture detector running across recompositions instead of restarting
    // it.
    val dragModifier = Modifier.pointerInput(Unit) {
        detectDragGesturesAfterLongPress(
            onDragStart = { offset ->
                dragDropListState.onDragStart(offset, coroutineScope)
                vibrator?.vibrateShort()
            },
            onDragEnd = {
                movingFromIdPair?.let { viewModel.onDragEnd(it, pageLogUtils) }
                movingFromIdPair = null
                dragDropListState.onDragInterrupted()
            },
            onDragCancel = {
                movingFromIdPair = null
                dragDropListState.onDragInterrupted()
            },
            onDrag = { change, dragAmount ->
                change.consume()
                dragDropListState.onDrag(dragAmount)
                if (overScrollJob?.isActive != true) {
                    // A new scroll is computed only when no scroll job is active. A non-zero
                    // result scrolls the list by that amount, and zero cancels the stored job.
                    val overScroll = dragDropListState.checkForOverScroll()
                    if (overScroll != 0f) {
                        overScrollJob = coroutineScope.launch {
                            dragDropListState.lazyListState.scrollBy(overScroll)
                        }
                    } else {
                        overScrollJob?.cancel()
                    }
                }
            }
        )
    }

    // height(0.dp) with weight(1f) gives the list the column's remaining height, whatever its
    // content size.
    LazyColumn(
        modifier = Modifier
            .height(0.dp)
            .weight(1f)
            .padding(horizontal = 10.dp)
            .then(dragModifier)
            .fillMaxWidth(),
        state = listState,
    ) {
        // Parents show their edit and sort controls only on the NORMAL page.
        val isNormal = uiState.pageState == PageState.NORMAL
        val bottomShape = RoundedCornerShape(bottomEnd = 12.dp, bottomStart = 12.dp)
        val list = uiState.items
        // Keys are item ids, and LazyColumn rejects duplicate keys, so ids must be unique across
        // the list.
        itemsIndexed(
            items = list,
            key = { _, item ->
                item.id
            }
        ) { index, item ->
            val isDragging = dragDropListState.draggingIndex == index
            // Parents, children and add rows have their own styles, and every other viewType is
            // drawn as a title row.
            when (item.viewType) {
                // PART：父分类样式
                ListItemViewType.VIEW_PARENT -> ParentTagItemUiComponent(
                    modifier = Modifier,
                    shape = RoundedCornerShape(0.dp),
                    title = item.title,
                    iconUrl = item.iconUrl,
                    isExpand = item.isExpand,
                    checkedState = item.isChecked,
                    isHidden = item.isHidden,
                    isDragging = isDragging,
                    pageState = uiState.pageState,
                    showIcon = true,
                    showRightContent = isNormal,
                    showSortButton = isNormal,
                    showMultiLogo = false,
                    onExpand = { viewModel.updateItemState(item.id) },
                    onEdit = { onEditTag(item) },
                    onChecked = { viewModel.updateCountAndActualSelect(item.id, !it) }
                )

                // PART：子分类样式
                ListItemViewType.VIEW_CHILD -> ChildTagItemUiComponent(
                    modifier = Modifier,
                    shape = RoundedCornerShape(0.dp),
                    title = item.title,
                    iconUrl = item.iconUrl,
                    isHidden = item.isHidden,
                    isDragging = isDragging,
                    pageState = uiState.pageState,
                    checked = item.isChecked,
                    showMultiLogo = false,
                    onEdit = { onEditTag(item) },
                    onChecked = { viewModel.updateCountAndActualSelect(item.id, !it) },
                )

                // PART：新增子分类
                ListItemViewType.VIEW_ADD_CONTENT -> SimpleTagItemUiComponent(
                    modifier = Modifier,
                    shape = bottomShape,
                    title = item.title,
                    isHidden = false,
                    isDragging = isDragging,
                    pageState = uiState.pageState,
                    checked = false,
                    onEdit = {
                        pageLogUtils.logAddSubTag()
                        onAddSubTag(item)
                    },
                    onChecked = {}
                )

                // PART：标题
                else -> TitleTagItemUiComponent(
                    modifier = Modifier,
                    shape = RoundedCornerShape(0.dp),
                    title = item.title,
                    isHidden = item.isHidden,
                    isDragging = isDragging,
                    pageState = uiState.pageState,
                    checked = item.isChecked,
                    onChecked = { viewModel.updateCountAndActualSelect(item.id, !it) }
                )
            }
        }
        // The trailing 40 dp spacer is a list item too, so it counts in
        // layoutInfo.totalItemsCount.
        item { Spacer(modifier = Modifier.height(40.dp)) }
    }

    // 处理滚动位置
    val selection = viewModel.getSelection()
    // A pending selection id is looked up in the current items. If it is not found, nothing
    // scrolls and the selection stays set for a later composition.
    if (!selection.isNullOrEmpty()) {
        val selectInnerIndex = uiState.items.indexOfFirst { it.id == viewModel.getSelection() }
        selectInnerIndex.takeIf { it >= 0 }?.let { index ->
            LaunchedEffect(selection, index) {
                listState.animateScrollToItem(index)
                viewModel.setSelection(null)
            }
        }
    }
}

/**
 * This preview checks the badge layout inside a 50 dp row.
 */
@Preview(showBackground = true, widthDp = 120)
@Composable
fun RightPriorityRowPreview() {
    Row(
        modifier = Modifier.width(50.dp), // 限制总宽度为50dp
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // With weight(1f, fill = false), the long label shrinks to whatever width is left, so the
        // fixed 18 dp badge stays visible.
        LabelText(
            "北冥有鱼其名为鲲，鲲之大不知其几千里也",
            Modifier.weight(1f, fill = false), // 左侧可伸缩
            TextStyle(color = SCThemeHolder.colors.text.secondary)
        )
        Spacer(modifier = Modifier.width(4.dp))
        // The preview badge runs its colours through adaptiveColor, while the list rows use the
        // same colours unchanged.
        Box(
            modifier = Modifier.width(18.dp)
                .height(16.dp)
                .background(adaptiveColor(Color(0xFFFEFAF6)), shape = RoundedCornerShape(4.dp))
                .border(1.dp, adaptiveColor(Color(0xFFFCF0E5)), shape = RoundedCornerShape(4.dp)),
            contentAlignment = Alignment.Center,
        ) {
            SmallText("多", style = TextStyle(color = SCThemeHolder.colors.text.highlight))
        }
    }
}
