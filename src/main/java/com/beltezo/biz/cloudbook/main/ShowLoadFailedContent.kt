/*
 * Composable load-failure placeholder that shows the given icon, title and subtitle. Its refresh
 * button runs a retry that only acts when the network is available, and its back action sends the
 * activity a back press.
 */
package com.beltezo.biz.cloudbook.main

import androidx.compose.runtime.Composable
import com.ixterio.compose.components.EmptyDataPlaceHolderScreen

@Composable
fun ShowLoadFailedContent(
    tipImageRes: Int,
    title: String,
    subTitle: String,
    fragment: NewCloudMainFragment,
) {
    EmptyDataPlaceHolderScreen(
        iconRes = tipImageRes,
        tipTitle = title,
        tipDesc = subTitle,
        actionText = "刷新",
        actionClick = RetryLoadAction(fragment),
        onBack = BackPressAction(fragment)
    )
}
