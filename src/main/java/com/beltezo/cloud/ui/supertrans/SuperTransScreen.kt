/*
 * Draws the transaction list screen and routes user actions to SuperTransVM. SuperTransScreen
 * wraps Content in a modal bottom sheet, and BottomDialogContent picks the sheet body from the
 * current BottomSheetType. Content turns the view model's uiState into a scaffold page state, a
 * header, a notification bar and tip pages. transContent then fills the list with a sticky header
 * per group, followed by child rows. Clicks, swipes and retries go back as dispatched events or as
 * direct calls such as loadMore, refreshData and selectBottomGroup. The sheet opener created in
 * SuperTransScreen is passed down to the header menu builder and the filter header, so they can
 * switch which sheet is shown.
 */
package com.beltezo.cloud.ui.supertrans

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateValue
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import com.beltezo.cloud.R
import com.beltezo.cloud.data.CloudTransFilter
import com.beltezo.cloud.data.SourceFrom
import com.beltezo.cloud.data.SuperTransBottomGroup
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.cloud.ui.supertrans.widget.SwipeAction
import com.beltezo.cloud.ui.supertrans.widget.TransBottomSelectCard
import com.beltezo.cloud.ui.supertrans.widget.TransEmptyCard
import com.beltezo.cloud.ui.supertrans.widget.TransGroupHeaderCard
import com.beltezo.cloud.ui.supertrans.widget.transItemCard
import com.beltezo.cloud.ui.widget.galre.GlareProjectScaffold
import com.beltezo.cloud.ui.widget.galre.GlareProjectScaffoldPageState
import com.beltezo.cloud.ui.widget.galre.rememberGlareProjectHeaderConfig
import com.beltezo.cloud.ui.widget.galre.rememberGlareProjectNotificationConfig
import com.beltezo.cloud.ui.widget.galre.rememberGlareProjectScaffoldTipsPageConfig
import com.beltezo.cloud.utils.CloudGuestCheckHelper
import com.pritaro.ui.controls.SuiSecondaryTextButton
import com.pritaro.ui.controls.body
import com.pritaro.ui.controls.caption1
import com.pritaro.ui.controls.title2
import com.ixterio.cometengine.core.runtime.autoPressTextColor
import com.ixterio.compose.components.dialog.ActionItem
import com.ixterio.compose.components.dialog.ChoiceDialogScreen1
import com.ixterio.compose.components.dialog.ChoiceDialogScreen2
import com.ixterio.compose.components.dialog.CommonDialogScreen
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import me.onebone.toolbar.rememberCollapsingToolbarState
import unnamed.AccountBookUtils
import unnamed.BaseApplication
import unnamed.EventTracker
import unnamed.LogHelper
import unnamed.NetworkUtils2
import com.pritaro.ui.SCTheme
import unnamed.ToastUtils
import unnamed.TransGroup
import unnamed.UiState
import unnamed.TransItemCardConfig
import unnamed.TransItem
import unnamed.withDarkenColor as dayNightColor

// region loading
@Composable
private fun Loading(background: Color = SCTheme.colors.common.bg2) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .background(background), contentAlignment = Alignment.TopCenter
    ) {
        // The transition repeats forever with linear easing, so the spinner turns through 0..360
        // degrees every 800 ms at a steady speed and jumps from 360 back to 0 without a visible
        // step.
        val infiniteTransition = rememberInfiniteTransition()
        val rotation by infiniteTransition.animateValue(
            0f, 360f, Float.VectorConverter, infiniteRepeatable(tween(durationMillis = 800, easing = LinearEasing)),
        )
        Image(
            painter = painterResource(id = R.drawable.ic_loading_v13), contentDescription = null,
            modifier = Modifier
                .padding(top = 7.dp)
                .size(22.dp)
                .rotate(rotation)
        )
    }
}

