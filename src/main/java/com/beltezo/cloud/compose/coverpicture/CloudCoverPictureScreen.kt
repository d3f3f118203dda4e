/*
 * Builds a Compose cover-picture screen with a top bar, a notification bar, a tab row and a
 * horizontal pager whose pages come from the view model's pager list flow. It also offers two
 * reusable views: an error or empty view with an optional button, and a looping loading animation.
 * CoverPictureUI collects the view model's flows as state. Tab taps and the view model's pageIndex
 * both move one shared PagerState. Each change of the current page logs a tracking event with that
 * page's title.
 */
package com.beltezo.cloud.compose.coverpicture

import android.annotation.SuppressLint
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Scaffold
import androidx.compose.material.Tab
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.beltezo.cloud.compose.coverpicture.model.CloudCoverPictureVM
import com.beltezo.cloud.compose.restore.SuiOutlinedButton
import com.beltezo.cloud.compose.widget.tabindicator.SuiTabRow
import com.beltezo.cloud.ui.widget.notificationbar.NotificationBar
import com.pritaro.ui.controls.caption1
import com.pritaro.ui.controls.title2
import com.ixterio.compose.R
import kotlinx.coroutines.launch
import unnamed.EventTracker2
import unnamed.SCThemeHolder
import unnamed.getStatusBarHeightDp

/**
 * The Scaffold content lambda below never uses its padding argument, which is what this lint
 * suppression covers.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun CoverPictureUI(vm: CloudCoverPictureVM) {

    // The State object is kept alongside the delegated value because PagerPageContent receives the
    // State itself and reads the list when it needs to.
    val pagerItemsState = vm.pagerListState.collectAsState()
    val pagerItems by pagerItemsState

    val pageIndex by vm.pageIndex.collectAsState()

    val subscribeStatus = vm.personalFeatureState.collectAsState()

    val scope = rememberCoroutineScope()

    // pageCount is a lambda, so the pager reads the current list size each time. The tabs and
    // pages follow every new emission of pagerListState.
    val pagerState = rememberPagerState(initialPage = 0, pageCount = { pagerItems.size })

    // Reruns whenever the current page changes. runCatching swallows the failure when the list is
    // empty: currentPage is 0 and pagerItems[0] throws, so nothing is logged.
    LaunchedEffect(key1 = pagerState.currentPage) {
        runCatching {
            //打点
            EventTracker2.logClickEvent(
                "图片商城页_顶部导航_" + pagerItems[pagerState.currentPage].title.title
            )
        }
    }

    // Only in-range, non-zero indices scroll, because the pager already starts at page 0. For
    // example, with 3 items, pageIndex 2 scrolls and pageIndex 3 is ignored. This effect is keyed
    // on pageIndex alone.
    LaunchedEffect(key1 = pageIndex) {
        //index可能越界
        if (pageIndex in 0..<pagerItems.size && pageIndex != 0) {
            // Jumps straight to the page without animating.
            pagerState.scrollToPage(pageIndex)
        }
    }

    Scaffold(
        modifier = Modifier
            .fillMaxSize(),
        backgroundColor = SCThemeHolder.getColors().background.page,
        topBar = {
            TopAppBar(backgroundColor = SCThemeHolder.getColors().background.page,
                elevation = 0.dp,
                contentPadding = PaddingValues(top = LocalContext.current.getStatusBarHeightDp())
            ) {
                // CoverPictureTopBarActions(vm) yields a function that takes the TopAppBar's row
                // scope, and it is invoked here with that scope.
                CoverPictureTopBarActions(vm)(this)
            }

        }
    ) {


        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            NotificationBar(
                positionID = "TPSCYLTZL"
            )
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(40.dp),
                contentAlignment = Alignment.Center
            ) {
                // The selected tab is bound to pagerState.currentPage, so both swipes and tab taps
                // update the highlight.
                SuiTabRow(
                    selectedTabIndex = pagerState.currentPage,
                    modifier = Modifier.height(40.dp),
                    backgroundColor = Color.Transparent,
                    divider = {},
                    indicator = {
                        CoverPictureTabIndicator(pagerState)(it)
                    },
                    tabs = {
                        pagerItems.forEachIndexed { index, s ->
                            Tab(
                                selected = pagerState.currentPage == index,
                                onClick = {
                                    scope.launch {
                                        // scrollToPage suspends, so the tap handler launches it in
                                        // the remembered scope. The switch is instant rather than
                                        // animated.
                                        pagerState.scrollToPage(index)
                                    }
                                },
                                text = {
                                    Text(
                                        text = s.title.title,
                                        fontSize = 16.sp,
                                        fontWeight = if (pagerState.currentPage == index) {
                                            // Only the tab of the current page gets the medium
                                            // weight, and all others stay normal.
                                            FontWeight.Medium
                                        } else {
                                            FontWeight.Normal
                                        },
                                    )
                                },
                            )
                        }
                    }
                )

            }
            // weight(1f) gives the pager all the height left below the notification bar and the
            // 40dp tab box.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            ){
                // it is the page index, passed along with the shared states and the view model.
                PagerPageContent(pagerItemsState, subscribeStatus, vm, it)
            }
        }


    }

}

/**
 * Shows an image, a title and a subtitle in a full-size column. A button is added only when
 * btnText is given, and tapping it calls onClick if that is set.
 */
