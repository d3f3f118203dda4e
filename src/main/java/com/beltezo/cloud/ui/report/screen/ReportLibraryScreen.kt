/*
 * Renders the report library screen: a top bar with a back action and a counselor shortcut, a
 * loading view, and a two-tab pager that shows report cards two per row. Data comes from the view
 * model's uiState, topCounselor and bottomCounselor flows, which are collected as Compose state.
 * User actions go back to the view model through dispatchDefaultEvent, changeTab, reloadReportForm
 * and openReportPreview, or open a URL through openDeepLink. The pager's currentPage is the single
 * source for which tab title is highlighted, which indicator animates and which title changeTab
 * receives.
 */
package com.beltezo.cloud.ui.report.screen

import android.content.res.Configuration
import androidx.compose.animation.graphics.ExperimentalAnimationGraphicsApi
import androidx.compose.animation.graphics.res.animatedVectorResource
import androidx.compose.animation.graphics.res.rememberAnimatedVectorPainter
import androidx.compose.animation.graphics.vector.AnimatedImageVector
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltezo.cloud.R
import com.beltezo.cloud.api.YunReportApi
import com.beltezo.cloud.ui.report.vm.CloudReportLibraryVM
import com.pritaro.ui.controls.floatingLoadingAnim
import com.ixterio.compose.components.EmptyDataPlaceHolderCard
import com.ixterio.compose.components.SuiBaseTopAppBar
import com.ixterio.compose.ext.alphaClick
import com.ixterio.compose.ext.noRippleClickable
import com.ixterio.compose.preview.SuiPreviewTheme
import com.ixterio.compose.util.ImageLoader
import kotlinx.coroutines.launch
import unnamed.AppTheme
import com.beltezo.cloud.data.Image2
import unnamed.ColorDarkenUtils
import unnamed.openDeepLink

@Composable
fun ReportLibraryScreen(vm: CloudReportLibraryVM) {
    // Any emission on either flow recomposes the scaffold; uiState chooses between the loading
    // view and the pager, while topCounselor only feeds the right action of the top bar.
    val uiState by vm.uiState.collectAsState()
    val topCounselorState by vm.topCounselor.collectAsState()

    Scaffold(
        topBar = {

            SuiBaseTopAppBar(
                title = "报表库",
                textStyle = TextStyle(
                    color = AppTheme.colors.text.primary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                ),
                leftContent = {
                    ActionImage(show = true, drawableRes = R.drawable.icon_back) {
                        vm.dispatchDefaultEvent()
                    }
                },
                rightContent = {
                    val context = LocalContext.current
                    val counselor = topCounselorState
                    ActionImage(show = !counselor.gotoUrl.isNullOrEmpty(), drawableRes = R.drawable.icon_counselor) {
                        // The icon is drawn only when gotoUrl is non-empty; otherwise ActionImage
                        // paints a transparent 24dp square, so the bar keeps the same layout
                        // either way.
                        counselor.gotoUrl.openDeepLink()
                    }
                },
                backgroundColor = AppTheme.colors.background.primary
            )
        }
    ) { paddingValues ->
        Box(modifier = Modifier.padding(paddingValues), contentAlignment = Alignment.TopStart) {
            if (uiState.loading) {
                // The 44dp bottom padding shrinks the centering area, so the loading animation
                // sits 22dp above the true center of the content area.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(AppTheme.colors.background.primary)
                        .padding(bottom = 44.dp),
                    contentAlignment = Alignment.Center
                ) {
                    floatingLoadingAnim()
                }
            } else {
                Column {
                    // wrapContentHeight is passed in and applied first through then, ahead of the
                    // content's own width, background and top padding.
                    ReportLibraryContent(Modifier.wrapContentHeight(), vm)
                }
            }
        }
    }
}

