/*
 * Builds the report home screen in Jetpack Compose from the view model's ReportFormUiState,
 * choosing between a loading animation, a no-network card, an empty-list card and the paged report
 * content. One PagerState drives both a HorizontalPager of report pages and a LazyRow of tabs
 * drawn over its top, so tapping a tab moves the pager and a page change scrolls the tabs. Sharing
 * runs per page: uiState.startShare expands the current page's toolbar and starts capture, and a
 * non-null capture event then calls vm.shareReport. The file also holds the export bar and an ad
 * text card.
 */
package com.beltezo.cloud.ui.report.screen

import android.content.res.Configuration
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.graphics.ExperimentalAnimationGraphicsApi
import androidx.compose.animation.graphics.res.animatedVectorResource
import androidx.compose.animation.graphics.res.rememberAnimatedVectorPainter
import androidx.compose.animation.graphics.vector.AnimatedImageVector
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltezo.biz.adrequester.response.ConfigBeanV2
import com.beltezo.cloud.R
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.cloud.ui.report.vm.CloudReportFormVM
import com.beltezo.cloud.ui.widget.notificationbar.NotificationBar
import com.beltezo.data.kv.AccountBookKv
import com.pritaro.ui.SCTheme
import com.pritaro.ui.controls.ContentLoadingAnim
import com.ixterio.android.screenshot.rememberCaptureBitmap
import com.ixterio.cometengine.ui.screen.CulPageScreen
import com.ixterio.cometengine.util.ext.alphaClick
import com.ixterio.compose.components.ListContentShadow
import com.ixterio.compose.components.DialogContent
import com.ixterio.compose.components.EmptyDataPlaceHolderCard
import com.ixterio.compose.components.PermissionMaskScreen
import com.ixterio.compose.components.SuiBottomDialog
import com.ixterio.compose.components.SuiBaseTopAppBar
import com.ixterio.compose.preview.SuiPreviewTheme
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.launch
import me.onebone.toolbar.rememberCollapsingToolbarScaffoldState
import unnamed.AdMasterHelper
import unnamed.CustomerServiceHelper
import unnamed.DrawableResources
import unnamed.ReportFormUiState
import unnamed.SCThemeHolder
import unnamed.createPreviewTransitionState
import unnamed.rememberStateHolder
import unnamed.withDarken

/**
 * 报表首页屏幕
 * @param vm
 */
