/*
 * Renders an editor where the user reorders, removes and adds the modules of a home page, shows or
 * hides its top navigation bar, and saves the result; all state comes from the view model's
 * uiStateFlow, and every action is sent back to the view model. EditModuleScreen hands off to
 * EditModuleScaffold, which shows exactly one of four bodies: loading, no network, app upgrade
 * required, or the editor with an add-module footer. A saving overlay or a save-confirmation
 * dialog can be drawn on top of any of them. In EditModuleContent the list always has the top bar
 * preview at index 0, one item per module config, and a trailing spacer, so list indices are
 * module indices plus one. ModuleView draws each module with a slide-out remove button, and the
 * view model's prepareRemoveModuleConfig lets at most one module keep that button open.
 */
package com.ixterio.cometengine.ui.screen

import android.os.Vibrator
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.core.content.ContextCompat
import com.pritaro.ui.controls.SuiPrimaryTextButton
import com.pritaro.ui.controls.floatingLoadingAnim
import com.ixterio.cometengine.R
import com.ixterio.cometengine.core.runtime.rememberDragDropListState
import com.ixterio.cometengine.parser.node.card.BarItemNode
import com.ixterio.cometengine.parser.node.card.CardNode
import com.ixterio.cometengine.parser.node.card.ListNode
import com.ixterio.cometengine.parser.node.card.TopNavigationBarNode
import com.ixterio.cometengine.parser.node.composite.ModuleNode
import com.ixterio.cometengine.ui.components.CulBaseTopAppBar
import com.ixterio.cometengine.ui.components.ModuleHeader
import com.ixterio.cometengine.ui.components.SimpleDialog
import com.ixterio.cometengine.ui.components.TopNavigationBarWithIndicator
import com.ixterio.cometengine.ui.components.card.ExceptionCard
import com.ixterio.compose.ext.coloredShadow
import com.ixterio.cometengine.ui.holder.EmptyDataPlaceHolderCard
import com.ixterio.cometengine.ui.viewmodel.EditModuleVM
import com.ixterio.cometengine.ui.viewmodel.ModuleCulVM
import com.ixterio.cometengine.util.ext.alphaClick
import com.ixterio.cometengine.util.ext.noRippleClickable
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import unnamed.AppWidgetDimens
import unnamed.CometLogger
import unnamed.CulEngineThemeColors
import unnamed.CulIcons
import unnamed.EmptyImageRes
import unnamed.ModuleConfig
import unnamed.offsetEnd
import unnamed.pxToDp
import unnamed.removeBackgroundColor
import unnamed.withDarkenColor as themedColor
import unnamed.vibrateShort

@Composable
fun EditModuleScreen(
    editModuleVM: EditModuleVM,
) {
    // Only delegates; the screen itself keeps no state.
    EditModuleScaffold(editModuleVM)
}

