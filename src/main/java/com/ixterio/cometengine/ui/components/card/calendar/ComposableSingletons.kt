/*
 * Holds composable lambdas that render calendar cards and grids from month data made by
 * CalendarDataGenerator, with one variant filled with random values and one with zero values. The
 * card lambdas pass the data straight to CalendarCard. The grid lambdas wrap CalendarCardGrid in a
 * Column with the theme's card background.
 */
package com.ixterio.cometengine.ui.components.card.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import unnamed.CalendarDataGenerator
import unnamed.CulEngineThemeColors

/**
 * A set of composable lambdas showing the calendar cards with generated data.
 */
internal object ComposableSingletons {
    /**
     * Both card lambdas build month 6, so the random and zero variants can be compared for the
     * same month.
     */
    internal object CalendarCardKt {
        /**
         * Calendar card filled with random values.
         */
        val `cardPreviewOne`: @Composable () -> Unit = {
                CalendarCard(CalendarDataGenerator.generateMonthWithRandomValues(month = 6))
            }
        /**
         * Calendar card filled with zero values.
         */
        val `cardPreviewTwo`: @Composable () -> Unit = {
                CalendarCard(CalendarDataGenerator.generateMonthWithZeroValues(month = 6))
            }
    }
    /**
     * Background is applied before padding, so the card color fills the 9dp side insets and the
     * 4dp bottom inset.
     */
    internal object SelectableCalendarCardKt {
        /**
         * Calendar grid filled with random values.
         */
        val `cardPreviewOne`: @Composable () -> Unit = {
                Column(modifier = Modifier.background(
                    CulEngineThemeColors.colors.cardBackground
                ).padding(9.dp, 0.dp).padding(0.dp, 0.dp, 0.dp, 4.dp))
                {
                    // The empty trailing lambda means any callback the grid invokes has no effect.
                    CalendarCardGrid(CalendarDataGenerator.generateMonthWithRandomValues(month = 4,
                        isSameMonths = false), 6)
                    {}
                }
            }
        /**
         * Calendar grid filled with zero values.
         */
        val `cardPreviewTwo`: @Composable () -> Unit = {
                Column(modifier = Modifier.background(
                    CulEngineThemeColors.colors.cardBackground
                ).padding(9.dp, 0.dp).padding(0.dp, 0.dp, 0.dp, 4.dp))
                {
                    // Unlike the random grid (month 4, argument 6), this uses month 5 and argument
                    // 7.
                    CalendarCardGrid(CalendarDataGenerator.generateMonthWithZeroValues(month = 5,
                        isSameMonths = false), 7)
                    {}
                }
            }
    }
}
