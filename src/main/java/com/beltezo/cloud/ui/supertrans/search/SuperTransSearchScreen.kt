/*
 * Renders a transaction search page: a search bar with a cancel label, a filter label drawn on a
 * Canvas, and then either tabbed result pages or an empty-result illustration. The screen keeps no
 * search data of its own. The text, the result pages and the display flags all come from the
 * caller, and every user action goes back out through callbacks. One pager state drives the
 * swipeable pages, the highlighted tab and whether the group header is shown, and tab clicks
 * scroll that pager from a composition-bound coroutine scope. SuperTransSearchBar is a controlled
 * field: edits and clears only reach the screen once the caller passes the new text back in as
 * searchLabel.
 */
package com.beltezo.cloud.ui.supertrans.search

import androidx.compose.foundation.background
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.beltezo.cloud.ui.supertrans.model.SuperTransGroupItem
import com.beltezo.cloud.ui.supertrans.model.SuperTransItem
import com.beltezo.cloud.ui.supertrans.widget.SuperTransGroupCard
import com.beltezo.cloud.ui.supertrans.widget.SuperTransGroupHeader
import com.beltezo.cloud.ui.supertrans.widget.SuperTransGroupItemCard
import com.beltezo.cloud.ui.supertrans.widget.SuperTransGroupLoading
import com.pritaro.ui.SCTheme
import com.pritaro.ui.controls.SplitDivider
import com.pritaro.ui.controls.SuiText
import com.pritaro.ui.controls.Text
import com.pritaro.ui.foundation.icon.Icons
import com.pritaro.ui.foundation.illustrations.Illustrations
import com.ixterio.compose.ext.alphaClick
import com.ixterio.compose.ext.noRippleClickable

import kotlinx.coroutines.launch

/**
 * 超级流水搜索页：搜索栏、筛选入口，以及按类型分页展示的搜索结果。
 */