@Composable
private fun EditModuleContent(vm: EditModuleVM) {
    // Gesture callbacks are not coroutines, so overscroll scrolling is launched in this
    // composition-bound scope.
    val coroutineScope = rememberCoroutineScope()
    // Raw pixels per dp, used to turn dp paddings into px for the drag hit-test and scroll clamps;
    // for example, the 12.dp top padding becomes 24px at density 2.
    val density = LocalDensity.current.density
    val context = LocalContext.current
    // Multiplied by density to give the right edge of the horizontal hit region in px.
    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    val uiState by vm.uiStateFlow.collectAsState()
    // May be null, so every vibration call is null-safe.
    val vibrator = ContextCompat.getSystemService(context, Vibrator::class.java)
    // Holds the current overscroll scroll so that a new one starts only after the previous one
    // ends, which keeps scrolls from piling up on every drag event.
    var overScrollJob by remember { mutableStateOf<Job?>(null) }
    val contentTopPadding = 12.dp
    val lazyListState = rememberLazyListState()
    // Wires three callbacks into the drag state: a filter that decides which item may be grabbed,
    // a clamp on auto-scroll amounts, and the swap that runs when the dragged item crosses
    // another.
    val dragDropListState = rememberDragDropListState(
        lazyListState,
        filter@{ itemInfo, offset ->
            val filterPositionInCertainRegion = offset?.let {
                // A null offset skips the region test (the elvis gives true); otherwise the
                // pointer must lie inside the item's vertical span and inside the horizontal
                // padding.
                val horizontalPaddingPx = AppWidgetDimens.smallPaddingValue.value * density
                // Item bounds are shifted down by the top content padding in px before they are
                // compared with the pointer y; for example, an item at offset 100 with density 2
                // gives top = 124.
                val top = itemInfo.offset + contentTopPadding.value * density
                val bottom = itemInfo.offsetEnd() + contentTopPadding.value * density
                val moveWithinVerticalScrollBounds = it.y in top..bottom
                val moveWithinHorizontalBounds =
                    it.x in horizontalPaddingPx..(screenWidthDp * density - horizontalPaddingPx)
                moveWithinVerticalScrollBounds && moveWithinHorizontalBounds
            } ?: true
            // Item 0 is the top bar preview, the modules follow it
            val isModuleItem =
                (itemInfo.index in 1 until (uiState.moduleConfigList.size + 1)) && itemInfo.size > 0
            return@filter filterPositionInCertainRegion && isModuleItem
        },
        { targetItem, scrollAmount ->
            when {
                // Target index 1 is the first module, so an upward scroll is limited; for example,
                // with viewport start 0, item offset 50 and density 2, amounts below -34 become
                // -34.
                targetItem.index - 1 == 0 -> scrollAmount.coerceAtLeast(lazyListState.layoutInfo.viewportStartOffset - targetItem.offset + 8 * density)
                // The last module sits at totalItemsCount - 2 because the spacer is last; with 3
                // modules that is index 3 of 5, and downward scroll is capped at viewportEnd -
                // itemEnd - 8dp.
                targetItem.index == lazyListState.layoutInfo.totalItemsCount - 1 - 1 -> scrollAmount.coerceAtMost(lazyListState.layoutInfo.viewportEndOffset - targetItem.offsetEnd() - 8 * density)
                else -> scrollAmount
            }
        },
        { from, to ->
            vm.swapModule(from - 1, to - 1)
            // from and to are list indices, so both drop by one to address moduleConfigList; the
            // short vibration confirms each swap.
            vibrator?.vibrateShort()
        },
    )
    LazyColumn(
        modifier = Modifier
            .pointerInput(Unit) {
                // Reordering starts only after a long press, so ordinary vertical swipes still
                // scroll the list.
                detectDragGesturesAfterLongPress(
                    onDragStart = { offset ->
                        if (uiState.prepareRemoveModuleConfig != null) {
                            // Any open remove button is dismissed before dragging, so a module is
                            // never dragged while its remove button is showing.
                            vm.onPrepareRemove(null)
                        }
                        dragDropListState.onDragStart(offset)
                        vibrator?.vibrateShort()
                    },
                    onDragEnd = {
                        dragDropListState.stopDragging()
                    },
                    onDragCancel = {
                        dragDropListState.stopDragging()
                    },
                    onDrag = { change, dragAmount ->
                        change.consume()
                        dragDropListState.onDrag(dragAmount)
                        if (overScrollJob?.isActive != true) {
                            // Overscroll is measured only when no scroll job is active; a nonzero
                            // delta near the list edge launches a scroll of that amount.
                            val overScroll = dragDropListState.calculateOverscrollDelta()
                            if (overScroll != 0f) {
                                overScrollJob = coroutineScope.launch {
                                    dragDropListState.lazyListState.scrollBy(overScroll)
                                }
                            } else {
                                overScrollJob?.cancel()
                            }
                        }
                    },
                )
            }
            .background(CulEngineThemeColors.colors.pageBackground)
            .fillMaxSize(),
        state = lazyListState,
        contentPadding = PaddingValues(top = contentTopPadding),
        verticalArrangement = Arrangement.spacedBy(24.dp),
    ) {
        // The item exists even when there is no top bar node, which keeps the preview at index 0
        // and the offset of one for every module index.
        item {
            uiState.topNavigationBarNode?.let {
                TopBarPreview(vm, it, vm.ensureBarItems(it))
            }
        }
        // Keying by id lets Compose keep each module's saved state (height, remove button) with
        // its config when swap reorders the list.
        itemsIndexed(uiState.moduleConfigList, key = { _, moduleConfig -> moduleConfig.id }) { index, moduleConfig ->
            val isDragging = dragDropListState.draggedItemIndex == index + 1
            // A module whose flow has not yet produced a node emits nothing, so its item has zero
            // size and the drag filter rejects it.
            val moduleNode = moduleConfig.culConfig.moduleFlow.collectAsState().value ?: return@itemsIndexed
            Box(
                modifier = Modifier
                    .zIndex(if (isDragging) 1f else 0f)
                    .graphicsLayer {
                        // Only the dragged item follows the finger; a null drag offset leaves it
                        // in place. zIndex above keeps it drawn over its neighbours.
                        translationY = if (isDragging) dragDropListState.processDragOffsetY() ?: 0f else 0f
                    },
            ) {
                ModuleView(
                    vm = vm,
                    node = moduleNode,
                    culVM = moduleConfig.culConfig,
                    moduleConfig = moduleConfig,
                    isDragging = isDragging,
                )
            }
        }
        // Trailing spacer; it is the last list item, which the last-module scroll clamp relies on.
        item {
            Spacer(Modifier.height(24.dp))
        }
    }
    // True only while the list scrolls with a removal pending; derivedStateOf reruns the effect
    // below only when this value flips.
    val autoHidePrepareRemoveModule by remember {
        derivedStateOf { lazyListState.isScrollInProgress && uiState.prepareRemoveModuleConfig != null }
    }
    LaunchedEffect(key1 = autoHidePrepareRemoveModule) {
        // Scrolling closes any open remove button by clearing the pending module in the view
        // model.
        if (autoHidePrepareRemoveModule) vm.onPrepareRemove(null)
    }
}

