/*
 * Renders a CulViewModel's ScrollScreenNode as a lazy list of modules, each a padded, rounded
 * column of card and list nodes. CulPageScreen adds pull-to-refresh and a bottom bar, and wraps
 * CulPageWithTimeCardScreen. That screen puts a collapsing TimeCard toolbar above
 * CulBasePageScreen, which builds ContentListView, which builds one PageModuleView per module.
 * Screen data comes from the view model's flows, collected as Compose state. The caller's
 * LazyListState is shared by the list, the toolbar-height tracker and the step-by-step screenshot
 * capture. Time-card taps go back to the host only as callbacks.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixterio.android.screenshot.ScreenshotBox
import com.ixterio.cometengine.R
import com.ixterio.cometengine.parser.node.card.CardNode
import com.ixterio.cometengine.parser.node.card.ListNode
import com.ixterio.cometengine.parser.node.composite.ModuleNode
import com.ixterio.cometengine.parser.node.composite.ScrollScreenNode
import com.ixterio.cometengine.ui.components.card.ExceptionCard
import com.ixterio.cometengine.ui.components.card.moduleDivider
import com.ixterio.cometengine.ui.theme.CulEngineTheme
import com.ixterio.cometengine.ui.viewmodel.CulViewModel
import com.ixterio.cometengine.util.ext.alphaClick
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.delay
import me.onebone.toolbar.CollapsingToolbarScaffold
import me.onebone.toolbar.CollapsingToolbarScaffoldState
import me.onebone.toolbar.ScrollStrategy
import me.onebone.toolbar.rememberCollapsingToolbarScaffoldState
import unnamed.CardEngineLogger
import unnamed.AppWidgetDimens
import unnamed.CulEngineThemeColors
import unnamed.StateHolder
import unnamed.rememberStateHolder

/**
 * Draws nothing when the screen node is not a ScrollScreenNode or the content is hidden.
 * key(hideMoney) drops and rebuilds the whole list subtree when hideMoney changes, so state
 * remembered inside cards starts over.
 */
@Composable
@Suppress("FunctionName")
fun CulBasePageScreen(
    viewModel: CulViewModel,
    lazyListState: LazyListState = rememberLazyListState(),
    screenshotState: StateHolder = rememberStateHolder(),
    headerContent: (@Composable () -> Unit)? = null,
    footerContent: (@Composable () -> Unit)? = null,
    bottomPadding: Dp = 0.dp,
) {
    val hideMoney by viewModel.hideMoney.collectAsState()
    val screenNode by viewModel.screenNode.collectAsState()
    val hideContentView by viewModel.contentHidden.collectAsState()

    ScreenshotBox(
        state = screenshotState, captureStep = { step: Int, currentRect: Rect ->
            // Step 1 resets the list to the top; later steps scroll by one viewport
            // and return the newly revealed area, or null once nothing more scrolled.
            if (step != 1) {
                // animateScrollBy returns the pixels actually scrolled. For example, with a 1000px
                // viewport and 300px of content left, d is 300 and the returned rect starts at top
                // + 700, covering only the newly revealed strip.
                val d = lazyListState.animateScrollBy(currentRect.height)
                // Waits for the scroll to settle before the pause and the capture of the new area.
                while (lazyListState.isScrollInProgress) {
                    delay(10)
                }
                delay(800)

                if (d > 0) {
                    Rect(
                        currentRect.left,
                        currentRect.top + currentRect.height - d,
                        currentRect.right,
                        currentRect.bottom
                    )
                } else {
                    // Nothing scrolled, so the list is at its end; null ends the capture.
                    null
                }
            } else {
                // Lets any running fling finish first, so it cannot move the list after the jump
                // to the top.
                while (lazyListState.isScrollInProgress) {
                    delay(10)
                }
                lazyListState.scrollToItem(0)
                delay(800)
                // The first step returns the full viewport rect unchanged.
                currentRect
            }
        }
    ) {
        // Any other node type leaves the ScreenshotBox empty.
        val curRootNode = screenNode as? ScrollScreenNode
        if (curRootNode != null) {
            CulEngineTheme {
                key(hideMoney) {
                    if (!hideContentView) {
                        ContentListView(
                            scrollScreenNode = curRootNode,
                            lazyListState = lazyListState,
                            viewModel = viewModel,
                            bottomPadding,
                            headerContent,
                            footerContent
                        )
                    }
                }
            }
        }

    }

}