@Composable
private fun LoadMore(loadMessage: String, onClick: () -> Unit) {
    // The plain BooleanRef is remembered per composition of this row, and writing it never
    // triggers recomposition, so the auto-click below fires once each time the row enters
    // composition. It fires again if the row is scrolled away and recreated.
    val interactionSource = remember { MutableInteractionSource() }
    // 首次布局完成时自动触发一次点击
    val isFirstLoad = remember { Ref.BooleanRef().apply { element = true } }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .background(SCTheme.colors.common.bg2)
            .clickable(interactionSource, null, enabled = true, onClick = onClick)
            .onGloballyPositioned {
                // Layout callbacks run on every reposition, so the flag stops onClick from
                // repeating. Without isAttached the call could fire for a node that is already
                // detached.
                if (isFirstLoad.element && it.isAttached) {
                    isFirstLoad.element = false
                    onClick()
                }
            }, contentAlignment = Alignment.TopCenter
    ) {
        val textColor = dayNightColor(Color(0xFF888B99), Color(0xB3888B99))
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(), contentAlignment = Alignment.Center
        ) {
            Text(
                text = loadMessage, color = interactionSource.autoPressTextColor(textColor), fontSize = 14.sp
            )
        }
    }
}
// endregion loading

internal fun handleSwipeAction(vm: SuperTransVM, item: TransItem, action: SwipeAction) {
    // Only COPY, EDIT and DELETE become view model events; every other SwipeAction is ignored
    // here.
    when (action) {
        SwipeAction.COPY -> vm.dispatchEvent(SuperTransVM.EventNotify.OnTransItemCopy(item))
        SwipeAction.EDIT -> vm.dispatchEvent(SuperTransVM.EventNotify.OnTransItemEdit(item))
        SwipeAction.DELETE -> vm.dispatchEvent(SuperTransVM.EventNotify.OnTransItemDelete(item))
        else -> {

        }
    }
}

internal fun handleItemClick(vm: SuperTransVM, item: TransItem) {
    vm.dispatchEvent(SuperTransVM.EventNotify.OnTransItemClick(item))
}

