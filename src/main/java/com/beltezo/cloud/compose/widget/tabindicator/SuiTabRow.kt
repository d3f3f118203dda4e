package com.beltezo.cloud.compose.widget.tabindicator

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.contentColorFor
import androidx.compose.material.primarySurface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import com.beltezo.cloud.compose.widget.tabindicator.SuiTabRowDefaults.suiTabIndicatorOffset
import com.beltezo.cloud.compose.widget.tabindicator.TabPosition as SuiTabPosition

/**
 * A TabRow contains a row of [Tab]s, and displays an indicator underneath the currently
 * selected tab. Each tab is measured with at most an equal share of the available width,
 * and neighbouring tabs are separated by [tabSpacer].
 *
 * The [indicator] should adjust it's offset and width based on the [selectedTabIndex].
 * By default, a [SuiTabRowDefaults.SuiTabIndicator] is provided, though custom indicators
 * can be provided.
 * See the [SuiTabRowDefaults.suiTabIndicatorOffset] modifier, for easy offsetting between [Tab]s.
 *
 * [Tab] implementations will handle switching between different tabs, and display the content
 * for the currently selected [Tab] - this is not handled by the TabRow.
 *
 * @param selectedTabIndex the index of the currently selected tab.
 * @param modifier the modifier to be applied to this layout.
 * @param backgroundColor the background color for this TabRow.
 * @param contentColor the preferred color for content inside this TabRow. Defaults to either
 * the matching content color for [backgroundColor], or if [backgroundColor] is not a color from the
 * theme, this will keep the same value set above this TabRow.
 * @param tabSpacer the space between two neighbouring tabs.
 * @param indicator the indicator that represents which tab is currently selected. By default this
 * will be a [SuiTabRowDefaults.SuiTabIndicator], but it is possible to provide a custom indicator.
 * It should adjust it's offset and width based on the [selectedTabIndex], with the provided
 * [tabPositions] information.
 * @param divider the divider displayed at the bottom of the TabRow.
 * @param tabs the [Tab]s inside this tab row. The row is subcomposed and measured to get
 * each tab's size.
 */
@Composable
fun SuiTabRow(
    selectedTabIndex: Int,
    modifier: Modifier = Modifier,
    backgroundColor: Color = MaterialTheme.colors.primarySurface,
    contentColor: Color = contentColorFor(backgroundColor),
    tabSpacer: Dp = SuiTabRowDefaults.scrollableTabPadding,
    indicator: @Composable (tabPositions: List<SuiTabPosition>) -> Unit = @Composable { tabPositions ->
        SuiTabRowDefaults.Indicator(
            Modifier.suiTabIndicatorOffset(tabPositions[selectedTabIndex]))
    },
    divider: @Composable () -> Unit = @Composable { Spacer(modifier = Modifier.fillMaxWidth()) },
    tabs: @Composable () -> Unit
) {
    // selectableGroup marks the row as one group of selectable items for accessibility services.
    Surface(
        modifier.selectableGroup(),
        color = backgroundColor,
        contentColor = contentColor,
    ) {
        // SubcomposeLayout lets the indicator be composed after the tabs are measured, so it can
        // receive their positions in the same pass.
        SubcomposeLayout(
            Modifier.fillMaxWidth(),
            remember<SubcomposeMeasureScope.(Constraints) -> MeasureResult>(tabSpacer, tabs, indicator, divider) {
                { constraints ->
                    val spacer = tabSpacer.roundToPx()
                    val maxWidth = constraints.maxWidth
                    // Tabs are composed and measured first because their sizes set the row's
                    // width, height and tab positions.
                    val tabMeasurables = subcompose(SuiTabSlots.Tabs, tabs)
                    val tabsCount = tabMeasurables.size
                    val indexOffset = spacer * (tabsCount - 1)
                    // Each tab gets an equal share of the width left after the spacers. For
                    // example, maxWidth 1000, spacer 16 and 4 tabs give indexOffset 48 and
                    // tabWidth (1000 - 48) / 4 = 238; integer division drops any remainder.
                    val tabWidth = (maxWidth - indexOffset) / tabsCount

                    val tabPlaceables = tabMeasurables.map {
                        // minWidth is 0 so a tab may be narrower than its share; the height
                        // constraints pass through unchanged.
                        it.measure(constraints.copy(minWidth = 0, maxWidth = tabWidth))
                    }

                    // The row is as wide as its tabs plus the spaces between them
                    var tabRowWidth = 0
                    tabPlaceables.forEach { tabRowWidth += it.width }
                    tabRowWidth += indexOffset
                    // The tallest tab sets the row height.
                    val tabRowHeight = tabPlaceables.maxByOrNull { it.height }?.height ?: 0

                    // Each tab starts after the widths and spacers of the tabs before it.
                    val tabLefts = tabPlaceables.runningFold(0) { left, placeable -> left + placeable.width + spacer }
                    val tabPositions = tabPlaceables
                        .mapIndexed { index, placeable ->
                            SuiTabPosition(tabLefts[index].toDp(), placeable.width.toDp())
                        }

                    layout(tabRowWidth, tabRowHeight) {
                        // Placement order sets drawing order: the indicator is placed first so the
                        // tabs draw over it, and the divider is placed last so it draws on top.
                        subcompose(SuiTabSlots.Indicator) { indicator(tabPositions) }.forEach {
                            // The indicator fills the whole row so its own offset modifier decides
                            // where it shows; it is lifted 2 px upward.
                            it.measure(Constraints.fixed(tabRowWidth, tabRowHeight))
                                .placeRelative(0, -2)
                        }

                        tabPlaceables.forEachIndexed { index, placeable ->
                            placeable.placeRelative(tabLefts[index], 0)
                        }

                        subcompose(SuiTabSlots.Divider, divider).forEach {
                            // The divider keeps the row's width constraints and is aligned to the
                            // bottom edge of the row.
                            val placeable = it.measure(constraints.copy(minHeight = 0))
                            placeable.placeRelative(0, tabRowHeight - placeable.height)
                        }
                    }
                }
            }
        )
    }
}

/**
 * Possible slots for SuiTabRow
 */
private enum class SuiTabSlots {
    /**
     * Each subcompose call in a pass needs its own slot id, so each slot appears once.
     */
    Tabs,
    Divider,
    Indicator
}
