/*
 * Keeps two ready-made EmptyHolderCard lambdas, one for a failed data load and one for a lost
 * network. Each pairs a drawable with a fixed Chinese title and subtitle.
 */
package com.ixterio.compose.components

import androidx.compose.runtime.Composable
import com.ixterio.compose.R

/**
 * Neither value takes arguments, so the image and texts never change.
 */
@Suppress("ktlint")
internal object ComposableSingletonsEmptyHolderCardKt {

    //-----1
    val emptyHolderDataError: @Composable () -> Unit = {
        EmptyHolderCard(
            holderImageRes = R.drawable.bg_data_error,
            title = "数据加载失败",
            subTitle = "抱歉服务器出小差了，请稍后重试"
        )
    }

    //-----2
    val emptyHolderNoNetwork: @Composable () -> Unit = {
        EmptyHolderCard(
            holderImageRes = R.drawable.bg_no_network,
            title = "无网络",
            subTitle = "无法连接到服务器，请检查网络哟"
        )
    }
}