@Composable
fun ReportHomeScreen(
    vm: CloudReportFormVM
) {
    // Collecting the flow as state recomposes the screen on every new ReportFormUiState emitted by
    // the view model.
    val uiState by vm.uiStateFlow.collectAsState()
    val context = LocalContext.current
    // This scope belongs to the composition and is handed to TimeSelectSection, so coroutines it
    // starts are cancelled when the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // Children of this Box are drawn in code order, so the screenshot mask and the time dialog
    // below lie over the Scaffold and its toolbar.
    Box(modifier = Modifier.fillMaxSize()) {
        Scaffold(topBar = {
            ReportToolbar(vm, uiState)
        }) { paddingValues ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
            ) {
                // The branches are checked in priority order: loading wins over noNetwork, and
                // noNetwork wins over an empty form list.
                if (uiState.loading) {
                    // The 44 dp bottom padding shrinks the centring area, lifting the animation by
                    // half of it, 22 dp, above the true centre.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(SCThemeHolder.colors.toolbar.toolbarBgColor)
                            .padding(bottom = 44.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        ContentLoadingAnim()
                    }
                } else if (uiState.noNetwork) {
                    // Reached only when loading is false; the card's action calls
                    // refreshReportForm, the same call the pages' pull-to-refresh makes.
                    EmptyDataPlaceHolderCard(
                        Modifier
                            .fillMaxSize()
                            .padding(top = 69.dp),
                        com.pritaro.ui.R.drawable.no_network,
                        "无网络",
                        "请检查网络并再次刷新",
                        "刷新"
                    ) {
                        vm.refreshReportForm()
                    }
                } else if (uiState.formList.isEmpty()) {
                    // Reached when loaded, online and with no forms; the action starts the same
                    // create-report flow as the toolbar's report-library pill.
                    EmptyDataPlaceHolderCard(
                        Modifier
                            .fillMaxSize()
                            .padding(top = 69.dp),
                        com.pritaro.ui.R.drawable.no_data,
                        "暂无报表",
                        "什么都还没有呢，快去添加吧",
                        "添加报表"
                    ) {
                        vm.clickCreateReportBar(context)
                    }
                } else {
                    Column(
                        modifier = Modifier.background(SCThemeHolder.colors.button.buttonPrimaryDefaultBgColor)
                    ) {
                        // The bar sits above the pager in the same Column, so the report content
                        // gets the height left below it.
                        NotificationBar("BBYTZL")
                        // The last opened path is read from the default AccountBookKv on each
                        // recomposition; ReportHomeContent uses it as a fallback initial page and
                        // in its list-change check.
                        ReportHomeContent(
                            vm,
                            uiState,
                            AccountBookKv.getDefault().lastOpenReportFormPath
                        )
                    }
                }
            }
        }
        // 截屏遮罩
        if (uiState.screenshoting) {
            // Composed after the Scaffold, so it lies above the whole screen for as long as
            // screenshoting stays true.
            ScreenShotTopBox()
        }

        // 表报时间选择面板
        if (uiState.showTimeSelectDialog) {
            // A touch outside and the close button both only set the dialog flag to false through
            // the view model; the dialog goes away once uiState.showTimeSelectDialog is false.
            SuiBottomDialog(onTouchOutSide = { vm.switchTimeSelectDialog(false) }) {
                // TimeSelectSection returns a composable lambda that is invoked at once; uiState
                // is passed through rememberUpdatedState so code holding that State reads the
                // latest uiState, not the one from its creation.
                DialogContent(
                    title = "选择时间",
                    showClose = true,
                    onClose = {
                        vm.switchTimeSelectDialog(false)
                    }) {
                    //时间筛选面板
                    TimeSelectSection(rememberUpdatedState(uiState), vm, coroutineScope)()
                }
            }
        }
    }
}

/**
 * 屏幕截屏遮罩
 */
@Composable
private fun ScreenShotTopBox() {
    // Composes a full-size Box with no content or background of its own inside SCTheme(true);
    // anything it shows comes from that theme wrapper.
    SCTheme(true) {
        Box(modifier = Modifier.fillMaxSize())
    }
}

