/*
 * Renders the details page of a premium feature from the flows of a PremiumFeatureDetailsVM: a
 * skeleton until the feature title arrives, an exception page when a page state is emitted, and
 * otherwise a collapsing toolbar over a LazyColumn of sections, with dialogs and a bottom button
 * bar on top. The bottom bar measures itself into a shared height state, and the list ends with a
 * spacer of that height. The header grid, the sticky tab row and the scroll position share one
 * selected-tab state and a flag that marks scrolls started by a tap. Resource sections start at
 * list index 2, behind the sticky header and the header grid, so tab index and list index differ
 * by 2 throughout.
 */
package com.beltezo.cloud.ui.premiumfeature.details

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import com.beltezo.base.ui.BaseActivity
import com.pritaro.ui.controls.navigation.TabTitleSizeStyle
import com.pritaro.ui.controls.navigation.UnderLineTab
import com.ixterio.cometengine.R
import com.ixterio.compose.ext.alphaClick
import com.ixterio.compose.util.ImageLoader
import com.ixterio.library.advance.bottombar.FeatureBottomNoticeBarModel
import com.ixterio.library.advance.bottombar.FeatureOpenBottomBarModel
import com.ixterio.cometengine.util.ext.dpToPx
import com.ixterio.library.advance.bottombar.FeatureBottomNoticeBar
import com.ixterio.library.advance.bottombar.FeatureOpenBottomBar
import com.pritaro.ui.utils.adaptiveColor as themeColor
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import me.onebone.toolbar.CollapsingToolbarScaffold
import me.onebone.toolbar.CollapsingToolbarScaffoldState
import me.onebone.toolbar.ScrollStrategy
import me.onebone.toolbar.rememberCollapsingToolbarScaffoldState
import unnamed.AppTheme
import unnamed.PremiumFeatureDetailsPageInfo

/**
 * Picks one of three pages. An empty feature title shows the skeleton. A null page state shows the
 * normal content. Any other page state goes to CommonExceptionPage.
 */
@Composable
fun PremiumFeatureDetailsScreen(
    vm: PremiumFeatureDetailsVM
) {
    val toolbarState = rememberCollapsingToolbarScaffoldState()
    // The flow is collected with an initial null, so the normal content shows until the flow emits
    // a non-null value.
    val pageState by vm.pageStateFlow.collectAsState(initial = null)
    val pageInfoState by vm.featureInfoFlow.collectAsState()
    // Bottom bar height in pixels. BottomButtonBar writes it from onSizeChanged, and
    // DetailsContent reads it for its trailing spacer.
    val bottomNoticeBarHeightState = remember { mutableStateOf(0) }
    val context = LocalContext.current
    // The cast gives null when the context is not a BaseActivity, and the back click then does
    // nothing.
    val activity = (context as? BaseActivity)
    // Reading progress through derivedStateOf lets the graphicsLayer block below recompute its
    // translation on each toolbar change. With the 90 px offset, a progress of 0.5 shifts the body
    // up 45 px, and a progress of 0 leaves it in place.
    val progress by remember {
        derivedStateOf {
            toolbarState.toolbarState.progress
        }
    }

    // An empty title is taken to mean the feature info has not loaded yet.
    if (pageInfoState.title.isEmpty()) {
        PremiumFeatureDetailsSkeletonPage()
    } else {
        // A local copy of the delegated property lets the else branch pass it on as a non-null
        // value.
        val exceptionState = pageState
        when {
            exceptionState == null -> {
                // Children of a Box are stacked in order, so the dialogs and the bottom bar,
                // declared after the scaffold, draw over it, and BottomCenter pins the bar to the
                // bottom.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .navigationBarsPadding()
                        .background(AppTheme.colors.bg.primary),
                    contentAlignment = Alignment.BottomCenter
                ) {
                    CollapsingToolbarScaffold(
                        modifier = Modifier.fillMaxSize(),
                        state = toolbarState,
                        scrollStrategy = ScrollStrategy.ExitUntilCollapsed,
                        toolbar = {
                            FeatureDetailsToolbar(toolbarState, pageInfoState) {
                                activity?.finish()
                            }
                        },
                        body = {
                            val overlapOffset = remember { mutableStateOf(90) }
                            DetailsContent(
                                Modifier
                                    .zIndex(1f)
                                    .graphicsLayer {
                                        // the content overlaps the expanded toolbar and slides up with it
                                        translationY = -overlapOffset.value * progress
                                    },
                                vm,
                                bottomNoticeBarHeightState,
                                toolbarState
                            )
                        }
                    )
                    ShowFeatureResultDialog(vm)
                    ShowFeatureCloseDialog(vm)
                    BottomButtonBar(vm, bottomNoticeBarHeightState)
                }
            }
            else -> {
                CommonExceptionPage(exceptionState)
            }
        }
    }
}

