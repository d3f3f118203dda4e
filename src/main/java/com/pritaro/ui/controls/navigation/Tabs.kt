/*
 * Pairs a horizontal pager with a scrolling row of tab titles, where the selected tab shows an
 * animated underline and a fading shadow. HorizontalPagerWithUnderLineTab owns both the pager
 * state and the tab row's list state. A tap on a tab launches an animated pager scroll. Every
 * change of the pager's current page, whether from a tap or a swipe, scrolls the tab row toward
 * that tab. UnderLineTab reads the selection through a lambda, so it can also run on plain local
 * state, as the preview does. When an item becomes selected, it plays its underline animation
 * once.
 */
package com.pritaro.ui.controls.navigation

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.graphics.ExperimentalAnimationGraphicsApi
import androidx.compose.animation.graphics.res.animatedVectorResource
import androidx.compose.animation.graphics.res.rememberAnimatedVectorPainter
import androidx.compose.animation.graphics.vector.AnimatedImageVector
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.pritaro.ui.controls.SuiDivider
import com.pritaro.ui.controls.body
import com.pritaro.ui.controls.title1
import com.pritaro.ui.utils.isPageSelected
import kotlinx.coroutines.launch
import unnamed.ColorPalette
import unnamed.UnderLineTabDrawables

/**
 * [HorizontalPagerWithUnderLineTab]组件
 *
 * 展示[UnderLineTab]组件的使用方式
 *
 * @param initialPageIndex 初始页面索引
 * @param tabTitleList tab分类显示条目
 * @param tabTitleSizeStyle tab分类显示条目字体大小
 * @param tabHorizontalArrangement tab条目对齐方式
 * @param tabSelectedColor 选中字体颜色
 * @param tabUnselectedColor 未选中字体颜色
 * @param pageContentList 页面内容列表
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun HorizontalPagerWithUnderLineTab(
    initialPageIndex: Int,
    tabTitleList: List<String>,
    tabTitleSizeStyle: TabTitleSizeStyle,
    tabHorizontalArrangement: Arrangement.Horizontal = Arrangement.Center,
    tabSelectedColor: Color = ColorPalette.paletteColor9,
    tabUnselectedColor: Color = ColorPalette.paletteColor13,
    pageContentList: List<@Composable () -> Unit>,
) {
    // Titles give both the tab count and the pager's page count, while pages are drawn by indexing
    // pageContentList. A size mismatch is therefore rejected here, before any state is remembered,
    // rather than surfacing later as an out-of-range page.
    if (tabTitleList.size != pageContentList.size) {
        throw RuntimeException("tabTitleList size must equal pageContentList size !!!")
    }
    // The tab row's scroll state is hoisted here so the effect below can scroll it; the same state
    // is passed to UnderLineTab.
    val tabListState = rememberLazyListState()
    val pageState = rememberPagerState(
        initialPage = initialPageIndex,
        initialPageOffsetFraction = 0f
    ) {
        // The page count comes from the title list, which the check above ties to the content
        // list.
        tabTitleList.size
    }
    val coroutineScope = rememberCoroutineScope()
    // Each tab selection starts its own coroutine in this composition's scope, so the callback
    // returns at once while the pager animates.
    val onTabSelected: (Int) -> Unit = {
        coroutineScope.launch {
            pageState.animateScrollToPage(it)
        }
    }
    // Keyed on currentPage, so this runs after both taps and swipes, settling the pager on the new
    // page when it is not already scrolling, and then scrolling the tab row.
    LaunchedEffect(pageState.currentPage) {
        // While a gesture is still moving the pager, no scroll is launched, which leaves the pager
        // to the gesture.
        if (!pageState.isScrollInProgress) {
            onTabSelected(pageState.currentPage)
        }
        // The visible tab count is read when the effect runs. With 4 tabs visible and page 5
        // current, the row scrolls to item 3 so the selected tab sits near the middle. For page 1
        // the target is -1, which is coerced to 0.
        val visibleItemCount = tabListState.layoutInfo.visibleItemsInfo.size
        tabListState.animateScrollToItem((pageState.currentPage - visibleItemCount / 2).coerceAtLeast(0))
    }
    // 取最后一个处于选中状态的页面索引，没有则为0
    val selectedIndex: () -> Int = {
        var selected = 0
        tabTitleList.forEachIndexed { index, _ ->
            if (pageState.isPageSelected(index)) {
                selected = index
            }
        }
        selected
    }
    // The selection is passed as a lambda, so pager state is read where each tab item calls it
    // rather than here.
    UnderLineTab(
        modifier = Modifier.height(40.dp).padding(horizontal = 16.dp),
        titles = tabTitleList,
        tabTitleSizeStyle = tabTitleSizeStyle,
        tabListState = tabListState,
        tabHorizontalArrangement = tabHorizontalArrangement,
        tabSelectedColor = tabSelectedColor,
        tabUnselectedColor = tabUnselectedColor,
        selectedIndex = selectedIndex,
        onTabSelected = onTabSelected
    )

    // Tab下方分割线
    SuiDivider()

    // 使用 CompositionLocalProvider 包裹内容部分，并将 LocalOverscrollConfiguration 设置为 null，
    // 去除 HorizontalPager 的透明蒙层阴影
    CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
        // The pager takes the column's remaining height through weight(1f), and its key ties each
        // page's identity to its index.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start,
            content = {
                HorizontalPager(
                    state = pageState,
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.Top,
                    key = { index ->
                        index
                    }
                ) { pageIndex ->
                    pageContentList[pageIndex]()
                }
            })
    }
}

/**
 * [TabsPreview]组件
 *
 * 展示[UnderLineTab]组件的使用方式
 */