@Composable
private fun EditModuleScaffold(vm: EditModuleVM) {
    // The branches below are checked in order, so loading or upgrading hides the no-network and
    // upgrade-app states.
    val uiState by vm.uiStateFlow.collectAsState()
    Scaffold(topBar = { EditModuleToolBar(vm) }) { paddings ->
        Box(
            Modifier.padding(paddings),
        ) {
            if (uiState.loading || uiState.upgrading) {
                Box(
                    Modifier
                        .fillMaxSize()
                        .background(CulEngineThemeColors.colors.surfaceBackground)
                        .padding(bottom = 44.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // One spinner serves both busy states; only its label changes when upgrading.
                    floatingLoadingAnim(if (uiState.upgrading) "账本升级中..." else "加载中...")
                }
            } else if (uiState.noNetwork) {
                // The placeholder's button retries by reloading everything.
                EmptyDataPlaceHolderCard(
                    Modifier
                        .fillMaxSize()
                        .padding(top = 69.dp),
                    EmptyImageRes.noNetworkImage,
                    "无网络",
                    "请检查网络并再次刷新",
                    "刷新",
                ) { vm.reloadAll() }
            } else if (uiState.needUpgradeApp) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(CulEngineThemeColors.colors.surfaceBackground),
                    contentAlignment = Alignment.Center,
                ) {
                    // Dismissing does nothing, so the user must choose: the positive button calls
                    // onBackClick and the negative one exits the editor.
                    SimpleDialog(
                        onDismissRequest = {},
                        title = "版本更新",
                        contentText = "当前APP版本过低，需要更新APP版本才能使用这个账本哦~",
                        positiveText = "立即更新",
                        positiveAction = { vm.onBackClick() },
                        negativeText = "我知道了",
                        negativeAction = { vm.exitEditor() },
                    )
                }
            } else {
                // The content takes all height left over by the fixed-height footer.
                Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top) {
                    Box(
                        modifier = Modifier.weight(1f),
                    ) {
                        EditModuleContent(vm)
                    }
                    // The footer's add action always passes true to the view model.
                    FooterAddModule { vm.onBottomAddModule(true) }
                }
            }
            // Drawn after the body in the same Box, so it sits on top; the empty click handler
            // absorbs taps while the config saves.
            if (uiState.configSaving) {
                Box(
                    Modifier
                        .fillMaxSize()
                        .noRippleClickable { }
                        .padding(bottom = 44.dp),
                    contentAlignment = Alignment.Center,
                ) { floatingLoadingAnim("保存中...") }
            } else if (uiState.showConfirmSaveDialog.first) {
                // The pair's first value shows the dialog and its second is handed back unchanged
                // on cancel; the dialog never shows while saving.
                SimpleDialog(
                    onDismissRequest = {},
                    contentText = "保存当前首页配置",
                    positiveText = "确定",
                    positiveAction = { vm.confirmSaveConfig() },
                    negativeText = "取消",
                    negativeAction = { vm.cancelSaveConfig(uiState.showConfirmSaveDialog.second) },
                )
            }
        }
    }
}