@Composable
fun SuperTransSearchScreen(
    searchLabel: String,
    searchPageList: List<SuperTransSearchPageItem> = emptyList(),
    showAmountRefundMonth: Boolean = false,
    autoFocusSearch: Boolean = true,
    onSearchTextChange: (String) -> Unit = {},
    onBackClick: () -> Unit = {},
    onCancelClick: () -> Unit = {},
    onItemClick: ((SuperTransItem) -> Unit)? = null,
    onSelectTagItem: (List<String>, Int) -> Unit = { _, _ -> },
    onDeleteTransClick: (SuperTransItem) -> Unit = {},
    onEditTransClick: (SuperTransItem) -> Unit = {},
    onViewMoreClick: (SuperTransItem) -> Unit = {},
    onChildTagClick: (SuperTransSearchPageItem.Type, SuperTransSearchPageItem.ChildItem.Tag) -> Unit = { _, _ -> },
    onSwitchSearchType: (SuperTransSearchPageItem.Type) -> Unit = {},
) {
    // The outer column fills the screen. Each lower results area uses weight(1f), so it takes
    // whatever height is left below the fixed 56dp search row and 33dp filter row.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = SCTheme.colors.background.primary),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This spacer only carries statusBarsPadding, so its height equals the status bar inset
        // and pushes the search row below it.
        Spacer(
            modifier = Modifier
                .statusBarsPadding()
        )
        //搜索栏
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The weighted Box gives the search bar the width left over after the cancel label and
            // the 12dp gap. SuperTransSearchBar uses fillMaxWidth, so it needs this bounded width.
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                // autoFocusSearch is passed as defaultHasForce. The bar reads it only on its first
                // composition to decide whether to request focus.
                SuperTransSearchBar(
                    searchLabel = searchLabel,
                    placeholder = "快速搜索流水",
                    defaultHasForce = autoFocusSearch,
                    onSearchLabelChanged = onSearchTextChange
                )
            }
            Spacer(modifier = Modifier.width(12.dp))
            // Tapping cancel only invokes onCancelClick. Clearing the text or leaving the screen
            // is up to the caller.
            SuiText(
                text = "取消",
                modifier = Modifier.alphaClick { onCancelClick() },
            )
        }
        //筛选
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(33.dp)
                .background(color = SCTheme.colors.background.primary)
                .padding(horizontal = 16.dp)
        ) {
            // The text measurer is remembered so its layout cache survives recompositions. The
            // color is read here because SCTheme.colors is read in composition, while onDraw runs
            // in a draw scope.
            val textMeasurer = rememberTextMeasurer()
            val filterColor = SCTheme.colors.text.secondary
            //筛选图标
            Canvas(
                modifier = Modifier
                    .fillMaxHeight()
                    .alphaClick { onBackClick() },
                onDraw = {
                    val titleHeight = size.height
                    val titleTextSize = 12.sp.toPx()
                    val titleTextStyle = TextStyle(
                        color = filterColor,
                        fontSize = 12.sp
                    )
                    val titleTextLayoutResult = textMeasurer.measure(
                        text = "筛选",
                        style = titleTextStyle,
                        maxLines = 1
                    )
                    val titleTextY = (titleHeight - titleTextSize) / 2
                    drawText(
                        textLayoutResult = titleTextLayoutResult,
                        topLeft = Offset(0f, titleTextY)
                    )
                    val titleTextBaseY = titleTextLayoutResult.lastBaseline + titleTextY
                    val titleTextRight = titleTextLayoutResult.getLineRight(0)
                    // 文字右侧的小三角
                    Path().apply {
                        // The triangle starts 2.5dp right of the text's line end, on the baseline.
                        // It rises to 5.5dp right and 3dp above the baseline, drops back to the
                        // baseline at 5.5dp, and closes. The result is a 3dp by 3dp right triangle
                        // whose vertical edge is on the right. Its vertical position comes from
                        // titleTextY, which centers using the font size rather than the measured
                        // height. At density 2, for example, the 33dp row is 66px and 12sp is
                        // 24px, so the text top sits at (66 - 24) / 2 = 21px.
                        moveTo(titleTextRight + 2.5.dp.toPx(), titleTextBaseY)
                        lineTo(titleTextRight + 5.5.dp.toPx(), titleTextBaseY - 3.dp.toPx())
                        lineTo(titleTextRight + 5.5.dp.toPx(), titleTextBaseY)
                        close()
                    }.also { drawPath(it, color = filterColor) }
                }
            )
        }
        // Results show whenever the list has pages, whatever the search text is. The empty
        // illustration needs an empty list, a non-blank label and showAmountRefundMonth false. In
        // every other case nothing is drawn below the filter row.
        if (searchPageList.isNotEmpty()) {
            Column(
                modifier = Modifier
                    .weight(1f)
                    .background(color = SCTheme.colors.background.secondary),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A page count lambda over searchPageList sets how many pages the pager has.
                // currentPage is later used as an index into the same list.
                Spacer(modifier = Modifier.height(8.dp))
                //TabRow
                val pagerState = rememberPagerState(
                    pageCount = { searchPageList.size }
                )
                // The tab row splits its width between the weighted, scrollable tab strip and an
                // optional group header on the right.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(55.dp)
                        .background(color = SCTheme.colors.background.primary)
                        .padding(
                            start = 8.dp,
                            end = 16.dp
                        ),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // scrollToPage is a suspend call, so tab clicks launch it in a scope tied to
                    // this composition. It jumps straight to the page without animating.
                    val scope = rememberCoroutineScope()
                    LazyRow(modifier = Modifier.weight(1f)) {
                        itemsIndexed(searchPageList) { index, item ->
                            val selected = pagerState.currentPage == index
                            // Each tab is a 32dp-high, ripple-free click target padded 12dp on
                            // each side. Its index in searchPageList is also its pager page.
                            Box(
                                modifier = Modifier
                                    .height(32.dp)
                                    .padding(horizontal = 12.dp)
                                    .noRippleClickable {
                                        scope.launch {
                                            pagerState.scrollToPage(index)
                                        }
                                    },
                                contentAlignment = Alignment.Center
                            ) {
                                // The tab for the pager's current page uses the primary text color
                                // and the others use secondary. This keeps the highlight in step
                                // with swipes as well as clicks.
                                SuiText(
                                    text = item.title,
                                    style = TextStyle(
                                        color = if (selected) SCTheme.colors.text.primary else SCTheme.colors.text.secondary,
                                        fontSize = 16.sp
                                    )
                                )
                            }
                        }
                    }
                    Spacer(modifier = Modifier.width(8.dp))
                    // The group header shows only while the current page is of type TRANS.
                    // currentPage can lag behind a shrunken searchPageList, so it is only used as
                    // an index once it is known to be below the list size.
                    if (searchPageList.getOrNull(pagerState.currentPage)?.type == SuperTransSearchPageItem.Type.TRANS) {
                        // The header content is the current page's groupHeader, so it changes as
                        // the user swipes between pages.
                        SuperTransGroupHeader(searchPageList[pagerState.currentPage].groupHeader)
                    }
                }
                SplitDivider()
                // Each pager page renders the childItems of the searchPageList entry at the same
                // index, followed by a footer for that entry's dataState.
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                ) { page ->
                    val childItems = searchPageList[page].childItems
                    // openedItemId is remembered inside the page content, so each page tracks at
                    // most one opened card. That value is lost once the pager disposes the page.
                    var openedItemId by remember { mutableStateOf<String?>(null) }
                    LazyColumn(modifier = Modifier.fillMaxSize()) {
                        // Items carry no keys, so the lazy list matches child items by position.
                        // selectableContent is true only when the screen was opened without
                        // auto-focus.
                        items(childItems) { childItem ->
                            SuperTransGroupCard(
                                item = childItem,
                                selectableContent = !autoFocusSearch,
                                openedItemId = openedItemId,
                                onOpenedItemChange = { openedItemId = it },
                                onItemClick = onItemClick,
                                onSelectTagItem = onSelectTagItem,
                                onDeleteTransClick = onDeleteTransClick,
                                onEditTransClick = onEditTransClick,
                                onViewMoreClick = onViewMoreClick,
                                onChildTagClick = { tag ->
                                    onChildTagClick(searchPageList[page].type, tag)
                                },
                            )
                        }
                        //加载状态，加载中、失败、查看更多
                        item {
                            // The footer depends on the page's dataState. HAS_MORE and LOAD_FAIL
                            // both call onSwitchSearchType with TRANS, whatever the page's own
                            // type is. Any other state leaves a 16dp bottom gap.
                            when (searchPageList[page].dataState) {
                                SuperTransGroupItem.DataState.HAS_MORE -> {
                                    SuperTransGroupItemCard(
                                        text = "查看更多",
                                        onClickItem = {
                                            onSwitchSearchType(SuperTransSearchPageItem.Type.TRANS)
                                        }
                                    )
                                }

                                SuperTransGroupItem.DataState.LOADING -> {
                                    // While the state is LOADING, the footer shows the shared
                                    // group loading row.
                                    SuperTransGroupLoading()
                                }

                                SuperTransGroupItem.DataState.LOAD_FAIL -> {
                                    // Only the failure footer sets showTopDivider to true, which
                                    // sets it apart from the "see more" card.
                                    SuperTransGroupItemCard(
                                        text = "加载失败，点击重试",
                                        showTopDivider = true,
                                        onClickItem = {
                                            onSwitchSearchType(SuperTransSearchPageItem.Type.TRANS)
                                        }
                                    )
                                }

                                else -> {
                                    // When the state is neither HAS_MORE, LOADING nor LOAD_FAIL,
                                    // the 16dp spacer keeps the last card off the bottom edge.
                                    Spacer(modifier = Modifier.height(16.dp))
                                }
                            }
                        }
                    }
                }
            }
        } else if (searchLabel.isNotBlank() && showAmountRefundMonth.not()) {
            // The empty state fills the remaining height with the secondary background. Its
            // illustration and message are centered horizontally.
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .background(color = SCTheme.colors.background.secondary),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(31.dp))
                // The same text is used as both the image's content description and the visible
                // message below it.
                Image(
                    painter = painterResource(id = Illustrations.DefaultPage.noSearchResultIllustration()),
                    contentDescription = "未搜索/筛选到相关流水",
                    modifier = Modifier
                        .width(336.dp)
                        .height(142.dp)
                )
                Text(
                    text = "未搜索/筛选到相关流水",
                    style = TextStyle(color = SCTheme.colors.text.hint)
                )
            }
        }
    }
}

