/*
 * Lays out a list as a grid with a fixed number of columns, with an optional title above it. Each
 * row renders its items through the caller's content lambda, which gets each item's list index.
 * Cells share the row width equally, and fixed gaps go only between cells and between rows, never
 * at the outer edges.
 */
package com.ixterio.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import unnamed.SCThemeHolder

@Composable
fun <T> SimpleGridLayout(
    modifier: Modifier = Modifier,
    list: List<T>,
    columns: Int,
    title: String? = null,
    titleStartPadding: Dp = 16.dp,
    titleBottomPadding: Dp = 4.dp,
    textStyle: TextStyle = TextStyle(
        color = SCThemeHolder.getColors().text.title,
        fontSize = 14.sp
    ),
    horizontalSpaced: Dp = 9.dp,
    verticalSpaced: Dp = 10.dp,
    content: @Composable (Int, T) -> Unit,
) {
    // Number of rows needed to hold every item, rounded up
    val rows = (list.size + columns - 1) / columns
    // With 7 items and 3 columns, rows is (7 + 2) / 3 = 3.
    Column(
        modifier = modifier
    ) {

        title?.let {
            // The fixed 34dp height with bottom-start alignment keeps the title on the box's
            // bottom edge whatever its font size.
            Box(modifier = Modifier.fillMaxWidth(1F).height(34.dp), contentAlignment = Alignment.BottomStart) {
                Text(
                    text = title,
                    modifier = Modifier.padding(start = titleStartPadding, bottom = titleBottomPadding),
                    style = textStyle
                )
            }
        }

        for (rowIndex in 0 until rows) {
            Row(
                modifier = Modifier.fillMaxWidth(1F),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                for (col in 0 until columns) {
                    // Items fill the grid row by row, so with 3 columns, row 1, column 2 holds
                    // index 5.
                    val index = rowIndex * columns + col
                    if (index < list.size) {
                        Box(modifier = Modifier.weight(1F), contentAlignment = Alignment.TopStart) {
                            content(index, list[index])
                        }
                    } else {
                        // An empty spacer with the same weight keeps the cell's width, so 7 items
                        // in 3 columns leave two blank cells in the last row and its one item
                        // keeps the width of the cells above.
                        Spacer(Modifier.weight(1F))
                    }

                    // Each row gets columns - 1 gaps, with none after the last cell.
                    if (col < columns - 1) {
                        Spacer(Modifier.width(horizontalSpaced))
                    }
                }
            }
            // No gap is added after the last row.
            if (rowIndex < rows - 1) {
                Spacer(Modifier.height(verticalSpaced))
            }
        }
    }
}
