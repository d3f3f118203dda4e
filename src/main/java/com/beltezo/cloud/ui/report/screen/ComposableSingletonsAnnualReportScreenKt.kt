/*
 * Holds three composable lambdas created once as properties of a Kotlin object. The first is a
 * full-screen layer that swallows taps and shows a translucent 44dp bar with a "generating share
 * image" message just below the status bar. The other two each call showFooterContentCard with a
 * fixed height and title text: 112dp with a subtitle, and 80dp with an empty subtitle.
 */
package com.beltezo.cloud.ui.report.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixterio.compose.ext.noRippleClickable
import unnamed.SCTheme2024
import unnamed.getStatusBarHeightDp
import unnamed.themed

object ComposableSingletonsAnnualReportScreenKt {

    /**
     * 组件共享区内容闭包
     */
    val shareImageLoadingText: @Composable () -> Unit = @Composable {
        // The context is needed because getStatusBarHeightDp is called on it to offset the bar
        // below the status bar.
        val context = LocalContext.current
        Column(
            // 生成分享图片期间拦截点击
            modifier = Modifier.fillMaxSize().noRippleClickable { },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Modifier order matters here: padding comes before height and background, so the 44dp
            // height and the themed 0xCC black fill cover only the bar. The status bar area above
            // it stays uncovered.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = context.getStatusBarHeightDp()
                    )
                    .height(44.dp)
                    .background(
                        color = Color(0xCC000000).themed()
                    ),
                contentAlignment = Alignment.Center
            ) {
                // The theme's primary text colour is drawn at 80% alpha on top of the translucent
                // bar.
                Text(
                    text = "正在生成分享图片...",
                    fontSize = 14.sp,
                    color = SCTheme2024.colors.text.primary.copy(alpha = 0.8f)
                )
            }
        }
    }
    /**
     * 组件共享区内容闭包
     */
    val upgradeBanner: @Composable () -> Unit = @Composable {
        // This card is the taller variant at 112dp and carries both a title and a subtitle.
        showFooterContentCard(
            height = 112.dp,
            title = "升级为神象云账本",
            subTitle = "神象云账本拥有更丰富的统计报表",
            onClick = {

            }
        )
    }

    /**
     * 组件共享区内容闭包
     */
    val viewMoreReportButton: @Composable () -> Unit = @Composable {
        // This card is the shorter variant at 80dp and passes an empty subtitle.
        showFooterContentCard(
            height = 80.dp,
            title = "查看该账本更多报表",
            subTitle = "",
            onClick = {}
        )
    }

}