@OptIn(ExperimentalFoundationApi::class)
private fun LazyListScope.transContent(
    swipeItemKey: String,
    isReconciliation: Boolean,
    vm: SuperTransVM,
    listState: LazyListState,
    transData: List<TransGroup>,
    scope: CoroutineScope,
    customStyleConfig: TransItemCardConfig,
    progress: Float
) {
    // Keys follow the pattern Group[g]Item[n]. The header of group g takes n = 0 and its children
    // take n = index + 1, so group 2's first child is Group[2]Item[1] and header keys never
    // collide with child keys.
    for (groupIndex in transData.indices) {
        val transGroup = transData[groupIndex]
        // A collapsed group or a group with no children counts as having no visible child rows,
        // and that choice drives the header's padding and corner shape below.
        val showChildItem = transGroup.childList.isNotEmpty() && transGroup.expand
        // The divider is only drawn when the first child is a real transaction row, not a loading
        // or retry placeholder.
        val showDivider = showChildItem && transGroup.childList.firstOrNull() is TransItem
        stickyHeader(key = "Group[$groupIndex]Item[0]") {
            val firstItem = listState.layoutInfo.visibleItemsInfo.firstOrNull()
            // The flat header style applies only while the toolbar progress is exactly 0 and this
            // group's header is the first visible list item, that is, while it is stuck at the
            // top. The key comparison uses toString because layout keys are typed as Any.
            val showProgressBar =
                progress == 0f && firstItem?.key.toString() == "Group[$groupIndex]Item[0]"
            Column(
                modifier = if (showProgressBar && transGroup.expand) {
                    Modifier
                        .fillMaxWidth()
                        .padding(bottom = if (showChildItem) 0.dp else 8.dp)
                } else {
                    Modifier
                        .padding(bottom = if (showChildItem) 0.dp else 8.dp)
                        .shadow(
                            0.dp,
                            if (showChildItem) {
                                RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
                            } else {
                                RoundedCornerShape(16.dp)
                            },
                            clip = true
                        )
                }
            ) {
                // headerItem
                TransGroupHeaderCard(transGroup.header, transGroup.expand, 16.dp) {
                    // groupHeaderClick returns a handler, which is invoked right away with the
                    // argument TransGroupHeaderCard passes to its click callback.
                    groupHeaderClick(transGroup, listState, vm, groupIndex, scope)(it)
                }
                // The separator appears in light theme only. When the header is pinned, a soft
                // gradient shadow replaces the thin divider.
                if (!isSystemInDarkTheme() && showDivider) {
                    if (showProgressBar) {
                        HeaderContentShadow()
                    } else {
                        Divider(
                            color = SCTheme.colors.common.separator1,
                            thickness = 0.4.dp
                        )
                    }
                }
            }
        }
        // Child rows exist only for expanded groups, so collapsing a group removes its items from
        // the list and keeps only the sticky header.
        if (transGroup.expand) {
            val childItemList = transGroup.childList
            items(
                count = childItemList.size, key = { index -> "Group[${groupIndex}]Item[${index + 1}]" },
            ) { index -> // childItem
                val item = childItemList[index]
                var modifier: Modifier = Modifier.shadow(
                    0.dp,
                    RoundedCornerShape(bottomEnd = 0.dp, bottomStart = 0.dp),
                    clip = true
                )
                // && binds tighter than ||, so the last transaction row gets bottom padding and
                // rounded bottom corners. If the list ends with a Loading entry, the row before it
                // is rounded instead. Example: 5 entries ending in Loading round index 3; 5
                // transactions round index 4. A list holding only a Loading entry rounds nothing.
                if (index == childItemList.size - 1 && childItemList.lastOrNull() !is UiState.Loading ||
                    childItemList.lastOrNull() is UiState.Loading && index == childItemList.size - 2
                ) {
                    modifier = modifier
                        .padding(bottom = 8.dp)
                        .shadow(
                            0.dp,
                            RoundedCornerShape(bottomEnd = 8.dp, bottomStart = 8.dp),
                            clip = true
                        )
                }
                Column(modifier = modifier) {
                    when (item) {
                        is TransItem -> {
                            transItemCard(
                                item,
                                index,
                                vm.transConfig.groupByKey,
                                !vm.hasCustomConfig(),
                                !vm.hasCustomConfig(),
                                isReconciliation,
                                swipeItemKey,
                                customStyleConfig,
                                {
                                    handleItemClick(vm, item)
                                },
                                photoClickListener(vm),
                                { action ->
                                    scope.launch {
                                        // The swipe handler runs inside a coroutine from the
                                        // composition scope, so it is cancelled if the screen
                                        // leaves composition.
                                        handleSwipeAction(vm, item, action)
                                    }
                                },
                                { key ->
                                    if (key != swipeItemKey) {
                                        scope.launch {
                                            vm.setSwipeItemKey(key)
                                        }
                                    }
                                }
                            )
                        }

                        // The Error and Empty placeholders both render LoadMore, which calls
                        // vm.loadMore for this group once on first layout and again on every tap.
                        UiState.Error -> {
                            LoadMore("查看更多") {
                                vm.loadMore(groupIndex, transGroup)
                            }
                        }

                        // Idle shows the spinner, while a Loading entry draws nothing and only
                        // affects the corner rounding chosen above.
                        UiState.Idle -> {
                            Loading()
                        }

                        UiState.Loading -> {}

                        UiState.Empty -> {
                            LoadMore("加载失败，点击重试") {
                                vm.loadMore(groupIndex, transGroup)
                            }
                        }

                        else -> {}
                    }
                }
            }
        }
    }
}

@Composable
private fun BottomDialogContent(
    bottomSheetType: SuperTransVM.BottomSheetType,
    vm: SuperTransVM,
    onCloseDialog: () -> Unit,
) {
    // Any sheet type not handled here leaves the sheet body empty.
    when (bottomSheetType) {
        SuperTransVM.BottomSheetType.COMPLEX_FILTER -> {
            ComplexFilterDialog(vm, onCloseDialog)
        }

        SuperTransVM.BottomSheetType.MORE -> {
            MoreDialog(vm) {
                // Only the MORE sheet logs a click event when it is cancelled, and it logs before
                // the sheet closes.
                EventTracker.logClick("流水页_更多功能浮层_取消")
                onCloseDialog()
            }
        }

        SuperTransVM.BottomSheetType.TEMPLATE_BOARD -> {
            TemplateBoardDialog(vm, onCloseDialog)
        }

        else -> {}
    }
}

