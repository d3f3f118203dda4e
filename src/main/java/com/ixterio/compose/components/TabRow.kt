/*
 * Renders a tabbed screen. TabContent finds the tab whose name equals currentSection, draws TopBar
 * with that index, and then renders that tab's content below it. TopBar builds a 196.dp-wide
 * Material TabRow whose indicator width is derived from the selected name's character count times
 * the font size. A tab click reports the tab name through updateSection and then onClick, so the
 * selection moves only when the caller passes a new currentSection back in. testTabRow previews
 * four tabs filled with testBox placeholders.
 */
package com.ixterio.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.paddingFromBaseline
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Tab
import androidx.compose.material.TabPosition
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pritaro.ui.suiTheme
import com.ixterio.compose.ext.customTabIndicatorOffset
import unnamed.SCThemeHolder
import unnamed.TabItem

/**
 * 自定义 TabContent
 */
@Composable
fun TabContent(
    currentSection: String = "",
    updateSection: (String) -> Unit,
    tabContents: List<TabItem>,
    onClick: (String) -> Unit = {}
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(SCThemeHolder.colors.background().base()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The first matching name wins when names repeat. currentSection must match some tabName;
        // otherwise the index is -1 and both TopBar and the indexing below throw.
        val selectedIndex = tabContents.indexOfFirst {
            it.tabName == currentSection
        }
        TopBar(
            selectedTabIndex = selectedIndex,
            updateSection = updateSection,
            tabContents = tabContents,
            onClick = onClick
        )
        // Only the selected tab's content is composed; the others are not rendered.
        tabContents[selectedIndex].content()
    }
}

/**
 * 自定义 TopBar
 */
@Composable
fun TopBar(
    selectedTabIndex: Int = 0,
    updateSection: (String) -> Unit,
    tabContents: List<TabItem>,
    modifier: Modifier = Modifier,
    backgroundColor: Color = SCThemeHolder.colors.background().base(),
    contentColor: Color = SCThemeHolder.colors.text().primary(),
    onClick: (String) -> Unit = {}
) {
    // Shared by the tab labels and the indicator width calculation, so changing it resizes both
    // together.
    val fontSize = 14.sp
    Box(
        modifier = Modifier
            .padding(start = 0.dp, top = 10.dp, end = 0.dp, bottom = 10.dp)
            .background(backgroundColor),
        contentAlignment = Alignment.TopStart
    ) {
        // The indicator width is the label's character count times fontSize, converted through the
        // current Density. For example, with font scale 1, "电子书" gives 3 × 14.sp = 42.sp, which is
        // 42.dp. That width and the selected TabPosition go to customTabIndicatorOffset. An empty
        // divider removes the default bottom line.
        TabRow(
            selectedTabIndex = selectedTabIndex,
            modifier = Modifier.width(196.dp),
            backgroundColor = backgroundColor,
            contentColor = contentColor,
            indicator = { tabPositions: List<TabPosition> ->
                val len = tabContents[selectedTabIndex].tabName.length
                val width = with(LocalDensity.current) {
                    (fontSize * len).toDp()
                }
                TabRowDefaults.Indicator(
                    modifier = Modifier.customTabIndicatorOffset(
                        currentTabPosition = tabPositions[selectedTabIndex],
                        tabContentWidth = width
                    ),
                    height = 4.dp
                )
            },
            divider = {}
        ) {
            // Tabs appear in list order, and each tab's list index is compared with
            // selectedTabIndex to decide which one is selected.
            tabContents.forEachIndexed { index, tabItem ->
                val selected = selectedTabIndex == index
                // The selected label uses the accent colour at alpha 0.39, and the other labels
                // use the secondary text colour.
                val colorText =
                    if (selected) SCThemeHolder.colors.accent().primary().copy(alpha = 0.39f)
                    else SCThemeHolder.colors.text().secondary()
                val selectedContentColor = SCThemeHolder.colors.background().base()
                // A click calls updateSection before onClick, and both receive the tab's name.
                Tab(
                    selected = selected,
                    onClick = {
                        updateSection.invoke(tabItem.tabName)
                        onClick.invoke(tabItem.tabName)
                    },
                    modifier = Modifier
                        .wrapContentWidth()
                        .height(27.dp)
                        .pointerInput(Unit) { detectTapGestures(onLongPress = {}, onTap = {}) },
                    selectedContentColor = selectedContentColor
                ) {
                    // paddingFromBaseline puts the text baseline 20.dp below the top of the
                    // 27.dp-high tab.
                    Text(
                        text = tabItem.tabName,
                        modifier = Modifier.paddingFromBaseline(
                            top = 20.dp,
                        ),
                        color = colorText,
                        fontSize = fontSize
                    )
                }
            }
        }
    }
}

/**
 * Placeholder tab content that fills the available space and centres its title.
 */
@Composable
fun testBox(title: String) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Text(title)
    }
}

/**
 * Previews the tabs under suiTheme. currentSection "书架" matches the first item, so index 0 is
 * selected, and the empty updateSection means clicks never change the selection.
 */
@Preview
@Composable
fun testTabRow() {
    suiTheme {
        TabContent(
            currentSection = "书架",
            updateSection = {},
            tabContents = listOf(
                TabItem("书架") {
                    testBox(title = "书架")
                },
                TabItem("标签") {
                    testBox(title = "标签")
                },
                TabItem("书城") {
                    testBox("书城")
                },
                TabItem("电子书") {
                    testBox("电子书")
                }
            )
        )
    }
}
