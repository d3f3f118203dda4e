/*
 * Draws a placeholder card for a column chart with nothing to show: a faint chart of seven fixed
 * bars from hard-coded fractions, with a centred hint text laid over it. EmptyColumnChartCard
 * sizes the Box and stacks DrawDemoColumnChart under the Text. The chart draws a baseline, a "0"
 * tick, gradient bars and x labels directly onto the native canvas. Both previews render the card
 * in light and night modes.
 */
package com.ixterio.cometengine.ui.components.card.columnchart

import android.content.res.Configuration
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixterio.cometengine.ui.components.preview.CulPreviewTheme
import unnamed.CulEngineThemeColors
import unnamed.ThemeColors
import unnamed.RoundedBarPath

/**
 * Both children sit at the top start of the same Box, so the Text's 89dp top padding puts the hint
 * over the chart instead of below it.
 */
@Composable
fun EmptyColumnChartCard(
    chartColor: Color = ThemeColors.getColorSlot27(),
    tipTitle: String,
) {
    val colors = CulEngineThemeColors.colors
    Box(
        modifier = Modifier
            .background(colors.getTextColor())
            .padding(top = 8.dp, bottom = 12.dp)
            .height(206.dp)
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        val datas = demoData()

        DrawDemoColumnChart(datas = datas, chartColor)
        Text(
            modifier = Modifier
                .padding(top = 89.dp)
                .fillMaxWidth(),
            text = tipTitle,
            fontSize = 14.sp,
            color = Color(0xFF888B99),
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Each pair is an x label and a bar height as a fraction of the chart's maximum height, so values
 * stay between 0 and 1.
 */
private fun demoData() = listOf(
    "6.01" to 0.66292137f,
    "6.05" to 0.28651685f,
    "6.10" to 0.8707865f,
    "6.15" to 0.73595506f,
    "6.20" to 0.6797753f,
    "6.25" to 0.41573033f,
    "6.30" to 0.23033708f,
)

@Composable
fun DrawDemoColumnChart(datas: List<Pair<String, Float>>, chartColor: Color) {
    val colors = CulEngineThemeColors.colors
    // The whole canvas is drawn at this alpha. Only a colour equal to slot 25 gets the fainter
    // 0.07, and the second preview exercises that branch.
    val alpha = when (chartColor) {
        ThemeColors.getColorSlot25() -> 0.07f
        else -> {
            0.1f
        }
    }
    Canvas(modifier = Modifier
        .alpha(alpha)
        .fillMaxSize()) {
        val columnChartPaddingH = 36.dp.toPx()
        val tipPadding = 26.dp.toPx()
        // The width right of the left padding is split into two units per bar, one for the bar and
        // one for the gap: at density 1, 372px wide with 36px padding and seven bars gives 336 /
        // 14 = 24px per unit.
        val columnUnitW = (size.width - columnChartPaddingH) / (datas.size * 2)
        val chartMaxH = 178.dp.toPx()

        val chartPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = chartColor.toArgb()
        }

        val paintX = Paint(Paint.ANTI_ALIAS_FLAG).also {
            it.color = colors.getLinkColor().toArgb()
            it.textSize = 10.dp.toPx()
        }

        val columnTopCornerR = 4.dp.toPx()

        drawLine(
            color = colors.getTintColor(),
            start = Offset(columnChartPaddingH, chartMaxH),
            end = Offset(columnChartPaddingH + (size.width - columnChartPaddingH), chartMaxH),
            strokeWidth = 1f,
        )
        //y轴0刻度
        drawContext.canvas.nativeCanvas.drawText("0",
            tipPadding,
            chartMaxH,
            paintX)
        val startColor = chartColor.toArgb()
        val endColor = chartColor.copy(alpha = 0.6f).toArgb()
        // Bar i starts half a unit into its two-unit slot, so with 24px units bar 0 spans 48 to 72
        // and bar 1 spans 96 to 120; its top is chartMaxH minus fraction times chartMaxH, so 0.5
        // reaches halfway up.
        repeat(datas.size) { index ->
            val startX = index * 2 * columnUnitW + columnUnitW / 2 + columnChartPaddingH
            val nextX = startX + columnUnitW
            val currentHeight = chartMaxH - datas[index].second * chartMaxH
            val path = RoundedBarPath.create(
                startX,
                currentHeight,
                nextX,
                chartMaxH,
                columnTopCornerR,
                columnTopCornerR,
                true,
                true,
                false,
                false,
            )
            // The shader is replaced for each bar because the gradient is laid across that bar's
            // own bounds, from full colour at its top left to 60% alpha at its bottom right.
            chartPaint.shader = LinearGradient(startX,
                currentHeight,
                nextX,
                chartMaxH,
                startColor,
                endColor,
                Shader.TileMode.MIRROR)

            // The label starts at the bar's left edge, with its baseline on the canvas bottom
            // below chartMaxH.
            drawContext.canvas.nativeCanvas.drawPath(path, chartPaint)
            //x轴文字
            drawContext.canvas.nativeCanvas.drawText(datas[index].first,
                startX,
                size.height,
                paintX)
        }
    }
}

@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun EmptyColumnChartCardPreview() {
    CulPreviewTheme {
        EmptyColumnChartCard(tipTitle = "银行卡没有数据噢～")
    }
}

@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun EmptyColumnChartCardPreview2() {
    CulPreviewTheme {
        EmptyColumnChartCard(chartColor = ThemeColors.getColorSlot25(),
            tipTitle = "云闪付没有数据噢～")
    }
}