@Composable
fun ComplexFilterDialog(vm: SuperTransVM, onCloseDialog: () -> Unit) {
    val uiState by vm.uiState.collectAsState()
    val filterShowData = uiState.filterShowData
    // Until the view model provides filterShowData, this dialog renders nothing, even when the
    // sheet is open.
    if (filterShowData != null) {
        CommonDialogScreen(
            "筛选条件",
            true,
            onCloseDialog,
            "修改筛选条件",
            {
                // The sheet closes before the filter event is sent, so the filter screen opens
                // with the sheet already dismissing.
                onCloseDialog()
                vm.dispatchEvent(SuperTransVM.EventNotify.ShowFilter)
            },
        ) {
            LazyColumn(modifier = Modifier.fillMaxWidth()) {
                // Only non-empty filter entries are listed, one line each as their toString text,
                // keyed by hashCode.
                filterShowData.getNonEmptyItems().forEach { filterItem ->
                    item(key = filterItem.hashCode()) {
                        body(text = filterItem.toString())
                    }
                }
            }
        }
    }
}

@Composable
internal fun Content(vm: SuperTransVM, showBottomSheetContent: (SuperTransVM.BottomSheetType) -> Unit) {
    val uiState by vm.uiState.collectAsState()
    val customStyleConfig by vm.headerState.collectAsState()
    val transData = uiState.trans
    val toolbarState = rememberCollapsingToolbarState()
    val listState = rememberLazyListState()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // derivedStateOf means code reading progress recomposes only when the toolbar progress value
    // actually changes.
    val progress by remember { derivedStateOf { toolbarState.progress } }
    Box(modifier = Modifier.fillMaxSize()) {
        // The 54 dp bottom padding keeps room for the bottom select bar. It is applied even when
        // that bar is hidden for custom configs.
        Box(modifier = Modifier.padding(bottom = 54.dp)) {
            // The checks run in priority order: loading, then no permission, no network, a
            // non-empty error message, an empty transaction list, and finally Normal. A loading
            // state therefore hides any error that is also set.
            val pageState = when {
                uiState.loading -> GlareProjectScaffoldPageState.Loading
                uiState.noPermission -> GlareProjectScaffoldPageState.NoPermission
                uiState.noNetwork -> GlareProjectScaffoldPageState.NoNetwork
                !uiState.errorMessage.isNullOrEmpty() -> GlareProjectScaffoldPageState.Error
                uiState.trans.isEmpty() -> GlareProjectScaffoldPageState.Empty
                else -> GlareProjectScaffoldPageState.Normal
            }
            // The menu list is rebuilt only when hasCustomConfig() returns a different result, so
            // the lambdas captured in it keep the first vm and sheet opener they were given.
            val headerActions = remember(vm.hasCustomConfig()) {
                buildSuperTransHeaderMenuList(vm, showBottomSheetContent)
            }
            GlareProjectScaffold(
                vm.transConfig.bookId,
                pageState,
                toolbarState,
                listState,
                rememberGlareProjectHeaderConfig(
                    uiState.title,
                    headerActions,
                    uiState.topBoardData,
                    { vm.dispatchEvent(SuperTransVM.EventNotify.AddTrans) },
                    {
                        if (!vm.hasCustomConfig()) {
                            // An edit permission means the current book is found and the user is
                            // either its owner or a maintainer. A missing book counts as no
                            // permission, and with no permission nothing happens.
                            val hasEditPermission =
                                StoreManager.findBookById(AccountBookUtils.getCurrentBookName())?.isOwner == true ||
                                        StoreManager.findBookById(AccountBookUtils.getCurrentBookName())?.isMaintainer == true
                            if (hasEditPermission) {
                                // The guest login check runs with an empty string and a no-op
                                // action, so it only has the side effects of the check itself. The
                                // cast requires the context to be a FragmentActivity.
                                CloudGuestCheckHelper.checkLogin(context as FragmentActivity, "", action = {}) //游客检测
                            }
                        }
                    }
                ) {
                    // The template filter header appears only for screens opened from the filter
                    // board without a custom config, and tapping it opens the TEMPLATE_BOARD
                    // sheet.
                    if (vm.transConfig.sourceFrom == SourceFrom.FILTER_BOARD && !vm.hasCustomConfig()) {
                        SuperTransHeaderFilter {
                            showBottomSheetContent(SuperTransVM.BottomSheetType.TEMPLATE_BOARD)
                        }
                    }
                },
                rememberGlareProjectNotificationConfig("LSYTZL", uiState.missingMemberTransCount, uiState.addTransFailMsg) {
                    // A non-empty add failure message makes a click on the notification dismiss
                    // it. Otherwise the click asks for help.
                    if (uiState.addTransFailMsg.isNotEmpty()) {
                        vm.dispatchEvent(SuperTransVM.EventNotify.Dismiss)
                    } else {
                        vm.dispatchEvent(SuperTransVM.EventNotify.ShowHelp)
                    }
                },
                rememberGlareProjectScaffoldTipsPageConfig(
                    noNetwork = {
                        NetworkTips("无网络", "网络请求失败，请检查您的网络") {
                            vm.refreshData()
                        }
                    },
                    empty = {
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            TransEmptyCard {
                                vm.refreshData()
                            }
                        }
                    },
                    error = {
                        NetworkTips("数据加载失败", uiState.errorMessage ?: "") {
                            vm.refreshData()
                        }
                    }
                )
            ) {
                // A null swipe key is passed as an empty string, so no row matches it and every
                // row starts closed.
                transContent(
                    uiState.swipeItemKey ?: "",
                    uiState.isReconciliation,
                    vm,
                    listState,
                    transData,
                    scope,
                    customStyleConfig,
                    progress
                )
            }
        }
        // The bottom grouping selector is shown only without a custom config. When no key is
        // selected yet, it falls back to the month grouping key.
        if (!vm.hasCustomConfig()) {
            // 当满足一定条件的时候, 显示特殊底部Bar
            TransBottomSelectCard(
                uiState.currentSelectKey ?: SuperTransBottomGroup.TIME_MONTH.key,
                uiState.selectGroupRedDotList,
                CloudTransConfigHelper.buildBottomSelectGroups()
            ) { key, label ->
                vm.selectBottomGroup(key, label)
            }
        }
    }
}

