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
    // The retry button reloads only when online; back press goes to the host activity.
    EmptyDataPlaceHolderScreen(
        imageRes = tipImageRes,
        title = title,
        subTitle = subTitle,
        buttonText = "刷新",
        onButtonClick = RetryLoadAction(fragment),
        onBackPress = BackPressAction(fragment)
    )
}