/**
 * Lays out the report pager and its tab row in one Box: the pager is padded down by tabHeight and
 * the tab Column is composed after it, so the tabs sit over that top strip. The effects at the end
 * report page changes and scrolling to the view model, keep the selected tab centred and return to
 * page 0 after list changes. lastOpenReportFormPath defaults to an empty string for previews.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalAnimationGraphicsApi::class)
@Composable
fun ReportHomeContent(
    vm: CloudReportFormVM,
    uiState: ReportFormUiState,
    lastOpenReportFormPath: String = ""
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
    ) {
        val formList = uiState.formList
        // 优先定位到当前选中的报表，找不到时再定位到上次打开的报表
        val selectedReportName = vm.selectedReportName
        // indexOfFirst gives -1 when no title matches, and an empty name yields null, also turned
        // into -1, so both fall through to the path lookup. Example: titles A, B, C with
        // selectedReportName B give page 1; with no name and a last path matching C, page 2.
        var initialPage = (if (!selectedReportName.isNullOrEmpty()) {
            formList.indexOfFirst { it.culInfo.title == selectedReportName }
        } else {
            null
        }) ?: -1
        if (initialPage < 0) {
            initialPage = formList.indexOfFirst { it.culInfo.path == lastOpenReportFormPath }
        }
        // coerceAtLeast(0) turns a failed path lookup's -1 into page 0. rememberPagerState uses
        // initialPage only when the state is first created, so later changes to the selection or
        // stored path do not move an existing pager by themselves.
        val pageState = rememberPagerState(
            initialPage = initialPage.coerceAtLeast(0),
            pageCount = {
                formList.size
            })
        val tabListState = rememberLazyListState()
        val coroutineScope = rememberCoroutineScope()
        val context = LocalContext.current

        // tab item
        var isPageChanged by remember {
            mutableStateOf(false)
        }
        // The same value sets the tab Column's height and the pager's top padding, so changing it
        // in one place keeps tabs and page content from overlapping.
        val tabHeight = 44.dp
        HorizontalPager(
            state = pageState,
            modifier = Modifier
                .fillMaxHeight()
                //处理Tablayout与页面内容重叠问题
                .padding(top = tabHeight),
        ) { page ->
            Box {
                // Indexing formList by page depends on the pager's page count coming from
                // formList.size.
                val form = formList[page]
                val pageHolder = vm.getPageHolder(form)
                // With no current book the share header shows an empty book name.
                val bookName = StoreManager.getCurrentBook()?.bookName ?: ""
                // Supplies composable content for the share image header: the book name over the
                // report title on the toolbar background.
                val shareHeader = rememberCaptureBitmap {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(SCThemeHolder.colors.toolbar.toolbarBgColor)
                            .padding(16.dp)
                    ) {
                        Text(
                            text = bookName,
                            color = SCThemeHolder.colors.textColor.textColorPrimary,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium
                        )
                        Text(
                            text = form.culInfo.title,
                            color = SCThemeHolder.colors.textColor.textColorSecondary,
                            fontSize = 12.sp
                        )
                    }
                }
                // The footer is a blank full-width Box 44 dp tall, the same height used for the
                // export bar.
                val shareFooter = rememberCaptureBitmap {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(44.dp)
                    )
                }
                // Each page remembers its own capture holder, list state and collapsing toolbar
                // state, so the share flow works with the state of the page that started it.
                val captureState = rememberStateHolder()
                val listState = rememberLazyListState()
                val toolbarScaffoldState = rememberCollapsingToolbarScaffoldState()
                // The effect below is keyed on this value, so it reruns whenever a recomposition
                // sees a different capture event; a null event launches nothing.
                val captureEvent = captureState.state.value
                LaunchedEffect(captureEvent) {
                    if (captureEvent != null) {
                        vm.shareReport(context, captureState, listState, shareHeader, shareFooter)
                    }
                }
                // Every composed page runs this effect, but only the page equal to
                // pageState.currentPage acts; expand is a suspend call that finishes before
                // startCapture, so capture begins with the header expanded.
                LaunchedEffect(uiState.startShare) {
                    if (uiState.startShare && pageState.currentPage == page) {
                        toolbarScaffoldState.toolbarState.expand()
                        vm.startCapture(captureState)
                    }
                }
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            SCThemeHolder.colors.other.otherDividerStroke1Color
                                .withDarken(Color(0xFF191821))
                        )
                ) {
                    // Initialised from PermissionManager when the page is first composed; the
                    // effect below re-reads it.
                    var isShowPermissionMask by remember {
                        mutableStateOf(!PermissionManager.isAllowed(form.resourceCode))
                    }
                    // Reruns when the permission check version changes, when the form list's hash
                    // changes or when a different page holder comes back; without it the
                    // remembered flag would keep its first value.
                    LaunchedEffect(
                        uiState.checkPermissionVersion,
                        uiState.formList.hashCode(),
                        pageHolder.hashCode()
                    ) {
                        isShowPermissionMask = !PermissionManager.isAllowed(form.resourceCode)
                    }
                    // Pull-to-refresh is disabled while screenshotting, and the export bar is
                    // hidden both during a screenshot and while the permission mask shows.
                    CulPageScreen(
                        viewModel = pageHolder.culViewModel,
                        listState = listState,
                        captureState = captureState,
                        toolbarScaffoldState = toolbarScaffoldState,
                        refreshEnabled = !uiState.screenshoting,
                        bottomBar = {
                            if (!uiState.screenshoting && !isShowPermissionMask) {
                                BottomExportCard(44.dp) {
                                    vm.exportReport(context)
                                }
                            }
                        },
                        onRefresh = {
                            coroutineScope.launch {
                                vm.refreshReportForm()
                            }
                        },
                        onLocalDataAction = { action ->
                            coroutineScope.launch {
                                // Local data actions go to the view model together with this
                                // page's holder, launched in the content's coroutine scope.
                                vm.handleLocalDataAction(pageHolder, action)
                            }
                        }
                    )
                    // The list shadow is not drawn while screenshotting.
                    if (!uiState.screenshoting) {
                        ListContentShadow()
                    }
                    // Composed after CulPageScreen, the mask lies over the page content; its click
                    // passes this form to the view model.
                    if (isShowPermissionMask) {
                        PermissionMaskScreen("查看完整报表") {
                            vm.onPermissionMaskClick(form)
                        }
                    }
                    // Reports this page holder's mask flag to the view model on first composition
                    // and on every change.
                    LaunchedEffect(isShowPermissionMask) {
                        vm.onPermissionMaskChanged(pageHolder, isShowPermissionMask)
                    }
                }
            }
        }
        // derivedStateOf recomputes only when the layout info it reads changes, and readers
        // recompose only when the Boolean flips; an empty row counts as at its end, which hides
        // the fade.
        val tabIsScrollEnd by remember {
            derivedStateOf {
                with(tabListState) {
                    val layoutInfo = layoutInfo
                    //容器布局为空
                    if (layoutInfo.totalItemsCount == 0) return@with true
                    //获取滚动结束时的可见元素
                    val lastVisibleItem = layoutInfo.visibleItemsInfo.last()
                    //视口起止偏移之和
                    val viewportSize =
                        layoutInfo.viewportEndOffset + layoutInfo.viewportStartOffset
                    // Example: with 5 tabs, a last visible item of index 4 at offset 300 and size
                    // 80, and offsets summing to 400, 380 <= 400 gives true, so the fade is
                    // hidden.
                    lastVisibleItem.index + 1 == layoutInfo.totalItemsCount &&
                            lastVisibleItem.offset + lastVisibleItem.size <= viewportSize
                }
            }
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(tabHeight)
                .background(SCThemeHolder.colors.toolbar.toolbarBgColor)
        ) {
            Spacer(modifier = Modifier.height(4.dp))
            // One animated vector is loaded for all tabs; each tab builds its own painter from it
            // with its own atEnd flag.
            val image = AnimatedImageVector.animatedVectorResource(R.drawable.indicator_tab_book_keeping2)
            // CenterEnd places the gradient Spacer at the right edge, over the trailing tabs of
            // the LazyRow.
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.CenterEnd
            ) {
                // Arrangement.Center centres the tabs when they fit; when they do not, the row
                // scrolls and tabIsScrollEnd follows its position.
                LazyRow(
                    modifier = Modifier.fillMaxSize(),
                    state = tabListState,
                    horizontalArrangement = Arrangement.Center,
                ) {
                    itemsIndexed(formList) { index, form ->
                        val isSelected = pageState.currentPage == index
                        // Only the selected tab gets atEnd true once isPageChanged is set, so its
                        // indicator plays forward while other tabs go back to false.
                        var atEnd by remember { mutableStateOf(false) }
                        LaunchedEffect(isSelected, isPageChanged) {
                            atEnd = isSelected && isPageChanged
                        }
                        Column(
                            modifier = Modifier
                                .fillMaxHeight()
                                .padding(horizontal = 12.dp)
                                .alphaClick {
                                    // scrollToPage jumps without animation; the currentPage effect
                                    // then scrolls the tab row to follow.
                                    coroutineScope.launch {
                                        pageState.scrollToPage(index)
                                    }
                                },
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // The selected title animates to full opacity and all others to 0.6.
                            val textAlpha by animateFloatAsState(
                                targetValue = if (isSelected) 1f else 0.6f,
                                label = ""
                            )
                            Text(
                                text = form.culInfo.title,
                                modifier = Modifier.alpha(textAlpha),
                                color = SCThemeHolder.colors.textColor.textColorPrimary,
                                fontSize = 14.sp
                            )
                            // The indicator keeps its 16 by 4 dp size on every tab and is only
                            // made transparent when unselected, so tab widths do not change on
                            // selection.
                            Image(
                                painter = rememberAnimatedVectorPainter(image, atEnd),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(16.dp, 4.dp)
                                    .alpha(if (isSelected) 1f else 0f)
                            )
                        }
                    }
                }
                // 滚动提示渐变色
                if (!tabIsScrollEnd) {
                    // A 32 dp gradient from transparent to the primary button colour marks that
                    // more tabs lie to the right.
                    Spacer(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(32.dp)
                            .background(
                                brush = Brush.horizontalGradient(
                                    listOf(
                                        SCThemeHolder.colors.button.buttonPrimaryDefaultBgColor.copy(alpha = 0f),
                                        SCThemeHolder.colors.button.buttonPrimaryDefaultBgColor.copy(alpha = 1f),
                                    )
                                )
                            )
                    )
                }
            }
        }
        // 列表变化后，若当前页不是上次打开的报表且没有选中的报表，则回到第一页
        LaunchedEffect(uiState.formList.hashCode()) {
            // Keyed on the list's hash, so it runs on first composition and whenever the list
            // contents change; the index is capped at size - 1, so currentPage 4 after the list
            // shrinks to 3 forms reads index 2.
            val form = uiState.formList[pageState.currentPage.coerceAtMost(uiState.formList.size - 1)]
            // A non-empty selectedReportName keeps the pager where it is even when the current
            // form is not the last opened one.
            if (lastOpenReportFormPath != form.culInfo.path && vm.selectedReportName.isEmpty()) {
                pageState.scrollToPage(0)
            }
        }
        // The view model gets true when a pager scroll starts and false when it settles.
        LaunchedEffect(pageState.isScrollInProgress) {
            vm.setPagerScrolling(pageState.isScrollInProgress)
        }
        // 切换页面时将对应的 tab 滚动到可见区域中间
        LaunchedEffect(pageState.currentPage) {
            // The effect also runs for the initial page, so isPageChanged turns true right after
            // first composition.
            isPageChanged = true
            vm.onPageSelected(pageState.currentPage)
            // The target is the current page minus half the visible tab count, clamped at 0.
            // Example: page 6 with 4 tabs visible scrolls the row to item 4, leaving the selected
            // tab near the middle.
            val visibleCount = tabListState.layoutInfo.visibleItemsInfo.size
            tabListState.animateScrollToItem((pageState.currentPage - visibleCount / 2).coerceAtLeast(0))
        }
    }
}

/**
 * Previews the report content in light and dark mode with a new view model and a default
 * ReportFormUiState.
 */