@Composable
private fun HeaderContentShadow() {
    // The gradient fades from 4% black to transparent over 6 dp and sits under a pinned header in
    // place of the divider.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(6.dp)
            .background(Brush.verticalGradient(listOf(Color.Black.copy(alpha = 0.04f), Color.Transparent)))
    )
}

@Composable
fun MoreDialog(vm: SuperTransVM, onCloseDialog: () -> Unit) {
    val uiState by vm.uiState.collectAsState()
    // The list is keyed on isReconciliation and sourceFrom. Both change which entries exist, and
    // the first also changes the toggle label text, so the list must be rebuilt when either
    // changes.
    val items = remember(uiState.isReconciliation, vm.transConfig.sourceFrom) {
        mutableStateListOf<ActionItem>().apply {
            add(
                ActionItem("批量编辑") {
                    vm.dispatchEvent(SuperTransVM.EventNotify.ShowReconciliation)
                }
            )
            add(
                ActionItem("流水自定义") {
                    vm.dispatchEvent(SuperTransVM.EventNotify.ShowSettings)
                }
            )
            // Export is offered only for the DEFAULT source and reconciliation only for ACCOUNT,
            // so the menu holds five entries for either of those sources and four for any other.
            if (vm.transConfig.sourceFrom == SourceFrom.DEFAULT) {
                add(
                    ActionItem("流水导出") {
                        vm.dispatchEvent(SuperTransVM.EventNotify.ShowBottomSheet)
                        EventTracker.logClickEvent("流水页_更多功能浮层_流水导出")
                    }
                )
            }
            add(
                ActionItem("筛选") {
                    vm.dispatchEvent(SuperTransVM.EventNotify.ShowFilter)
                }
            )
            add(
                ActionItem("排序") {
                    vm.dispatchEvent(SuperTransVM.EventNotify.ShowSort)
                }
            )

            if (vm.transConfig.sourceFrom == SourceFrom.ACCOUNT) {
                add(
                    ActionItem("${if (!uiState.isReconciliation) "开启" else "关闭"}对账") {
                        // Reconciliation needs a network connection and exactly one account in the
                        // current filter. Zero or several accounts show a toast and leave the mode
                        // unchanged.
                        if (NetworkUtils2.isNetworkAvailable(BaseApplication.context)) {
                            if (vm.transConfig.filter.accountIds.size != 1) {
                                ToastUtils.show("只能对单个账户进行对账")
                            } else {
                                vm.updateReconciliation()
                            }
                        } else {
                            ToastUtils.show("网络不可用, 请稍后再试")
                        }
                    }
                )
            }
        }
    }
    ChoiceDialogScreen1(onCloseDialog, items, true) {
        // The sheet starts closing before the chosen action runs, so actions that open another
        // screen or dialog do so after the dismissal has begun.
        onCloseDialog()
        it.onClick()
    }
}

