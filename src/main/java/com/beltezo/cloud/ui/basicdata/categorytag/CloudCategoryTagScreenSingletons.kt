/*
 * Shared composable lambdas for the category tag list, held as object properties so every use
 * refers to the same instance: an empty-state placeholder built from a drawable and two text
 * lines, and bottom spacing.
 */
package com.beltezo.cloud.ui.basicdata.categorytag

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pritaro.ui.R

object CloudCategoryTagScreenSingletons {

    val NoDataPlaceholder: @Composable () -> Unit = {
        ExceptionUI(
            imgData = R.drawable.no_data,
            title = "无数据",
            subTitle = "什么都还没有呢，快去添加吧",
            null
        )
    }

    val SpacerItemLambda: @Composable LazyItemScope.() -> Unit = {
        // Bottom placeholder under the last list item
        Spacer(modifier = Modifier.height(34.dp))
    }
}