@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun ReportHomeContentPreview() {
    SuiPreviewTheme {
        ReportHomeContent(
            vm = CloudReportFormVM(),
            uiState = ReportFormUiState(),
        )
    }
}

/**
 * Previews the toolbar in light and dark mode with a new view model and a default
 * ReportFormUiState.
 */
@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun ReportToolbarPreview() {
    SuiPreviewTheme {
        ReportToolbar(
            vm = CloudReportFormVM(),
            uiState = ReportFormUiState(),
        )
    }
}

/**
 * 报表首页顶部bar
 */
@Composable
internal fun ReportToolbar(
    vm: CloudReportFormVM,
    uiState: ReportFormUiState,
) {
    // Captured here because the click lambdas below are not composable and cannot read
    // LocalContext themselves.
    val context = LocalContext.current
    val toolbarBg = SCThemeHolder.colors.toolbar.toolbarBgColor
    // The title text is empty; the back icon and label sit in leftContent, and the report-library
    // pill and add text in rightContent.
    SuiBaseTopAppBar(
        title = "",
        textStyle = TextStyle(
            color = SCThemeHolder.colors.textColor.textColorPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
        ),
        leftContent = {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .fillMaxHeight()
                    .alphaClick {
                        // The whole left row, icon and label, is one click target that calls
                        // clickLibBar.
                        vm.clickLibBar()
                    },
            ) {
                Image(
                    painter = painterResource(id = DrawableResources.CommonIcons.back),
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp),
                    colorFilter = ColorFilter.tint(SCThemeHolder.colors.textColor.textColorPrimary),
                )
                Text(
                    text = "报表",
                    fontSize = 16.sp,
                    color = SCThemeHolder.colors.textColor.textColorPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle(
                        fontWeight = FontWeight.Medium,
                    )
                )
            }
        },
        rightContent = {
            Row(
                modifier = Modifier
                    .size(66.dp, 27.dp)
                    .alphaClick {
                        // The bordered pill and the fading add text below both start the same
                        // create-report flow with this context.
                        vm.clickCreateReportBar(context)
                    }
                    .border(
                        BorderStroke(0.5.dp, SCThemeHolder.colors.border.borderColor),
                        RoundedCornerShape(15.dp)
                    ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center,
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_report_form_lib),
                    modifier = Modifier
                        .offset(y = 1.dp)
                        .size(12.dp),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(SCThemeHolder.colors.icon.iconColor),
                )
                Text(
                    text = "报表库",
                    fontSize = 12.sp,
                    color = SCThemeHolder.colors.textColor.textColorSecondary,
                    modifier = Modifier
                        .padding(start = 2.dp),
                    fontWeight = FontWeight.W500
                )
            }
            val state =
                remember { createPreviewTransitionState(false) }
            AnimatedVisibility(
                visibleState = state,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // Shown only while the transition state's target is true, which the effect below
                // sets when the form list is empty; createPreviewTransitionState(false) starts it
                // hidden.
                Text(
                    text = "添加报表",
                    modifier = Modifier.alphaClick {
                        vm.clickCreateReportBar(context)
                    },
                    fontSize = 12.sp,
                    color = SCThemeHolder.colors.textColor.textColorSecondary
                )
            }

            //每次切换表报时需要重置显示状态
            LaunchedEffect(
                uiState.currentPage,
                uiState.checkPermissionVersion,
                uiState.formList.isEmpty(),
            ) {
                // Rerunning on page and permission-version changes reapplies the empty-list check
                // after those events, not only when emptiness itself flips.
                state.targetState = uiState.formList.isEmpty()
            }
        },
        backgroundColor = toolbarBg,
    )
}