@Composable
private fun NetworkTips(title: String, desc: String, onRefresh: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .offset(y = 80.dp), horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Crop scaling fills the fixed aspect-ratio box at full width minus 20 dp on each side, so
        // the image height follows the screen width.
        Image(
            painter = painterResource(id = com.pritaro.ui.R.drawable.no_network),
            contentDescription = null,
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .fillMaxWidth()
                .aspectRatio(1.8461539f),
            contentScale = ContentScale.Crop
        )
        title2(
            text = title,
            style = TextStyle(color = SCTheme.colors.text.title, fontWeight = FontWeight.Medium)
        )
        // The spacer and description are skipped for an empty description, which is what the error
        // page gets when errorMessage is null.
        if (desc.isNotEmpty()) {
            Spacer(modifier = Modifier.height(4.dp))
            caption1(text = desc, style = TextStyle(color = SCTheme.colors.text.caption))
        }
        Spacer(modifier = Modifier.height(30.dp))
        SuiSecondaryTextButton(
            text = "刷新",
            modifier = Modifier.size(66.dp, 30.dp),
            textStyle = TextStyle(color = SCTheme.colors.text.button, fontSize = 14.sp),
            onClick = onRefresh
        )
    }
}

@OptIn(ExperimentalMaterialApi::class, ExperimentalFoundationApi::class)
@Composable
fun SuperTransScreen(vm: SuperTransVM) {
    val coroutineScope = rememberCoroutineScope()

    // skipHalfExpanded makes the sheet go straight from hidden to fully expanded.
    val sheetState = rememberModalBottomSheetState(
        ModalBottomSheetValue.Hidden, skipHalfExpanded = true
    )

    // The sheet type starts as MORE and keeps the last requested type after the sheet hides.
    var bottomSheetType by remember { mutableStateOf(SuperTransVM.BottomSheetType.MORE) }

    //控制底部 Sheet 展开
    val openSheet: (SuperTransVM.BottomSheetType) -> Unit = { type ->
        coroutineScope.launch {
            // The type is set before show() suspends, so the sheet animates in with the requested
            // body already selected.
            bottomSheetType = type
            sheetState.show()
        }
    }

    //处理 物理返回键
    BackHandler(sheetState.isVisible) {
        // The back handler is active only while the sheet is visible, so in that case Back hides
        // the sheet. Otherwise Back falls through to the default handling.
        coroutineScope.launch {
            sheetState.hide()
        }
    }

    ModalBottomSheetLayout(
        sheetContent = {
            BottomDialogContent(
                bottomSheetType = bottomSheetType,
                vm = vm,
            ) {
                coroutineScope.launch { sheetState.hide() }
            }
        },
        modifier = Modifier,
        sheetState = sheetState,
        sheetShape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp),
        sheetElevation = 0.dp,
        sheetBackgroundColor = SCTheme.colors.common.bg2,
        scrimColor = Color.Black.copy(alpha = 0.5f)
    ) {
        // Supplying null for the overscroll configuration turns off the overscroll effect for
        // everything inside Content.
        CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
            Content(vm = vm, showBottomSheetContent = openSheet)
        }
    }
}

@Composable
fun TemplateBoardDialog(vm: SuperTransVM, onCloseDialog: () -> Unit) {
    val templateList by vm.filterList.collectAsState()
    // selectIndex is -1 when no template is marked as selected.
    val selectIndex = templateList.indexOfFirst { it.isSelected }
    val titles = templateList.map { it.name }

    // An empty template list shows no dialog and only logs a warning, so the open sheet has no
    // content.
    if (titles.isNotEmpty()) {
        ChoiceDialogScreen2(titles, selectIndex) { index, _ ->
            onCloseDialog()
            // The bounds check skips indexes past the template list. rawData must be a
            // CloudTransFilter for the cast to succeed, and the new filter is applied before the
            // data is reloaded.
            if (index < templateList.size) {
                vm.updateFilter(templateList[index].rawData as CloudTransFilter)
                vm.refreshData()
            }
        }
    } else {
        LogHelper.logWarn("神象云账本", "suicloud", "SuperTransScreen", "templateList is empty")
    }
}