@OptIn(ExperimentalFoundationApi::class, ExperimentalAnimationGraphicsApi::class)
@Composable
private fun ReportLibraryContent(modifier: Modifier, vm: CloudReportLibraryVM) {
    Column(
        modifier = Modifier
            .then(modifier)
            .fillMaxWidth()
            .background(AppTheme.colors.background.primary)
            .padding(top = 8.dp)
    ) {
        // The list order fixes the page indices: page 0 is the library page and page 1 is the
        // favorites page. The title string itself is what changeTab receives.
        val titleList = listOf("推荐报表", "我的报表")
        val pagerState = rememberPagerState(
            pageCount = {
                titleList.size
            }
        )
        val coroutineScope = rememberCoroutineScope()
        // Shared by both tab items; it stays false only until the currentPage effect below runs
        // for the first time.
        var isPageChanged by remember {
            mutableStateOf(false)
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
                .background(AppTheme.colors.background.primary),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(4.dp))
            // One animated vector is loaded for both tabs; each tab gets its own painter driven by
            // its own atEnd flag.
            val image = AnimatedImageVector.animatedVectorResource(
                id = R.drawable.indicator_tab_book_keeping2
            )
            // weight(1f) gives the row the 40dp left in the 44dp header after the 4dp spacer.
            LazyRow(modifier = Modifier.fillMaxWidth().weight(1f),
                horizontalArrangement = Arrangement.Center) {
                itemsIndexed(titleList) { index, title ->
                    var show =if (pagerState.currentPage == index) true else false
                    Column(
                        modifier = Modifier.noRippleClickable {
                            // animateScrollToPage suspends, so the click launches it in the
                            // composition's scope; the highlight follows only once currentPage
                            // changes.
                            coroutineScope.launch {
                                pagerState.animateScrollToPage(index)
                            }
                        },
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text =title,
                            textAlign = TextAlign.Center,
                            color = if (show) AppTheme.colors.text.primary else AppTheme.colors.text.secondary,
                            fontSize = if (show) 16.sp else 12.sp,
                            fontWeight = if (show) FontWeight.Bold else FontWeight.Light,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                        // 选中页签下方的指示器，切换页签后播放动画
                        var atEnd by remember {
                            mutableStateOf(false)
                        }
                        // Re-keyed on both values: the selected tab's indicator gets atEnd = true
                        // once isPageChanged is set, and any tab that loses selection gets false,
                        // so its painter animates back.
                        LaunchedEffect(show, isPageChanged) {
                            atEnd = show && isPageChanged
                        }
                        // Alpha 0 hides the indicator on unselected tabs but keeps its space, so
                        // both titles stay on the same baseline.
                        Image(
                            painter = rememberAnimatedVectorPainter(image, atEnd),
                            contentDescription = null,
                            modifier = Modifier.alpha(if (show) 1f else 0f)
                        )
                    }
                    // The spacer follows every item, but it is 20dp only after index 0, which
                    // gives one gap between the two tabs and nothing after the last one.
                    Spacer(modifier = Modifier
                        .width(if(index == 0)20.dp else 0.dp))
                }

            }
        }

        // Each page asks whether it is index 0 to decide whether it lists library forms or
        // favorites.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.wrapContentHeight()
        ) { index ->
            LibraryContentPage(vm, index == 0, onAddForm = {
                //添加报表
                coroutineScope.launch {
                    // From the empty favorites page, the add action just scrolls to the library
                    // page so the user can pick a report there.
                    pagerState.animateScrollToPage(0)
                }
            })

        }
        // Runs on first composition for the initial page and again each time currentPage changes.
        // It marks isPageChanged, which starts the indicator animation, then reports the new tab's
        // title to the view model.
        LaunchedEffect(pagerState.currentPage) {
            isPageChanged = true
            vm.changeTab(titleList[pagerState.currentPage])
        }

    }

}

/**
 * report library content page
 */