@Composable
@Suppress("FunctionName")
fun CulPageWithTimeCardScreen(
    viewModel: CulViewModel,
    lazyListState: LazyListState = rememberLazyListState(),
    screenshotState: StateHolder = rememberStateHolder(),
    collapsingToolbarState: CollapsingToolbarScaffoldState = rememberCollapsingToolbarScaffoldState(),
    collapseEnable: Boolean = true,
    headerContent: (@Composable () -> Unit)? = null,
    footerContent: (@Composable () -> Unit)? = null,
    bottomPadding: Dp = 0.dp,
    onTimeSelect: () -> Unit,
    onTimeSwitch: (Boolean) -> Unit
) {
    val screenNode by viewModel.screenNode.collectAsState()
    // Returns before the theme and scaffold are built, so nothing is drawn until a
    // ScrollScreenNode arrives.
    if (screenNode !is ScrollScreenNode) {
        return
    }
    CulEngineTheme {
        // Height in pixels: either 0 or the toolbar's maximum height.
        var scaffoldHeight by remember { mutableStateOf(0) }

        // Keyed on collapseEnable, so the collector restarts when it toggles. snapshotFlow emits
        // again whenever the list layout changes the visibility result.
        LaunchedEffect(key1 = collapseEnable) {
            // Keep room for the toolbar below the list while its last item fits on screen
            snapshotFlow { lazyListState.isLastItemVisible() }
                .collect { lastItemVisible ->
                    scaffoldHeight =
                        if (lastItemVisible) collapsingToolbarState.toolbarState.maxHeight else 0
                }
        }
        CollapsingToolbarScaffold(
            modifier = Modifier,
            state = collapsingToolbarState,
            scrollStrategy = ScrollStrategy.EnterAlwaysCollapsed,
            enabled = collapseEnable,
            toolbar = {
                TimeCard(
                    viewModel = viewModel,
                    onTimeSelect = onTimeSelect,
                    onTimeSwitch = onTimeSwitch
                )
            }
        ) {
            // The caller's footer is wrapped so the extra spacer always comes after it, at the
            // very end of the list.
            CulBasePageScreen(
                viewModel = viewModel,
                lazyListState = lazyListState,
                screenshotState = screenshotState,
                headerContent = headerContent,
                bottomPadding = bottomPadding,
                footerContent = {
                    footerContent?.invoke()
                    if (collapseEnable) {
                        // The pixel height is converted with the current density; for example,
                        // 168px at density 3 gives 56dp. Without collapsing, no spacer is added.
                        Spacer(
                            modifier = Modifier.height(
                                with(LocalDensity.current) { scaffoldHeight.toDp() }
                            )
                        )
                    }
                },
            )

        }
    }

}

/** What a page's time card asks of its host: open the time selector, or step the range back / forward. */
sealed class CulLocalDataAction {
    object SelectTime : CulLocalDataAction()

    /**
     * CulPageScreen passes the TimeCard's flag straight through, so previous is true for the left
     * arrow and false for the right one.
     */
    data class SwitchTime(val previous: Boolean) : CulLocalDataAction()
}