/**
 * Pill-shaped, single-line search input with a leading icon, an overlaid placeholder, optional
 * auto-focus on entry and a clear button. It holds no text state itself: it shows searchLabel and
 * reports every change, including clearing, through onSearchLabelChanged.
 */
@Composable
fun SuperTransSearchBar(
    searchLabel: String,
    placeholder: String = "",
    defaultHasForce: Boolean = true,
    onSearchLabelChanged: (String) -> Unit,
) {
    // With a 36dp height and 18dp corner radius, each end is a full semicircle.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(36.dp)
            .background(
                color = SCTheme.colors.background.secondary,
                shape = RoundedCornerShape(18.dp)
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Spacer(modifier = Modifier.width(12.dp))
        //搜索图标
        Icon(
            painter = painterResource(id = Icons.Function.searchIcon()),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = SCTheme.colors.icon.secondary
        )
        Spacer(modifier = Modifier.width(8.dp))
        // One remembered FocusRequester is attached to the text field by its modifier and reused
        // by the effect below. requestFocus needs it to be attached before it is called.
        val focus = remember { FocusRequester() }
        //搜索文本
        val textStyle = TextStyle(
            color = SCTheme.colors.text.primary,
            fontSize = 14.sp
        )
        // 输入框
        BasicTextField(
            value = searchLabel,
            onValueChange = onSearchLabelChanged,
            modifier = Modifier
                .weight(1f)
                .focusRequester(focus),
            textStyle = textStyle,
            singleLine = true,
            cursorBrush = SolidColor(SCTheme.colors.brand.primary),
            decorationBox = { innerTextField ->
                Box(contentAlignment = Alignment.CenterStart) {
                    // The inner text field is drawn first, and the placeholder is stacked on top
                    // in the same Box. The placeholder shows only while the label is empty.
                    innerTextField()
                    if (searchLabel.isEmpty()) {
                        SuiText(
                            text = placeholder,
                            style = TextStyle(color = SCTheme.colors.text.hint)
                        )
                    }
                }
            }
        )
        // 首次进入时按需自动获取焦点
        LaunchedEffect(Unit) {
            // LaunchedEffect(Unit) runs once when the bar enters composition and after that
            // composition is applied, so the requester is attached by then. Later changes to
            // defaultHasForce do not run it again.
            if (defaultHasForce) {
                focus.requestFocus()
            }
        }
        // The clear icon appears only while there is text. It sends an empty string through the
        // same change callback rather than changing any local state.
        if (searchLabel.isNotEmpty()) {
            Spacer(modifier = Modifier.width(10.dp))
            // 清除按钮
            Icon(
                painter = painterResource(id = Icons.Assist.closeCircleIcon()),
                contentDescription = "清空搜索",
                modifier = Modifier
                    .size(24.dp)
                    .noRippleClickable { onSearchLabelChanged("") },
                tint = SCTheme.colors.icon.secondary
            )
        }
        // The trailing 6dp spacer keeps the clear icon, or the end of the field, away from the
        // rounded edge.
        Spacer(modifier = Modifier.width(6.dp))
    }
}
