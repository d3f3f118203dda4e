/*
 * Builds a project page with a collapsing header, a notification bar and a body that shows either
 * a status slot or the caller's lazy list, chosen by the page state. The header reports a colour
 * through a callback, which is kept in local state and passed to the notification bar. The
 * notification bar reports whether its tips are shown, which drives an animated downward offset of
 * the body. The toolbar's collapse progress is read once as derived state and then drives the
 * body's lift, corner rounding and offset. Two effects expand the toolbar for non-Normal states
 * and push the current book id into the ViewModel.
 */
package com.beltezo.cloud.ui.widget.galre

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import me.onebone.toolbar.CollapsingToolbarScaffold
import me.onebone.toolbar.CollapsingToolbarState
import me.onebone.toolbar.ExperimentalToolbarApi
import me.onebone.toolbar.ScrollStrategy
import me.onebone.toolbar.rememberCollapsingToolbarScaffoldState
import me.onebone.toolbar.rememberCollapsingToolbarState
import unnamed.AccountBookUtils
import unnamed.AppTheme
import unnamed.GlareProjectScaffoldTipsConfig

/**
 * Callers may pass their own toolbar and list states to keep or control scroll and collapse
 * positions; otherwise both are remembered here.
 */
@OptIn(ExperimentalToolbarApi::class)
@Composable
fun GlareProjectScaffold(
    bookId: String = AccountBookUtils.getCurrentBookName(),
    pageState: GlareProjectScaffoldPageState = GlareProjectScaffoldPageState.None,
    collapsingToolbarState: CollapsingToolbarState = rememberCollapsingToolbarState(),
    lazyListState: LazyListState = rememberLazyListState(),
    headerConfig: GlareProjectHeaderConfig = GlareProjectHeaderConfig(),
    notificationConfig: GlareProjectNotificationConfig = GlareProjectNotificationConfig(),
    tipsPageConfig: GlareProjectScaffoldTipsConfig = GlareProjectScaffoldTipsConfig(),
    content: LazyListScope.() -> Unit = {}
) {
    // ViewModel
    val vm = viewModel<GlareProjectVM>()

    // 工具栏折叠进度
    val progress by remember { derivedStateOf { collapsingToolbarState.progress } }
    // 获取通知栏背景颜色
    val defaultNotifyBarColor = AppTheme.colors.background.page
    // Seeded once from the theme's page colour; because remember has no key, later theme changes
    // do not reset it, and only the header callback replaces it.
    var notifyBarBackgroundColor by remember { mutableStateOf(defaultNotifyBarColor) }

    // Scroll-driven collapsing is enabled only in the Normal state, so status pages cannot be
    // collapsed by scrolling.
    CollapsingToolbarScaffold(
        modifier = Modifier.fillMaxSize(),
        state = rememberCollapsingToolbarScaffoldState(collapsingToolbarState),
        scrollStrategy = ScrollStrategy.ExitUntilCollapsed,
        enabled = pageState == GlareProjectScaffoldPageState.Normal,
        toolbar = {
            // Header
            GlareProjectHeader(
                scaffoldScope = this,
                collapsingToolbarState = collapsingToolbarState,
                cover = vm.cover,
                toolBarTitle = headerConfig.toolBarTitle,
                toolBarItems = headerConfig.toolBarItem,
                contentData = headerConfig.contentData,
                onBack = headerConfig.onBack,
                onClick = headerConfig.onClick,
                onNotifyBarColorChanged = {
                    notifyBarBackgroundColor = it
                },
                customContent = headerConfig.customContent
            )
        }
    ) {

        // 仅正常状态使用列表背景色
        val currentGroupColor = when (pageState) {
            // The list sits on the card colour, and every status page sits on the page colour.
            GlareProjectScaffoldPageState.Normal -> AppTheme.colors.background.card
            else -> AppTheme.colors.background.page
        }
        // zIndex(100f) raises this box above its siblings in the scaffold body's draw order.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer {
                    // The shift is proportional to progress: at 1 the body moves 50dp up, at 0.5
                    // it moves 25dp up, and at 0 it does not move. Being a layer translation, it
                    // does not change the layout bounds.
                    this.translationY = 50.dp.toPx() * progress * -1f
                }
                .let {
                    // Top corners are rounded at 16dp for any progress above zero and become
                    // square only when progress is exactly 0.
                    it.background(
                        color = currentGroupColor,
                        shape = RoundedCornerShape(
                            topEnd = if (progress == 0f) 0.dp else 16.dp,
                            topStart = if (progress == 0f) 0.dp else 16.dp
                        )
                    )
                }
                .zIndex(100f),
            contentAlignment = Alignment.TopStart
        ) {

            // Notification Bar
            var isShowTips by remember { mutableStateOf(false) }
            // The bar reports its visibility through onShowStateChanged, and that value sets the
            // target of offsetY below.
            GlareProjectNotificationBar(
                progress = progress,
                positionID = notificationConfig.positionID,
                tipsAmount = notificationConfig.amount,
                addTransFailMsg = notificationConfig.addTransFailMsg,
                backgroundColor = notifyBarBackgroundColor,
                tipsOnClick = notificationConfig.onClick,
                onShowStateChanged = { isShowTips = it }
            )

            // Page State
            val offsetY by animateDpAsState(targetValue = if (isShowTips) 40.dp else 0.dp)
            // Computed the same way as currentGroupColor, so the inner box matches the outer one.
            val groupColor = when (pageState) {
                GlareProjectScaffoldPageState.Normal -> AppTheme.colors.background.card
                else -> AppTheme.colors.background.page
            }
            // offsetY animates between 0 and 40dp and is scaled by progress. For example, with
            // tips shown and progress 0.5 the body moves down 20dp, and at progress 0 it is not
            // offset even when tips are shown.
            Box(
                modifier = Modifier
                    .offset(y = offsetY * progress)
                    .let {
                        it.background(
                            color = groupColor,
                            shape = RoundedCornerShape(
                                topEnd = if (progress == 0f) 0.dp else 16.dp,
                                topStart = if (progress == 0f) 0.dp else 16.dp
                            )
                        )
                    },
                contentAlignment = Alignment.TopStart
            ) {
                // Exactly one branch renders: None draws nothing, each status state calls its own
                // slot from tipsPageConfig, and only Normal builds the LazyColumn with the
                // caller's content and lazyListState.
                when (pageState) {
                    // 什么都不显示
                    GlareProjectScaffoldPageState.None -> Unit
                    // 加载中
                    GlareProjectScaffoldPageState.Loading -> tipsPageConfig.loading()
                    // 无权限
                    GlareProjectScaffoldPageState.NoPermission -> tipsPageConfig.noPermission()
                    // 没有数据
                    GlareProjectScaffoldPageState.Empty -> tipsPageConfig.empty()
                    // 加载出错
                    GlareProjectScaffoldPageState.Error -> tipsPageConfig.error()
                    // 没有网络
                    GlareProjectScaffoldPageState.NoNetwork -> tipsPageConfig.noNetwork()
                    // 正常的列表页面
                    GlareProjectScaffoldPageState.Normal ->
                        LazyColumn(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(
                                    color = AppTheme.colors.background.card,
                                    shape = RoundedCornerShape(topEnd = 16.dp, topStart = 16.dp)
                                ),
                            state = lazyListState,
                            content = content
                        )
                }
            }
        }
    }

    // 加载页面的状态
    LaunchedEffect(pageState) {
        // This reruns on every pageState change and expands the toolbar for each state except
        // Normal. Switching to Normal leaves the toolbar state alone.
        if (pageState != GlareProjectScaffoldPageState.Normal)
            // expand() suspends inside the effect's coroutine, so a pageState change while it runs
            // cancels it and starts a new effect for the new state.
            collapsingToolbarState.expand()

    }
    // bookId 变化时通知 ViewModel
    LaunchedEffect(vm, bookId) {
        // This runs on first composition and again whenever vm or bookId changes. The default
        // bookId is read from AccountBookUtils on each recomposition, so a new current book also
        // triggers it.
        vm.updateBookId(bookId)
    }
}
