/*
 * Builds a Compose screen for editing a top navigation bar: a preview row of the current bar
 * entries, a triangle marker under the selected entry, a five-column grid of candidate entries and
 * a confirm button. The screen and the grid each collect the same view-model state flow, so every
 * emission redraws the preview, the marker and the grid from one snapshot. Tapping a preview entry
 * calls selectBarItem to choose a slot, and tapping a grid entry calls replaceBarItem with that
 * slot's index. The marker's x position is computed from the same padding object the preview row
 * uses.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pritaro.ui.controls.SuiPrimaryTextButton
import com.ixterio.cometengine.R
import com.ixterio.cometengine.ui.components.CulTopAppBar
import com.ixterio.cometengine.ui.components.TopNavigationBarWithIndicator
import com.ixterio.cometengine.ui.viewmodel.TopBarEditVM
import com.ixterio.cometengine.parser.node.card.BarItemNode
import com.ixterio.cometengine.util.ImageBindLoader
import com.ixterio.compose.ext.noRippleClickable

import unnamed.AppWidgetDimens
import unnamed.CulEngineThemeColors
import unnamed.DrawableResources

/**
 * Entry composable for the screen; it owns no state of its own and reads and changes everything
 * through the given view model.
 */
@Composable
fun TopBarEditScreen(
    vm: TopBarEditVM
) {
    // Recomposes the screen whenever the view model's state emits.
    val uiState by vm.state.collectAsState()
    // Kept across recompositions and passed to both the preview row and Indicator, so changing
    // these values moves both together.
    val topBarPadding = remember {
        PaddingValues(start = 13.dp, top = 16.dp, end = 14.dp)
    }
    // The back icon posts a Complete event with null, while the confirm button at the bottom calls
    // complete(), so the two exits take different paths into the view model.
    Scaffold(topBar = { TopBarEditToolBar(onClick = { vm.postEvent(TopBarEditVM.Event.Complete(null)) }) }, content = {
        Column(
            Modifier
                .padding(it)
                .fillMaxSize()
                .background(CulEngineThemeColors.colors.pageBackground),
            Arrangement.Top,
            Alignment.Start
        ) {
            Text(text = "\u53ef\u81ea\u5b9a\u4e49\u524d4\u4e2a\u5165\u53e3", modifier = Modifier.padding(start = 16.25.dp, top = 20.dp, bottom = 12.dp), color = CulEngineThemeColors.colors.textPrimary, fontSize = 12.sp)
            Box(modifier = Modifier
                .padding(horizontal = AppWidgetDimens.smallPaddingValue)
                .clip(RoundedCornerShape(8.dp)), contentAlignment = Alignment.TopStart) {
                // Selection made here comes back as curSelectedBarItemIndex, which drives both
                // Indicator and the grid's replace target.
                TopNavigationBarWithIndicator(
                    items = uiState.topBarItems,
                    isShowIndication = true,
                    column = uiState.topBarItems.size.coerceAtLeast(1), // one per entry (the default), one before the config is read
                    padding = topBarPadding,
                    onClick = vm::selectBarItem
                )
            }
            // Index and size come from the same state as the preview row, so the marker follows
            // the selected tab.
            Indicator(index = uiState.curSelectedBarItemIndex, size = uiState.topBarItems.size, topBarPadding = topBarPadding)
            // As a ColumnScope extension the grid can take weight(1f), filling the height left
            // over and pushing the button bar to the bottom.
            TopBarItem(vm)
            // The background is applied before the padding, so it spans 60 + 16 = 76dp, and the
            // 44dp button is centred in the inner 60dp.
            Box(Modifier.fillMaxWidth().background(CulEngineThemeColors.colors.surface).padding(bottom = 16.dp).height(60.dp), contentAlignment = Alignment.Center) {
                SuiPrimaryTextButton(text = "\u786e\u5b9a", modifier = Modifier
                    .padding(horizontal = 40.dp)
                    .fillMaxWidth()
                    .height(44.dp), onClick = { vm.complete() })
            }
        }
    })
}

/**
 * Title bar whose only action is the back icon, which runs onClick.
 */
@Composable
private fun TopBarEditToolBar(onClick: () -> Unit) {
    CulTopAppBar(
        title = "\u81ea\u5b9a\u4e49\u9876\u90e8\u5bfc\u822a\u680f",
        textStyle = TextStyle(color = CulEngineThemeColors.colors.textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Medium),
        leftIconData = DrawableResources.CommonIcons.back,
        leftIconEvent = onClick,
        backgroundColor = CulEngineThemeColors.colors.surface,
    )
}