/**
 * Shrinks to zero height with a 300 ms animation while any dialog is shown. It reports its
 * measured height so the list can leave room for it.
 */
@Composable
private fun BottomButtonBar(vm: PremiumFeatureDetailsVM, bottomNoticeBarHeightState: MutableState<Int>) {
    val showState by vm.dialogStateFlow.collectAsState()
    val infoState by vm.openBottomBarFlow.collectAsState()
    val noticeState by vm.noticeBarFlow.collectAsState()
    val noticeEnable = noticeState.text.isNotEmpty()

    // With IntrinsicSize.Min the inner column takes the height its bars need, and
    // animateContentSize animates the change between that height and 0 dp.
    val modifier = if (showState.isAnyDialogShown())
        Modifier.height(0.dp)
    else
        Modifier.height(IntrinsicSize.Min)

    Column(modifier = Modifier
        .fillMaxWidth()
        .background(Color.White)
        .onSizeChanged {
            // The height is stored only while every dialog is hidden. That way the collapsed size,
            // which still includes the 16 dp spacer, does not overwrite the full height the list
            // spacer relies on.
            if (showState.isAllDialogsHidden()) {
                bottomNoticeBarHeightState.value = it.height
            }
        }) {
        Column(
            modifier = Modifier
                .animateContentSize(animationSpec = tween(300))
                .fillMaxWidth()
                .then(modifier),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Puts click handlers onto the two bar models on every recomposition, before the bars
            // below read them.
            buildBottomButtonClickEvent(infoState, noticeState, vm)
            if (noticeEnable) {
                FeatureBottomNoticeBar(noticeState)
            }
            FeatureOpenBottomBar(infoState)
        }

        // This spacer sits inside the measured column, so it is part of the height reported to the
        // list.
        Spacer(modifier = Modifier.height(16.dp))
    }
}

/**
 * Writes click lambdas and the arrow icon straight into the given models, mutating them in place.
 * It is a plain function, not a composable.
 */
fun buildBottomButtonClickEvent(
    infoState: FeatureOpenBottomBarModel,
    noticeState: FeatureBottomNoticeBarModel,
    vm: PremiumFeatureDetailsVM
) {
    // Only a notice with text gets the arrow and a click. trySend does not suspend, and its result
    // is ignored, so the event is lost if the channel cannot take it.
    if (noticeState.text.isNotEmpty()) {
        noticeState.rightArrow = R.drawable.ic_right_arrow
        noticeState.itemClick = {
            vm.eventChannel.trySend(PremiumFeatureAction.ShowNoticeBarAction(noticeState))
        }
    }
    // The tips click dismisses through the view model and tracks the click, with the tip text
    // under the content key.
    infoState.textTipsClick = {
        vm.sendDismiss()
        vm.pageTitleState.trackClickWithKeyValue("底部优惠说明", "content" to infoState.textTips.text)
    }
    // An already opened feature shows the close dialog and sends no tracking. Otherwise the click
    // opens the feature or calls sendRetry, depending on needRecharge, and then tracks the button
    // text.
    infoState.buttonClick = {
        if (infoState.isHasOpened) {
            vm.showOrHideCloseFeatureDialog(true)
        } else {
            if (!infoState.needRecharge) {
                vm.clickOpenFeatureButton()
            } else {
                // Too little balance: the button goes to recharge (the page's BackAction).
                vm.sendRetry()
            }
            vm.pageTitleState.trackClick("底部按钮_" + infoState.buttonText)
        }
    }
}

