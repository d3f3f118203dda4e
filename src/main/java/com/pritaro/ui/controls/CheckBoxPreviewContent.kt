/*
 * Lays out a row of four Normal-size checkboxes, 4 dp apart and top-aligned, starting unchecked,
 * checked, unchecked and checked, with the last two disabled.
 */
package com.pritaro.ui.controls

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp

@Composable
fun ColumnScope.CheckBoxPreviewContent ()  {
    Row (
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.Top
    ) {
        // let binds the size once so all four calls share it, and changing this one value resizes
        // the whole row.
        CheckBoxSize.Normal.let { size ->
            checkBox(
                size = size,
                state = remember {
                    // Each remember holds its own state object, so the four boxes are independent
                    // and the stored value survives recomposition instead of resetting to its
                    // starting value.
                    mutableStateOf(false)
                },
            )

            checkBox(
                size = size,
                state = remember {
                    mutableStateOf(true)
                },
            )

            // This pair repeats the first pair's starting values with enabled = false.
            checkBox(
                size = size,
                state = remember {
                    mutableStateOf(false)
                },
                enabled = false,
            )

            checkBox(
                size = size,
                state = remember {
                    mutableStateOf(true)
                },
                enabled = false,
            )
        }
    }
}