@Composable
private fun LibraryContentPage(
    vm: CloudReportLibraryVM,
    isLibraryPage: Boolean,
    onAddForm: () -> Unit
) {
    val context = LocalContext.current
    val uiState by vm.uiState.collectAsState()
    // bottomCounselor is used only for the footer of the library page.
    val bottomCounselorState by vm.bottomCounselor.collectAsState()
    // Page index 0 (isLibraryPage) shows libraryFormList; page 1 shows myFavoriteFormList.
    val formList =
        (if (isLibraryPage) uiState.libraryFormList else uiState.myFavoriteFormList)
    // noNetwork is checked before the list, so the offline card replaces both pages no matter how
    // many forms are held.
    if (uiState.noNetwork) {
        //没有网络
        EmptyDataPlaceHolderCard(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 69.dp),
            iconRes = com.pritaro.ui.R.drawable.no_network,
            tipTitle = "无网络",
            tipDesc = "请检查网络并再次刷新",
            actionText = "刷新",
            actionClick = {
                vm.reloadReportForm()
            }
        )
    } else {
        if (formList.isEmpty()) {

            // The library page shows an empty card with no action, because its click is null and
            // its action text is empty. The favorites page offers onAddForm instead.
            EmptyDataPlaceHolderCard(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = 69.dp),
                iconRes = com.pritaro.ui.R.drawable.no_data,
                tipTitle = if (isLibraryPage) "暂无更多报表" else "暂无报表",
                tipDesc = if (isLibraryPage) "" else "什么都还没有呢，快去添加吧",
                actionText = if (!isLibraryPage) "添加报表" else "",
                actionClick = if (isLibraryPage) null else onAddForm
            )
        } else {
            // 每行两张报表卡片
            val row = (formList.size + 1) / 2

            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
            ) {
                // The row count rounds up: with 5 forms, (5 + 1) / 2 = 3 rows. The last row holds
                // form 4 on the left and leaves the right half empty.
                items(count = row) { index ->
                    if (index == 0) {
                        Spacer(modifier = Modifier.height(15.dp))
                    } else {
                        Spacer(modifier = Modifier.height(8.dp))
                    }
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 10.dp, end = 10.dp)
                    ) {
                        Column(
                            modifier = Modifier
                                .weight(1f)
                        ) {
                            // The left slot always exists, because index * 2 is at most size - 1
                            // for every row. A target starting with "http" (which also matches
                            // "https") opens as a deep link; any other target goes to
                            // openReportPreview with the page flag.
                            ReportInfoCard(formList[index * 2], onCardClick = {
                                if (it.culInfo.target.startsWith("http")) {
                                    it.culInfo.target.openDeepLink()
                                } else {
                                    vm.openReportPreview(context, formList[index * 2], isLibraryPage)
                                }
                            })
                        }
                        Spacer(modifier = Modifier.width(8.dp))
                        Column(
                            modifier = Modifier
                                .weight(1f)
                        ) {
                            // This guards the odd last row. The weighted Column still takes half
                            // the width, so the lone left card keeps the same size as the cards
                            // above it.
                            if (index * 2 + 1 < formList.size) {
                                ReportInfoCard(formList[index * 2 + 1], onCardClick = {
                                    if (it.culInfo.target.startsWith("http")) {
                                        it.culInfo.target.openDeepLink()
                                    } else {
                                        vm.openReportPreview(context, formList[index * 2 + 1], isLibraryPage)
                                    }
                                }
                                )

                            }

                        }
                    }
                }
                // Appended after all card rows, so the footer scrolls with the list rather than
                // staying pinned.
                if (isLibraryPage) {
                    //counselor
                    item {
                        val itemContext = LocalContext.current
                        val counselor = bottomCounselorState
                        // A null title shows as empty text; the click opens bottomCounselor's
                        // gotoUrl.
                        BottomCounselorContent(counselor.title
                            ?: "") {
                            counselor.gotoUrl.openDeepLink()
                        }
                    }
                } else {
                    item {
                        Spacer(modifier = Modifier.height(12.dp))
                    }
                }
            }
        }

    }
}

/**
 * Draws one report card: a cover image cropped to a rounded box, an optional bottom banner, then
 * the name and description. A click hands the same ReportForm back to the caller, which decides
 * how to open it.
 */
