/*
 * Top-level composable lambdas for the report home screen, each typed @Composable () -> Unit so a
 * caller can pass it as a slot or call it directly. They share no state. Most just forward to
 * another composable with fixed arguments; only the loading overlay builds its own layout.
 */
package com.beltezo.cloud.ui.report.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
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
import com.beltezo.cloud.ui.report.vm.CloudReportFormVM
import unnamed.ReportFormUiState
import unnamed.SCThemeHolder
import unnamed.getStatusBarHeightDp

/**
 * 报表首页生成分享图片时的 Loading 占位：顶部留出状态栏高度，
 * 提示栏与下方空白区域都拦截点击。
 */
internal val loadingOverlayLambda: @Composable (() -> Unit) = {
        val context = LocalContext.current
        val statusBarHeight = context.getStatusBarHeightDp()
        Column(
            modifier =
                Modifier
                    .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The top padding comes before height and background, so the bar is the status bar
            // height plus 44dp tall, but only the lower 44dp is painted and clickable.
            Box(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(top = statusBarHeight)
                        .height(44.dp)
                        .background(Color(0xCC000000)) // #CC000000
                        .noRippleClickable(enabled = true) {},
                contentAlignment = Alignment.Center,
            ) {
                // This is theme on-dark text at 80% alpha, drawn over the 0xCC black bar.
                Text(
                    text = "正在生成分享图片...",
                    color = SCThemeHolder.colors.text().onDark().copy(alpha = 0.8f),
                    fontSize = 14.sp,
                )
            }
            // weight(1f) gives this spacer all the column height left under the bar, so the
            // overlay still spans the full screen; it is transparent, so the screen below stays
            // visible.
            Spacer(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .background(Color.Transparent)
                        .noRippleClickable(enabled = true) {},
            )
        }
    }

/** 分享页底部文案。 */
internal val shareFooterLambda: @Composable (() -> Unit) = { ShareFooterCard() }

/** 底部「导入 / 导出」栏：高度 32.dp，点击回调为空。 */
internal val bottomExportLambda: @Composable (() -> Unit) = {
        BottomExportCard(32.dp) {}
    }

/**
 * The view model and UI state are built inside the lambda, so each time it runs it gets new
 * default instances.
 */
internal val reportToolbarLambda: @Composable (() -> Unit) = {
        ReportToolbar(CloudReportFormVM(), ReportFormUiState())
    }

/**
 * This also builds its own default view model and state, apart from those of the toolbar lambda.
 */
internal val reportHomeContentLambda: @Composable (() -> Unit) = {
        ReportHomeContent(CloudReportFormVM(), ReportFormUiState())
    }