/**
 * Previews the export bar at 44 dp with a no-op action in light and dark mode.
 */
@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun BottomExportCardPreview() {
    SuiPreviewTheme {
        BottomExportCard(44.dp, onAction = {})
    }
}

/**
 * 底部导出按钮
 * @param height 导出按钮高度
 * @param onAction 导出触发回调
 */
@Composable
internal fun BottomExportCard(
    height: Dp,
    onAction: () -> Unit
) {
    // The outer Box spans the width on the page background and centres a pill whose corner radius
    // is half its height; with the 44 dp the pages pass, its ends are 22 dp rounds.
    Box(
        modifier = Modifier
            .background(
                SCThemeHolder.colors.other.otherDividerStroke1Color
                    .withDarken(Color(0xFF191821))
            )
            .fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        Row(
            modifier = Modifier
                .background(
                    SCThemeHolder.colors.button.buttonPrimaryDefaultBgColor
                        .withDarken(Color(0xFF212029)),
                    RoundedCornerShape(height / 2)
                )
                .height(height)
                .padding(horizontal = 12.dp)
                .alphaClick(onClick = onAction),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                modifier = Modifier
                    .padding(end = 4.dp)
                    .size(16.dp),
                painter = painterResource(id = R.drawable.ic_report_export),
                contentDescription = null,
                colorFilter = ColorFilter.tint(SCThemeHolder.colors.textColor.textColorPrimary)
            )
            Text(
                text = "报表导出",
                fontSize = 14.sp,
                color = SCThemeHolder.colors.textColor.textColorPrimary
            )
        }
    }
}

