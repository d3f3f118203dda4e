/*
 * Holds composable lambdas as fixed singleton values, so callers reuse the same instances as list
 * item or row content. Two of them are LazyItemScope bodies that render VisBottomOperatingV2 with
 * 10dp side padding and 24dp top padding; the third is RowScope content rendering TrailingListItem
 * with null.
 */
package com.beltezo.cloud.ui.bookcustom

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.beltezo.cloud.compose.widget.TrailingListItem
import com.beltezo.cloud.compose.widget.VisBottomOperatingV2

object ComposableSingletons {
    object BookCustomScreenKt {
        val lambda1: @Composable LazyItemScope.() -> Unit = {
            VisBottomOperatingV2(
                "ZBZDYDB",
                paddingValues = PaddingValues(start = 10.dp, top = 24.dp, end = 10.dp)
            )
        }

        /**
         * Same padding as lambda1; only the code string passed to VisBottomOperatingV2 differs.
         */
        val lambda2: @Composable LazyItemScope.() -> Unit = {
            VisBottomOperatingV2(
                "BNUYZD",
                paddingValues = PaddingValues(start = 10.dp, top = 24.dp, end = 10.dp)
            )
        }

        val lambda3: @Composable RowScope.() -> Unit = {
            TrailingListItem(null)
        }
    }
}