@Composable
private fun EditModuleToolBar(vm: EditModuleVM) {
    // The back button is disabled while saving, and Save appears only when the scaffold shows the
    // editor body.
    val uiState by vm.uiStateFlow.collectAsState()
    CulBaseTopAppBar(
        title = "自定义账本首页",
        textStyle = TextStyle(
            color = CulEngineThemeColors.colors.titleColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        ),
        leftContent = {
            Image(
                painter = painterResource(CulIcons.CommonIcons.back),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .alphaClick(enabled = !uiState.configSaving) { vm.exitEditor() },
                colorFilter = ColorFilter.tint(CulEngineThemeColors.colors.titleColor),
            )
        },
        rightContent = {
            if (!uiState.loading && !uiState.noNetwork && !uiState.needUpgradeApp && !uiState.upgrading) {
                SuiPrimaryTextButton(
                    text = "保存",
                    modifier = Modifier.size(60.dp, 30.dp),
                    enabled = !uiState.configSaving,
                    textStyle = TextStyle(color = Color.White, fontSize = 14.sp),
                    onClick = vm::saveBtnClick,
                )
            }
        },
        backgroundColor = CulEngineThemeColors.colors.surfaceBackground,
        titleForceAlignmentCenter = false,
    )
}

@Composable
private fun FooterAddModule(onAction: () -> Unit) {
    // Of the 74dp height, 16dp is bottom padding and the button's 8dp vertical padding takes 16dp
    // more, leaving it 42dp tall.
    Column(
        Modifier
            .fillMaxWidth()
            .height(74.dp)
            .coloredShadow(Color(0xFF000000), 0.06f)
            .background(CulEngineThemeColors.colors.cardBackground)
            .padding(bottom = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        SuiPrimaryTextButton(
            text = "添加模块",
            modifier = Modifier
                .padding(horizontal = 40.dp, vertical = 8.dp)
                .fillMaxSize(),
            onClick = onAction,
        )
    }
}

@Composable
internal fun ModuleView(
    vm: EditModuleVM,
    node: ModuleNode,
    culVM: ModuleCulVM,
    moduleConfig: ModuleConfig,
    isDragging: Boolean,
) {
    val uiState by vm.uiStateFlow.collectAsState()
    // When the node hides itself, nothing is emitted and the list item has zero height.
    if (!node.showModule(culVM)) return
    val density = LocalDensity.current.density
    // rememberSaveable keeps the measured height, the capped flag and the remove-button state
    // across configuration changes.
    var isInMaxHeight by rememberSaveable { mutableStateOf(false) }
    var moduleHeightPx by rememberSaveable { mutableStateOf(0) }
    var prepareRemoving by rememberSaveable { mutableStateOf(false) }
    Box {
        // Slides the card 54dp left, the width of the remove button, over 300ms.
        val offsetAnim by animateIntAsState(
            targetValue = if (prepareRemoving) 54 else 0,
            animationSpec = tween(300, easing = FastOutSlowInEasing)
        )
        // The card is capped at 350dp, and its content scrolls inside when taller; the negative x
        // offset moves it left as the button is revealed.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 350.dp)
                .padding(horizontal = AppWidgetDimens.smallPaddingValue)
                .shadow(if (isDragging) 8.dp else 0.dp, RoundedCornerShape(8.dp), clip = true)
                .offset(x = -offsetAnim.dp),
            contentAlignment = Alignment.BottomStart,
        ) {
            Column(
                modifier = Modifier
                    .onGloballyPositioned {
                        moduleHeightPx = it.size.height
                        // Compares the measured height, converted to whole dp, with the 350dp cap;
                        // for example, 962px at density 2.75 is 349.8, which rounds to 350, so the
                        // card counts as capped.
                        isInMaxHeight = (it.size.height / density).roundToInt() == 350
                    }
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                ModuleHeader(title = node.displayName) {
                    // The summary icon appears only when the screen allows replacing the summary
                    // picture and this module has a summary card.
                    if (uiState.canReplaceSummaryPicture && node.hasSummaryCard) {
                        Image(
                            painter = painterResource(CulIcons.AssistIcons.moduleSummary),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(end = 12.dp)
                                .size(24.dp)
                                .alphaClick { vm.resetModuleSelection() },
                            colorFilter = ColorFilter.tint(CulEngineThemeColors.colors.iconColor),
                        )
                    }
                    Image(
                        painter = painterResource(CulIcons.AssistIcons.moduleMore),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        colorFilter = ColorFilter.tint(CulEngineThemeColors.colors.iconColor),
                    )
                }
                // A module that is not normal shows its exception message instead of its children.
                if (node.isNormal()) {
                    for (index in node.children.indices) {
                        val childNode = node.children[index]
                        CometLogger.debug("EditModuleScreen", "cur moduleChildNode: " + childNode.tagName())
                        when (childNode) {
                            is CardNode -> {
                                childNode.BuildView(culVM)
                                // Card dividers go between children, never after the last one.
                                if (index != node.children.size - 1) {
                                    childNode.BuildDivider()
                                }
                            }

                            is ListNode -> {
                                childNode.BuildView(culVM)
                                if (index != node.children.size - 1) {
                                    // For lists the divider is requested through the node's
                                    // showLastDivider flag instead of a separate divider call.
                                    childNode.showLastDivider = true
                                }
                            }
                        }
                    }
                } else {
                    ExceptionCard(node.getExceptionMsg())
                }
            }
            // When the card is capped, a 48dp gradient drawn at the bottom (the Box aligns
            // BottomStart) shows that the content scrolls.
            if (isInMaxHeight) {
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .background(
                            Brush.verticalGradient(
                                listOf(
                                    themedColor(Color(0x12FBFBFB), Color(0x121E1F25)),
                                    themedColor(Color(0xFFFFFEFE), Color(0xFF1E1F25)),
                                ),
                            ),
                        ),
                )
            }
            // The reveal layer exists while the slide is not back at zero; it matches the card's
            // measured height, and a tap or horizontal drag on it closes the button.
            if (offsetAnim > 0) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(moduleHeightPx.pxToDp())
                        .offset(x = 54.dp)
                        .pointerInput(Unit) {
                            detectTapGestures(
                                onTap = {
                                    prepareRemoving = false
                                }
                            )
                        }
                        .pointerInput(Unit) {
                            detectHorizontalDragGestures(
                                onHorizontalDrag = { _, _ ->
                                    prepareRemoving = false
                                }
                            )
                        },
                    contentAlignment = Alignment.CenterEnd,
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(54.dp)
                            .alphaClick { vm.onRemoveModule(moduleConfig) }
                            .background(removeBackgroundColor),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(text = "移除", fontSize = 14.sp, color = Color.White)
                    }
                }
            }
        }
        // The corner remove icon shows only when the card is at rest: not removing, the slide
        // finished, and not being dragged. It is shifted 6dp right and 8dp up from the top-start
        // corner.
        if (!prepareRemoving && offsetAnim == 0 && !isDragging) {
            Image(
                painter = painterResource(R.drawable.ic_module_remove),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .offset(6.dp, (-8).dp)
                    .alphaClick {
                        // The local flag starts the slide, and telling the view model lets every
                        // other module close its own button through the effect below.
                        prepareRemoving = true
                        vm.onPrepareRemove(moduleConfig)
                    },
            )
        }
    }
    LaunchedEffect(key1 = uiState.prepareRemoveModuleConfig) {
        // Any other pending module, or none (set on scroll or drag start), closes this module's
        // button.
        if (uiState.prepareRemoveModuleConfig != moduleConfig) {
            prepareRemoving = false
        }
    }
}