/**
 * Shows an ad title with optional button text in one centred row, reports exposure URLs once per
 * distinct config hash, and on a tap opens gotoUrl and reports clickUrl. A SubcomposeLayout
 * measures the button text first with the full constraints, then the title within the width left
 * over, so a long title is ellipsized instead of pushing the button out. Both children are
 * vertically centred on the taller height, title at x 0 and button right after it.
 */
@Composable
fun AdFloatTextCard(
    adConfig: ConfigBeanV2
) {
    val context = LocalContext.current
    // Keyed on the config's hash, so an equal config recomposing does not report exposure again,
    // while a changed one does.
    LaunchedEffect(adConfig.hashCode()) {
        AdMasterHelper.getInstance().reportExposureUrls(adConfig.showUrl)
    }
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp)
            .alphaClick {
                // The link is opened before the click URLs are reported.
                CustomerServiceHelper.openUrl(context, adConfig.gotoUrl)
                AdMasterHelper.getInstance().reportClickUrls(adConfig.clickUrl)
            }) {
        // 按钮宽度优先，文字占用剩余宽度
        SubcomposeLayout { constraints ->
            var maxHeight = 0
            var textWidth = 0
            var buttonWidth = 0
            // Distinct slot ids keep the button and title compositions apart across measure
            // passes.
            val buttonPlaceables = subcompose("AD_FLOAT_TEXT_CARD_BUTTON") {
                val buttonText = adConfig.buttonCopywriter
                // A null or empty buttonCopywriter composes nothing, so no placeables come back,
                // buttonWidth stays 0 and the title gets the full width.
                if (!buttonText.isNullOrEmpty()) {
                    Text(
                        text = buttonText,
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .padding(start = 8.dp),
                        color = SCThemeHolder.colors.textColor.textColorSecondary,
                        fontSize = 12.sp,
                        maxLines = 1
                    )
                }
            }.map { measurable ->
                val placeable = measurable.measure(constraints)
                maxHeight = max(maxHeight, placeable.height)
                buttonWidth += placeable.width
                placeable
            }
            // The title is measured with maxWidth reduced by buttonWidth. Example: 300 px
            // available and a 60 px button leave 240 px, and a longer title is ellipsized at that
            // width.
            val textPlaceables = subcompose("AD_FLOAT_TEXT_CARD_TEXT") {
                Text(
                    text = adConfig.title ?: "",
                    color = SCThemeHolder.colors.textColor.textColorPrimary,
                    fontSize = 12.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }.map { measurable ->
                val placeable = measurable.measure(
                    constraints.copy(
                        maxWidth = constraints.maxWidth - buttonWidth
                    )
                )
                maxHeight = max(maxHeight, placeable.height)
                textWidth += placeable.width
                placeable
            }
            // Width is the summed content width capped at maxWidth, height the taller child.
            // Example: a 200 px title and a 60 px button give 260 px within 300.
            layout(
                width = min(constraints.maxWidth, textWidth + buttonWidth),
                height = maxHeight,
            ) {
                // Each child is offset down by half the gap between maxHeight and its own height;
                // the button is placed where the title ends, at textWidth.
                textPlaceables.forEach { textPlaceable ->
                    textPlaceable.placeRelative(x = 0, y = (maxHeight - textPlaceable.height) / 2)
                }
                buttonPlaceables.forEach { buttonPlaceable ->
                    buttonPlaceable.placeRelative(x = textWidth, y = (maxHeight - buttonPlaceable.height) / 2)
                }
            }
        }
    }
}
