/*
 * Holds five fixed empty-state layouts as parameterless composable lambdas. Each one calls
 * EmptyDataPlaceHolderScreen, EmptyDataPlaceHolderCard or EmptyDataPlaceHolderMediumCard with a
 * set icon and a Chinese title and description. The lambdas share no state, so a caller can invoke
 * any of them inside a composable scope and get the same content each time. Three variants fill
 * the whole space with a 69 dp top inset. The compact variant passes no modifier and keeps the
 * component's defaults. The no-data variant fills only the width and uses a 40 dp inset.
 */
package com.ixterio.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixterio.compose.R
import unnamed.EmptyImageRes
import unnamed.SCThemeHolder

/**
 * In the no-data variant, background comes before padding. Because of that order, the 40 dp top
 * gap is painted with the theme's main background colour; with padding first, the gap would stay
 * uncoloured.
 */
@Suppress("ktlint")
internal object ComposableSingletonsEmptyDataPlaceHolderCardKt {

    //-----1
    val emptyDataPlaceholderDefault: @Composable () -> Unit = {
        EmptyDataPlaceHolderScreen(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 69.dp),
            iconRes = EmptyImageRes.noDataImage,
            tipTitle = "暂无报表",
            tipDesc = "什么都还没有呢，快去添加吧",
            actionText = "添加报表",
            actionClick = { },
            onBack = { }
        )
    }

    //-----2
    val emptyDataPlaceholderWithAction: @Composable () -> Unit = {
        EmptyDataPlaceHolderCard(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 69.dp),
            iconRes = EmptyImageRes.noDataImage,
            tipTitle = "暂无报表",
            tipDesc = "什么都还没有呢，快去添加吧",
            actionText = "添加报表",
            actionClick = {

            }
        )
    }

    //-----3
    val emptyDataPlaceholderNetwork: @Composable () -> Unit = {
        EmptyDataPlaceHolderCard(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 69.dp),
            iconRes = EmptyImageRes.noNetworkImage,
            tipTitle = "网络连接已断开",
            tipDesc = ""
        )
    }

    //-----4
    val emptyDataPlaceholderCompact: @Composable () -> Unit = {
        EmptyDataPlaceHolderCard(
            iconRes = EmptyImageRes.noDataImage,
            tipTitle = "暂无报表",
            tipDesc = "什么都还没有呢，快去添加吧"
        )
    }

    //---5
    val emptyDataPlaceholderNoData: @Composable () -> Unit = {
        EmptyDataPlaceHolderMediumCard(
            modifier = Modifier
                .fillMaxWidth()
                .background(SCThemeHolder.colors.background.main)
                .padding(top = 40.dp),
            iconRes = R.drawable.no_data_medium,
            tipTitle = "无数据",
            tipDesc = "什么都还没有呢，快去添加吧"
        )
    }
}
