/*
 * Renders a fixed-height card that draws a donut chart on a Canvas through a DonutChartDelegate.
 * When the data is unlabeled, empty or totals zero, it dims the chart and overlays a centred tip
 * message. An Animatable supplies a 0-to-1 progress value that is handed to the delegate. A
 * LaunchedEffect keyed on the data's hash restarts that animation, and uses a saved flag and a
 * saved item-list hash to avoid replaying it for previews or unchanged items.
 */
package com.ixterio.cometengine.ui.components.card.donutchart

import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.Animatable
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
fun DonutChartCard(data: DonutChartData) {
    // The delegate is rebuilt on every recomposition, so it always draws with the current data and
    // theme colours.
    val delegate = DonutChartDelegate(data, CulEngineThemeColors.colors)
    val isNeedAnimation = rememberSaveable { createPreviewState(false) }
    // Once the saved flag is true, as after recreation, the Animatable starts at 1f so the full
    // chart appears without replaying.
    val animatable = remember { Animatable(if (isNeedAnimation.value) 1f else 0f) }
    val progress = animatable.value
    // The node caches its items, so the same rows give the same hash after recreation.
    val lastItemsHash = rememberSaveable { mutableStateOf(data.itemList.hashCode()) }
    // Start the animation whenever the data changes; the placeholder shown while loading doesn't
    // count.
    LaunchedEffect(data.hashCode()) {
        // The first run always animates; later runs skip when the data is a preview or its item
        // hash matches the saved one.
        if (isNeedAnimation.value &&
            (data.isPreview || lastItemsHash.value == data.itemList.hashCode())) return@LaunchedEffect
        lastItemsHash.value = data.itemList.hashCode()
        isNeedAnimation.value = true
        // Restarting from 0f runs progress from 0 to 1 over 500 ms.
        animatable.snapTo(0f)
        animatable.animateTo(1f, TweenSpec(durationMillis = 500))
    }
    val msg = if (data.isUnlabeledMode) {
        "暂无权限"
    } else if (data.isEmptyMode || data.isZeroTotalMode) {
        "暂无数据"
    } else {
        ""
    }
    // Dim the chart while a tip message is shown over it
    val alpha = if (msg.isEmpty()) {
        1f
    } else {
        0.06f
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(232.dp)
            .background(color = CulEngineThemeColors.colors.cardBackground())
            .padding(horizontal = 5.dp),
        contentAlignment = Alignment.Center
    ) {
        Canvas(modifier = Modifier
            .fillMaxSize()
            .alpha(alpha)) {
            // While a tip message is shown, progress is forced to 1f so the dimmed chart behind it
            // is drawn complete.
            delegate.drawProgress(this, size, if (msg.isEmpty()) progress else 1f)
        }

        if (msg.isNotEmpty()) {
            Text(
                text = msg,
                color = ThemeColors2.getColorSlot21(),
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}