@Preview
@Composable
fun TabsPreview() {
    // The preview keeps the selection in local state, so a tap only updates that value and
    // recomposes; there is no pager and no tab-row scrolling.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = {
            val previewTitles = arrayListOf("标题一", "标题二", "标题三")
            var selectedIndex by remember { mutableStateOf(0) }
            UnderLineTab(
                modifier = Modifier,
                titles = previewTitles,
                tabTitleSizeStyle = TabTitleSizeStyle.NORMAL,
                tabHorizontalArrangement = Arrangement.Center,
                tabSelectedColor = ColorPalette.paletteColor9,
                tabUnselectedColor = ColorPalette.paletteColor13,
                selectedIndex = {
                    selectedIndex
                },
                onTabSelected = {
                    selectedIndex = it
                }
            )
        })
}

/**
 * UnderLineTab
 *
 * tab组件，配合[HorizontalPager]使用
 *
 * @param modifier 外层修饰符，一般设置大小
 * @param titles 显示的tab标题列表
 * @param tabTitleSizeStyle tab标签的字体样式
 * @param tabListState [LazyListState] tabBar滚动组件状态，一般可以通过[rememberLazyListState]获取
 * @param tabHorizontalArrangement tab标签对齐方式，有[Arrangement.Center]、[Arrangement.Start]等
 * @param tabSelectedColor 选中tab的字体颜色
 * @param tabUnselectedColor 未选中tab的字体颜色
 * @param selectedIndex 获取选中的tab index
 * @param onTabSelected 选中tab回调
 */
