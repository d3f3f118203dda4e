/*
 * Holds fixed composable lambdas for the report library screen: an animated card wrapper, an
 * end-of-list footer and a full-screen card preview. Two of them build the same hardcoded
 * ReportForm, with empty ids and image, a sample budget-table name and description, and pass it to
 * drawReportInfoCard with a click handler that does nothing. They therefore show layout only, not
 * loaded data. Text and background colours are read from SCThemeHolder each time the lambda
 * composes.
 */
package com.beltezo.cloud.ui.report.screen

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltezo.cloud.R
import com.beltezo.cloud.api.YunReportApi
import com.beltezo.cloud.data.Image2
import unnamed.SCThemeHolder

/**
 * 报表库页面使用的可组合 lambda
 */
object ComposableSingletonsReportLibraryScreenKt {
    /**
     * The AnimatedVisibilityScope receiver means this can only be invoked where that scope exists.
     * AddContent gets a fixed 80 dp height and a visibility trailing icon whose click does
     * nothing. Its content slot ignores the PaddingValues it is given, so the card is not inset by
     * them.
     */
    val animatedReportContent: @Composable AnimatedVisibilityScope.() -> Unit = {
        AddContent(
            modifier = Modifier.height(80.dp),
            trailingIcon = R.drawable.ic_visibility,
            onTrailingClick = { },
            content = { _: PaddingValues ->
                drawReportInfoCard(
                    form = YunReportApi.ReportForm(
                        extData = Image2("", ""),
                        key = "", name = "预算表", desc = "多项预算纬度营业分析，适用于生意、购物、家庭支出等场景", culInfo = YunReportApi.CulInfo(
                            uid = "", nickName = "", logo = "", no = "", lp = "", at = ""
                        )
                    ), onClick = { }
                )
            })
    }

    /**
     * The LazyItemScope receiver makes this a lazy-list item. The text is centred across the full
     * width, with 36 dp of space above and 24 dp below.
     */
    val noMoreContent: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 36.dp, bottom = 24.dp),
            contentAlignment = Alignment.Center,
            content = {
                Text(
                    "没有更多了", color = SCThemeHolder.colors.texts.primary, fontSize = 12.sp
                )
            })
    }

    /**
     * Unlike animatedReportContent, this has no AddContent wrapper or height limit. The card is
     * pinned top-start in a box that fills all the space and is painted with the theme's primary
     * background.
     */
    val reportCardPreview: @Composable () -> Unit = {
        Box(modifier = Modifier.fillMaxSize().background(SCThemeHolder.colors.backgrounds.primary),
            contentAlignment = Alignment.TopStart,
            content = {
                drawReportInfoCard(
                    form = YunReportApi.ReportForm(
                        extData = Image2("", ""),
                        key = "", name = "预算表", desc = "多项预算纬度营业分析，适用于生意、购物、家庭支出等场景", culInfo = YunReportApi.CulInfo(
                            uid = "", nickName = "", logo = "", no = "", lp = "", at = ""
                        )
                    ), onClick = { }
                )
            })
    }

}