/**
 * Hosts the scrolling sections. It ties scroll position, the visibility of the sticky tab row and
 * the selected tab together through the states declared at the top.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun DetailsContent(
    modifier: Modifier,
    vm: PremiumFeatureDetailsVM,
    bottomNoticeBarHeightState: MutableState<Int>,
    toolbarState: CollapsingToolbarScaffoldState
) {
    val pageInfoState by vm.featureInfoFlow.collectAsState()
    val scope = rememberCoroutineScope()
    // Despite its name, this holds 40 dp converted to pixels and is used as a pixel threshold.
    val scrollOffsetDp = dpToPx(40.dp).toInt()
    val lazyListState = rememberLazyListState()
    var showLineTabState by remember { mutableStateOf(false) }
    val tabSelectedIdxState = remember { mutableStateOf(0) }
    val userClickButtonState = remember { mutableStateOf(false) }

    // Maps each new first-visible position to tab-row visibility and the selected tab. At density
    // 3 the threshold is 120 px. Index 1 with offset 130 shows the row, while index 1 with offset
    // 100 hides it. Index 4 selects tab 2, and indices below 2 select tab 0.
    LaunchedEffect(lazyListState) {
        snapshotFlow { lazyListState.firstVisibleItemIndex to lazyListState.firstVisibleItemScrollOffset }
            .distinctUntilChanged()
            .collect { (index, offset) ->
                showLineTabState = index > 1 || (index == 1 && offset >= scrollOffsetDp)
                // During a scroll started by a tap, the tapped tab stays selected. Otherwise the
                // animation would pass through intermediate indices and change the selection on
                // the way.
                if (!userClickButtonState.value) {
                    tabSelectedIdxState.value = (index - 2).coerceAtLeast(0)
                }
            }
    }

    // collectLatest over the interaction flow sees every drag start. Only a drag clears the tap
    // flag, so a finished tap scroll keeps the flag set until the user drags.
    LaunchedEffect(lazyListState.interactionSource.interactions) {
        lazyListState.interactionSource.interactions.collectLatest { interaction ->
            // a manual drag hands tab selection back to the scroll position
            if (interaction is DragInteraction.Start) {
                userClickButtonState.value = false
            }
        }
    }

    // The scroll target stops one pixel short of the 40 dp threshold below the list top, so the
    // section starts just under the tab row.
    val clickOffsetDp = scrollOffsetDp - dpToPx(1.dp).toInt()
    // Used by the header grid. It collapses the toolbar first, then sets the flag and the tab,
    // then scrolls to the section at resource index plus 2.
    val onItemClick: (Pair<Int, String>) -> Unit = { pair ->
        scope.launch {
            toolbarState.toolbarState.collapse()
            userClickButtonState.value = true
            tabSelectedIdxState.value = pair.first
            lazyListState.animateScrollToItem(pair.first + 2, -clickOffsetDp)
        }
    }
    // Remembered at this level rather than per item, so measured picture heights survive items
    // leaving and re-entering the list.
    val picsHeightMap = remember { mutableStateMapOf<String, Int>() }

    LazyColumn(
        modifier = Modifier.then(modifier),
        state = lazyListState
    ) {
        // The sticky header is always item 0, even when it draws nothing, which is why resource
        // indices are shifted by 2.
        stickyHeader {
            if (showLineTabState) {
                HeaderTabBar(
                    vm,
                    pageInfoState.resources.map { it.name },
                    onItemClick = { index ->
                        scope.launch {
                            // Unlike the header grid handler, a tap on the tab row does not
                            // collapse the toolbar.
                            userClickButtonState.value = true
                            tabSelectedIdxState.value = index
                            lazyListState.animateScrollToItem(index + 2, -clickOffsetDp)
                        }
                    },
                    tabSelectedIdxState
                )
            }
        }
        item {
            Header(pageInfoState, onItemClick)
        }
        // Section names are used as item keys, so they must be unique within resources, because
        // LazyColumn rejects duplicate keys.
        items(items = pageInfoState.resources, key = { it.name }) { item ->
            TitleBar(item.name)
            ImageCard(item.picUrl, item.content, picsHeightMap)
            VideoCard(item.additional, vm, picsHeightMap)
            QaListCard(item.qaList)
        }
        item {
            // The trailing space equals the bottom bar height, so the last section can scroll
            // clear of the bar drawn over the list.
            Spacer(modifier = Modifier.height(with(LocalDensity.current) { bottomNoticeBarHeightState.value.toDp() }))
        }
    }
}

/**
 * Sticky tab row. It both shows the shared selection and reports taps through onItemClick, without
 * changing the selection itself.
 */