@Composable
private fun ColumnScope.TopBarItem(vm: TopBarEditVM) {
    // Collects the same flow as the screen, so grid taps that change state redraw here too.
    val uiState by vm.state.collectAsState()
    LazyVerticalGrid(
        columns = GridCells.Fixed(5),
        modifier = Modifier
            .fillMaxWidth()
            .weight(1f)
            .background(CulEngineThemeColors.colors.surface, shape = RoundedCornerShape(8.dp, 8.dp,0.dp,0.dp)),
        contentPadding = PaddingValues(start = 20.dp, top = 23.dp, end = 20.dp),
        verticalArrangement = Arrangement.spacedBy(25.dp),
    ) {
        // Each candidate takes one of the five cells, in the order of uiState.items.
        items(
            items = uiState.items,
            span = { GridItemSpan(1) }
        ) { item ->
            TopBarEditItem(item = item, uiState = uiState, vm = vm)
        }
    }
}

/**
 * 选中tab的底部指示器
 */
@Composable
private fun Indicator(index: Int,
                      size: Int,
                      topBarPadding: PaddingValues
) {
    val density = LocalDensity.current
    // These keyless remembers fix their px values at Indicator's first composition.
    val paddingStart = remember {
        // Layout direction is fixed to LTR, so start always means the left edge.
        with(density) { topBarPadding.calculateStartPadding(LayoutDirection.Ltr).toPx().toInt() }
    }
    val paddingEnd = remember {
        with(density) { topBarPadding.calculateEndPadding(LayoutDirection.Ltr).toPx().toInt() }
    }

    //三角形指示器宽度
    val indicatorW = remember { with(density) { 28.dp.toPx().toInt() } }
    //顶部导航栏tab的宽度
    val topBarItemW = remember { with(density) { 48.dp.toPx().toInt() } }


    // constraints.maxWidth is in px and already excludes the horizontal padding applied before it.
    BoxWithConstraints(modifier = Modifier
        .padding(horizontal = AppWidgetDimens.smallPaddingValue)
        .height(24.dp)
        .fillMaxWidth()
        .offset(y = 1.dp), contentAlignment = Alignment.BottomStart) {
        //两端各扣去 padding
        val availableWidth = constraints.maxWidth - paddingStart - paddingEnd
        // The gap between tabs is spread evenly; coerceAtLeast(1) avoids dividing by zero when
        // size is 0 or 1. Example at density 2 with maxWidth 1000: available = 1000 - 26 - 28 =
        // 946, and with 4 tabs of 96px the spacing is (946 - 384) / 3 = 187 after integer
        // division.
        val spacing = (availableWidth - topBarItemW*size) / (size - 1).coerceAtLeast(1)
        //指示器居中于选中tab下方
        val offsetLen: Density.() -> IntOffset = remember(paddingStart,index,spacing,topBarItemW,indicatorW) {
            {
                // Continuing the example, index 2 gives x = 26 + 2 * (96 + 187) + (96 - 56) / 2 =
                // 612. The lambda form of offset is read at placement, and the remember keys
                // rebuild it when any input changes.
                IntOffset(
                    x = paddingStart + index * (topBarItemW + spacing) + (topBarItemW - indicatorW) / 2,
                    y = 0
                )
            }
        }
        //指示器
        Image(painter = painterResource(R.drawable.top_bar_tag_selected_triangle_indicator), contentDescription = null,
            modifier = Modifier
                .size(width = 28.dp, height = 12.dp)
                .offset(offsetLen),
            colorFilter = ColorFilter.tint(CulEngineThemeColors.colors.surface))
    }
}

/**
 * One choice of the grid: its icon and title; the choice in the selected slot carries the tick.
 * A tap puts it into the selected slot.
 */
@Composable
private fun TopBarEditItem(item: BarItemNode, uiState: TopBarEditVM.TopBarEditState, vm: TopBarEditVM) {
    // The whole 68 by 80dp box takes the tap without a ripple, using the slot index read when this
    // item was composed.
    Box(
        modifier = Modifier
            .size(68.dp, 80.dp)
            .noRippleClickable { vm.replaceBarItem(uiState.curSelectedBarItemIndex, item) },
        contentAlignment = Alignment.TopCenter
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // Loads the icon by item.iconNode.file and shows the square placeholder until or
            // unless it resolves.
            Image(
                painter = ImageBindLoader.loadTopMenuImagePaint(
                    bindName = item.iconNode.file,
                    placeholderRes = R.drawable.icon_placeholder_square,
                ),
                contentDescription = item.title(),
                modifier = Modifier
                    .padding(top = 5.dp)
                    .size(48.dp)
            )
            // A fixed 27dp height keeps the titles on one baseline across each grid row.
            Box(modifier = Modifier.height(27.dp), contentAlignment = Alignment.Center) {
                Text(text = item.title(), color = CulEngineThemeColors.colors.textPrimary, fontSize = 12.sp)
            }
        }
        // Selection is matched by title, so every candidate whose title equals curSelectItem shows
        // the tick.
        if (item.title() == uiState.curSelectItem) {
            // It is drawn after the Column, so it sits on top of the icon in the top-left corner.
            Image(
                painter = painterResource(id = R.drawable.ic_item_select),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .size(26.dp, 24.5.dp)
            )
        }
    }
}