/**
 * A time-card page with pull-to-refresh ([refreshEnabled], [onRefresh]) and a [bottomBar] under it; the time
 * card's taps go to [onLocalDataAction].
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
@Suppress("FunctionName")
fun CulPageScreen(
    viewModel: CulViewModel,
    listState: LazyListState = rememberLazyListState(),
    captureState: StateHolder = rememberStateHolder(),
    toolbarScaffoldState: CollapsingToolbarScaffoldState = rememberCollapsingToolbarScaffoldState(),
    refreshEnabled: Boolean = true,
    bottomBar: (@Composable () -> Unit)? = null,
    onRefresh: () -> Unit = {},
    onLocalDataAction: (CulLocalDataAction) -> Unit = {},
) {
    // the refresh itself runs in the host; the indicator only shows the pull
    val pullRefreshState = rememberPullRefreshState(refreshing = false, onRefresh = onRefresh)
    // The Box takes all height left after bottomBar, which keeps its own height below it.
    Column {
        Box(
            modifier = Modifier
                .weight(1f)
                .pullRefresh(pullRefreshState, enabled = refreshEnabled)
        ) {
            // Collapsing stays at its default of enabled, and no header, footer or bottom padding
            // is passed.
            CulPageWithTimeCardScreen(
                viewModel = viewModel,
                lazyListState = listState,
                screenshotState = captureState,
                collapsingToolbarState = toolbarScaffoldState,
                onTimeSelect = { onLocalDataAction(CulLocalDataAction.SelectTime) },
                onTimeSwitch = { left -> onLocalDataAction(CulLocalDataAction.SwitchTime(left)) }
            )
            if (refreshEnabled) {
                // Drawn after the page so it overlays the top of the time card.
                PullRefreshIndicator(
                    refreshing = false,
                    state = pullRefreshState,
                    modifier = Modifier.align(Alignment.TopCenter)
                )
            }
        }
        bottomBar?.invoke()
    }
}

/**
 * Items in order: optional header, one item per child of the screen node, a trailing moduleDivider
 * item, then an optional footer. For example, a header, three modules and a footer give six items,
 * and isLastItemVisible then tests the footer at index 5.
 */
@Composable
internal fun ContentListView(
    scrollScreenNode: ScrollScreenNode,
    lazyListState: LazyListState,
    viewModel: CulViewModel,
    bottomPadding: Dp = 0.dp,
    headerContent: (@Composable () -> Unit)? = null,
    footerContent: (@Composable () -> Unit)? = null,
) {
    LazyColumn(
        modifier =
        Modifier
            .background(color = CulEngineThemeColors.colors.pageBackground)
            .padding(bottom = bottomPadding),
        state = lazyListState,
    ) {
        if (headerContent != null) {
            item {
                headerContent()
            }
        }

        // Items have no keys, so their identity is their index. A child that is not a ModuleNode
        // yields an empty item.
        items(scrollScreenNode.children.size) { childIndex ->
            val module = scrollScreenNode.children[childIndex]
            if (module is ModuleNode) {
                // firstModule is based on child index, not visibility: if child 0 is hidden by
                // showModule, child 1 still draws a leading divider.
                PageModuleView(
                    module,
                    viewModel,
                    childIndex,
                    childIndex == 0
                )
            }
        }
        item {
            moduleDivider()
        }
        if (footerContent != null) {
            item {
                footerContent()
            }
        }

    }
}

/**
 * Writes the position into the node on every composition, before the visibility check, so even
 * hidden modules get a position.
 */
@Composable
internal fun PageModuleView(
    moduleNode: ModuleNode,
    viewModel: CulViewModel,
    position: Int,
    firstModule: Boolean
) {
    moduleNode.setModulePosition(position)
    if (!moduleNode.showModule(viewModel)) {
        return
    }
    // Dividers go only between modules; the list adds its own trailing divider item after the last
    // one.
    if (!firstModule) {
        moduleDivider()
    }

    // Zero elevation with clip = true gives no visible shadow but clips the children to the 8dp
    // rounded shape.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = AppWidgetDimens.moduleHorizontalPadding)
            .shadow(
                elevation = 0.dp,
                shape = RoundedCornerShape(8.dp),
                clip = true
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A module that is not normal shows only an ExceptionCard with its message in place of its
        // children.
        if (moduleNode.isNormal()) {
            for (index in moduleNode.children.indices) {
                val moduleChildNode = moduleNode.children[index]
                CardEngineLogger.debug("ModuleView", "cur moduleChildNode: " + moduleChildNode.tagName())

                if (moduleChildNode is CardNode) {
                    moduleChildNode.BuildView(viewModel)
                    // Dividers go only between children; with three cards, dividers follow indices
                    // 0 and 1.
                    if (index != moduleNode.children.size - 1) {
                        moduleChildNode.BuildDivider()
                    }
                }
                // Children that are neither CardNode nor ListNode are logged above but not drawn.
                if (moduleChildNode is ListNode) {
                    moduleChildNode.BuildView(viewModel)
                    if (index != moduleNode.children.size - 1) {
                        // Set during composition after BuildView has run in this pass, and only
                        // ever set to true here.
                        moduleChildNode.showLastDivider = true
                    }
                }
            }

        } else {
            ExceptionCard(moduleNode.getExceptionMsg())
        }
    }
}