@OptIn(ExperimentalAnimationGraphicsApi::class)
@Composable
fun UnderLineTab(
    modifier: Modifier,
    titles: List<String>,
    tabTitleSizeStyle: TabTitleSizeStyle,
    tabListState: LazyListState = rememberLazyListState(),
    tabHorizontalArrangement: Arrangement.Horizontal = Arrangement.Center,
    tabSelectedColor: Color = ColorPalette.paletteColor9,
    tabUnselectedColor: Color = ColorPalette.paletteColor13,
    selectedIndex: () -> Int,
    onTabSelected: (Int) -> Unit
) {
    // The animated vector is loaded once per UnderLineTab composition and shared by all items.
    // Each selected item keeps its own animation progress.
    val tabAnimVector =
        AnimatedImageVector.animatedVectorResource(UnderLineTabDrawables.vectorAnimUnderLineTab)
    val tabShadow = UnderLineTabDrawables.underLineTabShadow
    val coroutineScope = rememberCoroutineScope()
    // The caller's modifier is chained after the fixed 40dp height and full width, so anything it
    // adds, such as padding, applies inside that frame.
    LazyRow(
        modifier = Modifier
            .height(40.dp)
            .fillMaxWidth()
            .then(modifier),
        state = tabListState,
        horizontalArrangement = tabHorizontalArrangement,
        content = {
            itemsIndexed(titles) { index, item ->
                Box(
                    modifier = Modifier
                        .height(40.dp)
                        .padding(horizontal = 16.dp)
                        .composed {
                            // With indication set to null, a tap shows no ripple. The interaction
                            // source is remembered per item inside composed.
                            clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                                onTabSelected(index)
                            }
                        },
                    contentAlignment = Alignment.TopCenter,
                    content = {
                        if (index == selectedIndex()) {
                            // This state is remembered inside the selected branch only. It starts
                            // as false each time an item becomes selected and is dropped when the
                            // item loses selection, so the underline animation replays on every
                            // new selection.
                            val atEnd = remember {
                                mutableStateOf(false)
                            }
                            // The SMALL style draws the title with body at a 10dp offset; every
                            // other style uses title1 at 7dp. In both cases the selected title
                            // uses the selected color and medium weight.
                            if (tabTitleSizeStyle == TabTitleSizeStyle.SMALL) {
                                body(
                                    text = item,
                                    modifier = Modifier.offset(y = 10.dp),
                                    style = TextStyle(
                                        color = tabSelectedColor,
                                        fontWeight = FontWeight.Medium,
                                    ),
                                )
                            } else {
                                title1(
                                    text = item,
                                    modifier = Modifier.offset(y = 7.dp),
                                    style = TextStyle(
                                        color = tabSelectedColor,
                                        fontWeight = FontWeight.Medium,
                                    )
                                )
                            }

                            // The underline and the shadow share this offset and the 32×12dp size,
                            // so they overlap. The offset is 25dp for SMALL and 27dp otherwise.
                            val yOffset = if (tabTitleSizeStyle == TabTitleSizeStyle.SMALL) 25.dp else 27.dp
                            // The painter plays the animated vector from its start to its end
                            // state when atEnd turns from false to true.
                            Image(
                                painter = rememberAnimatedVectorPainter(
                                    tabAnimVector,
                                    atEnd.value,
                                ),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(width = 32.dp, height = 12.dp)
                                    .offset(y = yOffset)
                            )

                            // The shadow's alpha animates from 0 to 1 over 300ms once atEnd
                            // becomes true, alongside the underline.
                            val alpha by animateFloatAsState(
                                targetValue = if (atEnd.value) 1f else 0f,
                                animationSpec = tween(
                                    durationMillis = 300,
                                    easing = FastOutSlowInEasing
                                )
                            )
                            Image(
                                painter = painterResource(id = tabShadow),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(width = 32.dp, height = 12.dp)
                                    .offset(y = yOffset),
                                alpha = alpha
                            )

                            // SideEffect runs after each successful composition of the selected
                            // item. Setting atEnd to true here triggers the recomposition that
                            // starts both animations. Later runs set the same value again and
                            // start nothing new.
                            SideEffect {
                                coroutineScope.launch {
                                    atEnd.value = true
                                }
                            }
                        } else {
                            // Unselected tabs always use body at a 10dp offset with the unselected
                            // color and no weight override, whatever the size style.
                            body(
                                text = item,
                                modifier = Modifier.offset(y = 10.dp),
                                style = TextStyle(
                                    color = tabUnselectedColor,
                                ),
                            )
                        }
                    }
                )
            }
        })
}