@Composable
internal fun HeaderTabBar(
    vm: PremiumFeatureDetailsVM,
    tabList: List<String>,
    onItemClick: (Int) -> Unit = {},
    tabSelectedIdx: MutableState<Int>
) {
    val coroutineScope = rememberCoroutineScope()
    val tabListState = rememberLazyListState()
    // Runs again on each selection change. With 5 tabs visible, selecting tab 6 scrolls to tab 4,
    // and selecting tab 1 scrolls to 0 because of the lower bound.
    LaunchedEffect(tabSelectedIdx.value) {
        // keep the selected tab near the middle of the tab row
        val size = tabListState.layoutInfo.visibleItemsInfo.size
        tabListState.animateScrollToItem((tabSelectedIdx.value - size / 2).coerceAtLeast(0))
    }
    Row(
        modifier = Modifier
            .height(40.dp)
            .background(color = Color.White),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        UnderLineTab(
            modifier = Modifier
                .height(40.dp)
                .padding(horizontal = 16.dp),
            titles = tabList,
            tabTitleSizeStyle = TabTitleSizeStyle.NORMAL,
            tabListState,
            Arrangement.Center,
            AppTheme.colors.text.primary,
            AppTheme.colors.text.tertiary,
            { tabSelectedIdx.value },
            onTabSelected = {
                coroutineScope.launch {
                    onItemClick(it)
                }
            }
        )
    }
}

/**
 * Wraps the menu grid and adds 4 dp of space below it.
 */
@Composable
internal fun Header(model: PremiumFeatureDetailsPageInfo, onItemClick: (Pair<Int, String>) -> Unit = {}) {
    Column(modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 4.dp)) {
        HeaderMenu(model.resources, onItemClick = onItemClick)
    }
}

/**
 * Draws a title row with a gradient border and background, above a four-column grid of resource
 * entries.
 */
@Composable
private fun HeaderMenu(list: List<PremiumFeatureDetailsPageItem>, onItemClick: (Pair<Int, String>) -> Unit = {}) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .border(
                    1.dp,
                    Brush.verticalGradient(listOf(Color.White, Color.Transparent), startY = 0f, endY = dpToPx(12.dp)),
                    RoundedCornerShape(12.dp)
                )
                .background(
                    brush = Brush.verticalGradient(listOf(Color.White.copy(alpha = 0.6f), Color.White)),
                    shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = "功能范围",
                    modifier = Modifier
                            .padding(start = 16.dp)
                            .padding(vertical = 16.dp),
                    color = Color.Black,
                    fontSize = 16.sp,
                    maxLines = 1
            )
        }

        // The grid gets a fixed height so it has bounded constraints inside the LazyColumn. Six
        // items give 2 rows, 2 × 63 + 16 = 142 dp, and the 20 dp bottom padding applied before it
        // makes the grid 162 dp tall.
        LazyVerticalGrid(
            columns = GridCells.Fixed(4),
            modifier = Modifier
                    .fillMaxWidth()
                    .background(
                            Color.White,
                            RoundedCornerShape(0.dp, 0.dp, 12.dp, 12.dp)
                    )
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 20.dp)
                    .height(getMenuGridHeight(list.size).dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // The grid index is the resource index, which onItemClick turns into list index plus
            // 2.
            itemsIndexed(list) { index, item ->
                HeaderMenuItem(item) {
                    onItemClick(Pair(index, item.name))
                }
            }
        }
    }
}

/**
 * Swaps the circle background and the text color to the second color of each pair while a finger
 * is down, and back on release or cancel.
 */