/**
 * A 56dp bar fading from the time-card background at the top to transparent at the bottom. Both
 * arrows use the same drawable, with the right one turned 180 degrees.
 */
@Composable
internal fun TimeCard(
    viewModel: CulViewModel,
    onTimeSelect: () -> Unit,
    onTimeSwitch: (left: Boolean) -> Unit
) {
    val backgroundColor = CulEngineThemeColors.colors.timeCardBackground
    Row(
        modifier = Modifier
            .height(56.dp)
            .fillMaxWidth()
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        backgroundColor,
                        backgroundColor.copy(alpha = 0.0f)
                    )
                )
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {

        Image(
            painter = painterResource(R.drawable.ic_report_arrow_right),
            contentDescription = null,
            modifier = Modifier
                .padding(end = 18.dp)
                .alphaClick {
                    // The left arrow reports true.
                    onTimeSwitch(true)
                }
                .size(36.dp)
                .padding(6.dp),
            colorFilter = ColorFilter.tint(CulEngineThemeColors.colors.timeCardContent),
        )
        Row(
            modifier = Modifier.alphaClick {
                // The whole calendar-and-label row is one tap target that opens time selection.
                onTimeSelect()
            },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Image(
                painter = painterResource(R.drawable.ic_report_calendar),
                contentDescription = "",
                modifier = Modifier
                    .padding(end = 4.dp)
                    .offset(y = 2.dp)
                    .size(18.dp),
                colorFilter = ColorFilter.tint(CulEngineThemeColors.colors.timeCardContent),
            )

            // Collected inside the inner row, so a new range recomposes the label that shows it.
            val customTimeRange by viewModel.customTimeRange.collectAsState()
            Text(
                text = formatTimeRange(customTimeRange),
                color = CulEngineThemeColors.colors.timeCardContent,
                fontSize = 14.sp,
            )
        }
        Image(
            painter = painterResource(R.drawable.ic_report_arrow_right),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 18.dp)
                .alphaClick {
                    // The right arrow reports false. Its rotate is applied after size and padding,
                    // so only the drawn icon turns.
                    onTimeSwitch(false)
                }
                .size(36.dp)
                .padding(6.dp)
                .rotate(180F),
            colorFilter = ColorFilter.tint(CulEngineThemeColors.colors.timeCardContent),
        )

    }

}

/**
 * With a selection, month mode formats startTime as year and month, and other modes show the year
 * only. With no selection, the current month is shown.
 */
private fun formatTimeRange(customTimeRange: CulViewModel.CustomTimeSelect?): String {
    val result = customTimeRange?.let {

        if (it.isMonthSelect) {
            val yearMonthFormat = SimpleDateFormat("yyyy年MM月", Locale.getDefault())
            yearMonthFormat.format(it.startTime)

        } else {
            val yearFormat = SimpleDateFormat("yyyy年", Locale.getDefault())
            yearFormat.format(it.startTime)
        }
    }
    // The fallback builds its own year-and-month formatter using the default locale and the
    // current time.
    return result
        ?: SimpleDateFormat("yyyy年MM月", Locale.getDefault()).format(System.currentTimeMillis())
}

/**
 * item是否完全在可视区域，主要通过计算item的offset和viewportEndOffset判断
 */
internal fun LazyListState.isLastItemVisible(): Boolean {
    // An empty visible list, such as before the first layout or with no items, also counts as
    // visible. For example, with viewportEndOffset 2000 and the last item at offset 1800, a size
    // of 150 ends at 1950 (true), but 250 ends at 2050 (false).
    val lastItemInfo = layoutInfo.visibleItemsInfo.lastOrNull()
    return lastItemInfo == null ||
            (lastItemInfo.index == layoutInfo.totalItemsCount - 1 &&
                    lastItemInfo.size + lastItemInfo.offset <= layoutInfo.viewportEndOffset)
}