@Composable
internal fun ReportInfoCard(reportForm: YunReportApi.ReportForm, onCardClick: (YunReportApi.ReportForm) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // aspectRatio(162 / 208f) makes the height follow the width, so a 162dp-wide card is 208dp
        // tall. The clipping shadow keeps the cropped image inside the 8dp rounded corners.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(162 / 208f)
                .shadow(
                    0.dp,
                    RoundedCornerShape(8.dp),
                    true,
                )
                .background(AppTheme.colors.card.background)
                .border(
                    width = 1.dp,
                    color = AppTheme.colors.card.border,
                    shape = RoundedCornerShape(8.dp)
                )
                .noRippleClickable {
                    onCardClick(reportForm)
                },
            contentAlignment = Alignment.BottomCenter
        ) {
            Image(
                painter = ImageLoader.loadImagePaint(reportForm.image.getUrl()),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                ,
                contentScale = ContentScale.Crop
            )
            // The banner appears only when linkFavoritePath is non-null and non-empty. Content
            // alignment BottomCenter places it over the bottom 32dp of the image.
            if (!reportForm.linkFavoritePath.isNullOrEmpty()) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(32.dp)
                        .background(Color.Black.copy(alpha = 0.7f)),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "已添加",
                        color = Color.White,
                        fontSize = 12.sp
                    )
                }
            }
        }
        Column(
            modifier = Modifier.fillMaxWidth()
                .padding(horizontal = 4.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The name is cut to one line and the description below it to two lines, so cards in
            // the same row keep similar heights.
            Text(
                text = reportForm.name,
                modifier = Modifier
                    .padding(top = 8.dp, bottom = 2.dp),
                color = AppTheme.colors.text.primary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Text(
                text = reportForm.desc,
                color = AppTheme.colors.text.secondary,
                fontSize = 10.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }
    }
}

@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
internal fun ReportInfoCardPreview() {
    // The two Preview annotations render this card in both light and night mode; the click lambda
    // does nothing.
    SuiPreviewTheme {
        ReportInfoCard(
            YunReportApi.ReportForm(
                name = "帐户预测",
                desc = "准确预测未来账户金额变化",
                image = Image2(url = "https://report.example/pay/reportForm.png"),
                resourceCode = "productCode",
                culInfo = YunReportApi.CulInfo("帐户预测", "", "", "http://report.example", "", ""),
            )
        ) {

        }
    }
}

@Composable
internal fun BottomCounselorContent(title: String, onCardClick: () -> Unit) {
    // The padding comes before height, so the row takes 12 + 44 + 12 = 68dp vertically while the
    // gradient covers only the inner 44dp. RoundedCornerShape(18) is a percentage, giving about
    // 7.9dp corners at that height.
    Row(
        modifier = Modifier
            .padding(horizontal = 10.dp, vertical = 12.dp)
            .fillMaxWidth()
            .height(44.dp)
            .background(
                brush = Brush.horizontalGradient(
                    ColorDarkenUtils.withDarkenBasedSurfaceList(listOf(Color(0xFFFFE6DD), Color(0xFFFCF4EA)))
                ),
                shape = RoundedCornerShape(18)
            )
            .noRippleClickable {
                onCardClick()
            },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.icon_counselor),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 8.dp, end = 2.dp)
                    .size(width = 42.dp, height = 44.dp)
            )
            Text(
                text = title,
                color = AppTheme.colors.text.primary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal
            )

        }
        // SpaceBetween pushes this arrow to the far end, with the icon and title group at the
        // start.
        Image(
            painter = painterResource(
                id = R.drawable.icon_brown_right_row
            ),
            contentDescription = null,
            modifier = Modifier
                .padding(end = 16.dp)
                .size(12.dp)
        )
    }
}

/**
 * The show flag switches both the painter and the tint together, so a hidden action never gets a
 * tint applied to the transparent painter.
 */
@Composable
private fun ActionImage(
    show: Boolean,
    drawableRes: Int,
    onClick: () -> Unit
) {
    Image(

        painter = if (show) painterResource(id = drawableRes) else ColorPainter(Color.Transparent),

        contentDescription = "",
        modifier = Modifier.size(24.dp).alphaClick {
            onClick()
        },
        colorFilter = if (show) ColorFilter.tint(AppTheme.colors.text.primary) else null
    )
}