@Composable
internal fun TopBarPreview(
    vm: EditModuleVM,
    node: TopNavigationBarNode,
    list: List<BarItemNode>,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(0.dp, RoundedCornerShape(8.dp), clip = true)
            .animateContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Read once per composition, so the toggle icon, its click value and the body below all
        // agree.
        val hideBar = node.hideBar()
        // The toggle icon shows the action it performs, show when hidden and hide when visible,
        // and sends the inverse of hideBar; the search icon opens the top bar editor with true.
        ModuleHeader(
            title = "顶部导航栏",
            rightContent = {
                Image(
                    painter = painterResource(if (hideBar) CulIcons.AssistIcons.topBarShow else CulIcons.AssistIcons.topBarHide),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 12.dp)
                        .size(24.dp)
                        .alphaClick { vm.topBarUpdate(!hideBar) },
                    colorFilter = ColorFilter.tint(CulEngineThemeColors.colors.iconColor),
                )
                Image(
                    painter = painterResource(CulIcons.AssistIcons.assistSearch),
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .alphaClick { vm.navEditTopBar(true) },
                    colorFilter = ColorFilter.tint(CulEngineThemeColors.colors.iconColor),
                )
            },
        )
        if (!hideBar) {
            // A tap anywhere on the preview, or on any of its items, opens the top bar editor with
            // false.
            Box(
                modifier = Modifier.noRippleClickable { vm.navEditTopBar(false) },
            ) {
                TopNavigationBarWithIndicator(list, true, -1) { _, _ ->
                    vm.navEditTopBar(false)
                }
            }
        } else {
            // When hidden, a thin strip in the card colour stands in for the bar.
            Spacer(
                Modifier
                    .fillMaxWidth()
                    .height(AppWidgetDimens.tinySpacing)
                    .background(CulEngineThemeColors.colors.cardBackground),
            )
        }
    }
}