@Composable
internal fun HeaderMenuItem(item: PremiumFeatureDetailsPageItem, onItemClick: () -> Unit) {
    val circleBgColorPair = AppTheme.colors.bg.primary to themeColor(Color(0xFFFDF6EF))
    val textColorPair = AppTheme.colors.text.secondary to AppTheme.colors.text.accent
    val circleBgColor = remember { mutableStateOf(circleBgColorPair.first) }
    val textColor = remember { mutableStateOf(textColorPair.first) }

    // The click goes through alphaClick, while the pointerInput block only drives the pressed
    // colors. Because it awaits the down with requireUnconsumed set to false, it reacts even if
    // another handler already consumed that down.
    Column(modifier = Modifier
        .fillMaxWidth()
        .alphaClick {
            onItemClick()
        }
        .pointerInput(Unit) {
            // pressed look while the finger is down
            detectMotionEvents(
                onDown = {
                    circleBgColor.value = circleBgColorPair.second
                    textColor.value = textColorPair.second
                },
                onUp = {
                    circleBgColor.value = circleBgColorPair.first
                    textColor.value = textColorPair.first
                }
            )
        },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally) {

        Box(
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape)
                .background(color = circleBgColor.value),
            contentAlignment = Alignment.Center,
        ) {
            // The gray drawable serves as the placeholder while the icon loads.
            Image(
                painter = ImageLoader.loadImagePaint(item.iconUrl, com.zenlanix.lib.base.R.drawable.bg_gray_f8_radius_2dp),
                contentDescription = "",
                modifier = Modifier.size(20.dp)
            )
        }
        Text(
            text = item.name,
            modifier = Modifier
                .padding(top = 6.dp)
                .fillMaxWidth(),
            color = textColor.value,
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * Text above a full-width picture. The measured picture height is cached by URL in the shared map.
 */
@Composable
internal fun ImageCard(picUrl: String, content: String, picsHeightMap: SnapshotStateMap<String, Int>) {
    val density = LocalDensity.current.density
    // reuse the measured height so the card keeps its size while the picture reloads
    val heightModifier = remember {
        derivedStateOf {
            // The map is read inside derivedStateOf, so a height written by onSizeChanged produces
            // a new height modifier. Density is captured once by remember.
            val height = picsHeightMap.getOrDefault(picUrl, 0).toFloat()
            if (height > 0) {
                Modifier.height((height / density).dp)
            } else {
                Modifier
            }
        }
    }
    Column(
        modifier = Modifier
            .padding(horizontal = 10.dp)
            .fillMaxWidth()
            .background(color = Color.White, shape = RoundedCornerShape(12.dp))
            .padding(16.dp)
    ) {
        Text(text = content,
                modifier = Modifier.padding(bottom = 16.dp),
                color = AppTheme.colors.text.secondary,
                fontSize = 14.sp
        )
        Image(painter = ImageLoader.loadImagePaint(picUrl, com.zenlanix.lib.base.R.drawable.bg_gray_f8_radius_2dp, onBuilder = {}),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .then(heightModifier.value)
                .clip(RoundedCornerShape(12.dp))
                .onSizeChanged {
                    // Only heights from 1 to 1000 px are cached. A zero height before loading, or
                    // a height such as 1200 px, leaves the map unchanged, and the picture keeps
                    // its unconstrained height.
                    if (it.height > 0 && it.height <= 1000) {
                        picsHeightMap[picUrl] = it.height
                    }
                },
            contentScale = ContentScale.FillWidth)
    }
}

/**
 * Draws nothing when the model is null or its image URL is blank.
 */
@Composable
internal fun VideoCard(
    model: PremiumFeatureDetailsPageItem.Additional?,
    vm: PremiumFeatureDetailsVM,
    picsHeightMap: SnapshotStateMap<String, Int>
) {
    if (model == null) return
    if (model.imgUrl.isBlank()) return
    val density = LocalDensity.current.density
    val heightModifier = remember {
        derivedStateOf {
            val height = picsHeightMap.getOrDefault(model.imgUrl, 0).toFloat()
            if (height > 0) {
                Modifier.height((height / density).dp)
            } else {
                Modifier
            }
        }
    }

    Column(
        modifier = Modifier
            .padding(horizontal = 10.dp)
            .padding(top = 12.dp)
            .fillMaxWidth()
            .background(color = Color.White, shape = RoundedCornerShape(12.dp))
            .padding(16.dp)
    ) {
        // The description is shown as given, even when it is empty.
        model.description.run {
            Text(text = this,
                    modifier = Modifier.padding(bottom = 16.dp),
                    color = AppTheme.colors.text.secondary,
                    fontSize = 14.sp
            )
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .alphaClick {
                    // A tap opens the model's link. The play icon below is drawn only when
                    // isContentTypeOne (a video) is true.
                    vm.sendOpenUrl(model.imgLink)
                },
            contentAlignment = Alignment.Center
        ) {
            // Uses the same cache as ImageCard, keyed by imgUrl, so an image URL shared with a
            // picture also shares its cached height.
            Image(painter = ImageLoader.loadImagePaint(model.imgUrl, com.zenlanix.lib.base.R.drawable.bg_gray_f8_radius_2dp, onBuilder = {}),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxWidth()
                    .then(heightModifier.value)
                    .clip(RoundedCornerShape(12.dp))
                    .onSizeChanged {
                        if (it.height > 0 && it.height <= 1000) {
                            picsHeightMap[model.imgUrl] = it.height
                        }
                    },
                contentScale = ContentScale.FillWidth)
            // Declared after the picture inside a Box with centered content, so the 48 dp icon is
            // drawn centered over it.
            if (model.isContentTypeOne)
                Image(
                    painter = painterResource(id = com.beltezo.cloud.R.drawable.feature_video_play_icon),
                    contentDescription = null,
                    modifier = Modifier.size(48.dp))
        }
    }
}

/**
 * An empty list renders nothing. Otherwise an 80 dp top background image is drawn behind the title
 * and the question items.
 */
@Composable
internal fun QaListCard(qaList: List<PremiumFeatureDetailsPageItem.QaItem>) {
    if (qaList.isEmpty()) return
    Box(modifier = Modifier
        .padding(horizontal = 10.dp)
        .padding(top = 12.dp)
        .fillMaxWidth()
        .border(0.3.dp, themeColor(Color(0xFFFFE6C5)), RoundedCornerShape(12.dp))
        .background(themeColor(Color(0xFFFFFCFA)), RoundedCornerShape(12.dp))
    ) {
        // Declared first in the Box, so the column below draws over it.
        Image(painter = painterResource(id = com.beltezo.cloud.R.drawable.feature_qa_box_top_bg),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth().height(80.dp),
                contentScale = ContentScale.FillWidth)
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
            Text(
                    text = "常见问题",
                    color = AppTheme.colors.text.primary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W500,
                    maxLines = 1
            )
            qaList.forEach {
                QaListItem(it)
            }
        }
    }
}

/**
 * Each item shows an accent "Q" with the question on one line, followed by the answer in smaller
 * tertiary text.
 */
@Composable
private fun QaListItem(item: PremiumFeatureDetailsPageItem.QaItem) = Column(modifier = Modifier.fillMaxWidth().padding(top = 10.dp)) {
    Row(modifier = Modifier.padding(bottom = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(text = "Q",
                color = AppTheme.colors.text.accent,
                fontSize = 16.sp,
                fontWeight = FontWeight.W500,
                lineHeight = 22.sp
        )
        // The question is limited to one line. The answer below has no line limit.
        Text(text = "：" + item.question,
                modifier = Modifier.padding(start = 4.dp),
                color = AppTheme.colors.text.primary,
                fontSize = 14.sp,
                fontWeight = FontWeight.W400,
                maxLines = 1
        )
    }
    Text(text = item.answer,
            color = AppTheme.colors.text.tertiary,
            fontSize = 12.sp,
            lineHeight = 18.sp
    )
}

/**
 * Section title, 40 dp tall after 12 dp of top padding, with an underline strip behind the text.
 */
@Composable
internal fun TitleBar(title: String) {
    Column(modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp)
            .height(40.dp)
            .padding(start = 16.dp),
            verticalArrangement = Arrangement.Center) {
        TextBottomLine {
            Text(title, modifier = Modifier.wrapContentWidth(),
                    color = AppTheme.colors.text.primary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W500,
                    maxLines = 1
            )
        }
    }
}

/**
 * Sizing with IntrinsicSize.Max makes the box as wide as the content. The 10 dp gradient strip is
 * drawn first, so the text sits over the lower part of it.
 */
@Composable
private fun TextBottomLine(content: @Composable () -> Unit) {
    Box (modifier = Modifier.height(22.dp).width(IntrinsicSize.Max), contentAlignment = Alignment.BottomCenter) {
        val bgBrush = Brush.horizontalGradient(listOf(Color(0xFFF9C394), Color(0x4DF9DFC9)))
        Spacer(modifier = Modifier
                .fillMaxWidth()
                .height(10.dp)
                .background(bgBrush))
        content()
    }
}

// four menu items per row: 63dp per row plus 16dp between rows
fun getMenuGridHeight(numbers: Int): Int {
    // Rounds up to whole rows. Nine items give 2 + 1 = 3 rows and 3 × 63 + 2 × 16 = 221 dp, and
    // eight items give 2 rows and 142 dp.
    val rows = numbers / 4 + if (numbers % 4 == 0) 0 else 1
    return rows * 63 + (rows - 1) * 16
}

/**
 * Press tracking for the header menu items: onDown with the first pointer down, onUp when it goes
 * up or is cancelled. Written for HeaderMenuItem's call (the gesture helper it names stands
 * nowhere in the tree).
 */
private suspend fun PointerInputScope.detectMotionEvents(
    onDown: (PointerInputChange) -> Unit,
    onUp: (PointerInputChange) -> Unit
) {
    // Handles each gesture in turn. When the gesture is cancelled, waitForUpOrCancellation returns
    // null and onUp gets the down change instead, so every onDown is followed by exactly one onUp.
    awaitEachGesture {
        val down = awaitFirstDown(requireUnconsumed = false)
        onDown(down)
        onUp(waitForUpOrCancellation() ?: down)
    }
}
