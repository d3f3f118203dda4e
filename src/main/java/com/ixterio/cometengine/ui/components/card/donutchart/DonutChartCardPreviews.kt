package com.ixterio.cometengine.ui.components.card.donutchart

import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixterio.cometengine.ui.components.preview.CulPreviewTheme
import com.ixterio.cometengine.ui.components.preview.createPreviewState

import unnamed.CulEngineThemeColors
import unnamed.ThemeColors2

@Composable
@Preview
@Preview(
    name = "dark theme",
    uiMode = 32
)
private fun DonutChartCardPreview1() {
    CulPreviewTheme {
        DonutChartCard(data = DonutChartData.Previews.PreviewData)
    }
}

@Composable
@Preview
@Preview(
    name = "dark theme",
    uiMode = 32
)
private fun DonutChartCardPreview2() {
    CulPreviewTheme {
        DonutChartCard(data = DonutChartData.Previews.PreviewData.copy(totalHours = 16f))
    }
}

@Composable
@Preview
@Preview(
    name = "dark theme",
    uiMode = 32
)
private fun DonutChartCardPreview3() {
    CulPreviewTheme {
        DonutChartCard(data = DonutChartData.Previews.PreviewData.copy(totalHours = 5.7f))
    }
}

@Composable
@Preview
@Preview(
    name = "dark theme",
    uiMode = 32
)
private fun DonutChartCardPreview4() {
    CulPreviewTheme {
        DonutChartCard(data = DonutChartData.Previews.PreviewData.copy(totalHours = 47.44f))
    }
}

@Composable
@Preview
@Preview(
    name = "dark theme",
    uiMode = 32
)
private fun DonutChartCardPreview5() {
    CulPreviewTheme {
        DonutChartCard(data = DonutChartData.Previews.PreviewData.copy(list = emptyList()))
    }
}