@Composable
fun ExceptionUI(
    imgData: Int,
    title: String,
    subTitle: String,
    btnText: String?,
    onClick: (() -> Unit)? = null
) {

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 40.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The padding is applied before fillMaxWidth, so the width is the parent's width minus
        // 39dp. The height then follows from the fixed ratio: with a 360dp parent, 321dp wide
        // gives about 173.9dp tall. Crop fills that box without distortion.
        Image(
            bitmap = ImageBitmap.imageResource(id =  imgData),
            contentDescription = null,
            modifier = Modifier
                .padding(horizontal = 19.5.dp)
                .fillMaxWidth()
                .aspectRatio(1.8461539f),
            contentScale = ContentScale.Crop
        )

        title2(
            text = title,
            style = TextStyle(
                color = SCThemeHolder.getColors().text.title,
                fontWeight = FontWeight.Medium
            )
        )

        caption1(
            text = subTitle,
            modifier = Modifier
                .padding(top = 4.dp),
            style = TextStyle(
                color = SCThemeHolder.getColors().text.subtitle(),
            )
        )
        // A null btnText drops both the 30dp spacer and the button, so the subtitle ends the
        // column.
        if (btnText != null) {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(30.dp)
            )
            SuiOutlinedButton(
                modifier = Modifier
                    .width(66.dp)
                    .height(30.dp),
                title = btnText,
                onClick = {
                    onClick?.invoke()
                }
            )
        }
    }

}


/**
 * Shows a looping Lottie animation from a raw resource with a loading caption below it.
 */
@Composable
fun Loading() {
    //Lottie
    val composition2 by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.sui_cloud_loading_orange))

    // IterateForever makes the progress value cycle endlessly for as long as this composable stays
    // in the composition.
    val progress by animateLottieCompositionAsState(
        composition2,
        iterations = LottieConstants.IterateForever
    )
    // The vertical position comes from the fixed 210dp top padding, because the column only wraps
    // its own content height.
    Column(modifier = Modifier.fillMaxWidth().padding(top = 210.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
        // Progress is handed over as a lambda, so the animation reads the latest value each frame.
        LottieAnimation(
            composition = composition2,
            progress = {progress},
            modifier = Modifier.size(60.dp,34.dp)
        )
        Text(
            text = "加载中...",
            modifier = Modifier.padding(top = 16.dp),
            color = SCThemeHolder.getColors().text.hint,
            fontSize = 14.sp,
        )
    }
}
