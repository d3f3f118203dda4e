/*
 * Draws a 44dp top app bar with an optional status-bar offset, a centred single-line title and a
 * left and a right slot. topAppBarWithAndroidView fills both slots of baseTopAppBar with 24dp
 * clickable images from ImageLoader. getDefaultTitleStyle gives the title style that both bars use
 * by default. Control flows from the icon wrapper into the base bar, which lays out one row: left
 * slot, weighted title box, right slot.
 */
package com.beltezo.cloud.ui.share.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixterio.compose.ext.alphaClick
import com.ixterio.compose.util.ImageLoader
import unnamed.ColorTheme
import unnamed.getStatusBarHeightDp
import unnamed.withDarken

/**
 * 描述:标准TopAppBar，高44，默认包含[状态栏沉浸式];两边左右间距12
 **/
@Composable
fun baseTopAppBar(
    title: String,
    textStyle: TextStyle = getDefaultTitleStyle(),
    leftContent: (@Composable () -> Unit)? = null,
    rightContent: (@Composable () -> Unit)? = null,
    backgroundColor: Color = Color.White,
    includeStatusBarPadding: Boolean = true
) {
    val context = LocalContext.current
    // Top padding comes before the 44dp height, so the status-bar gap is added above the content
    // area and does not shrink it. Zero elevation and zero contentPadding leave the Row's 12dp
    // horizontal padding as the only side margin.
    TopAppBar(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(top = if (includeStatusBarPadding) context.getStatusBarHeightDp() else 0.dp)
                .height(44.dp),
        backgroundColor = backgroundColor,
        elevation = 0.dp,
        contentPadding = PaddingValues(0.dp),
        content = {
            Row(
                modifier =
                    Modifier
                        .padding(horizontal = 12.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A null slot draws nothing, and the title box takes its width. With only one slot
                // the title is off-centre: a 24dp left icon alone moves the title's centre 12dp to
                // the right.
                leftContent?.invoke()
                // weight(1f) gives this box whatever width is left after both slots are measured,
                // so a long title ellipsizes between them and does not push them out.
                Box(
                    modifier =
                        Modifier
                            .weight(1f),
                    contentAlignment = Alignment.Center
                ) {
                    // An empty title draws no Text, but the weighted box still takes its space, so
                    // the slots stay at the edges.
                    if (title.isNotEmpty()) {
                        // This fontWeight overrides any weight in textStyle, so the title is
                        // always Medium.
                        Text(
                            text = title,
                            style = textStyle,
                            fontWeight = FontWeight.Medium,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
                rightContent?.invoke()
            }
        }
    )
}

/**
 * Each icon's click is enabled only when its event is non-null, and clicks are throttled. A
 * non-null event with a null icon still makes the transparent 24dp area clickable.
 */
@Composable
fun topAppBarWithAndroidView(
    title: String,
    textStyle: TextStyle = getDefaultTitleStyle(),
    leftIconData: Int? = null,
    leftIconEvent: (() -> Unit)? = null,
    rightIconData: Any? = null,
    rightIconEvent: (() -> Unit)? = null,
    backgroundColor: Color = Color.White,
    includeStatusBarPadding: Boolean = true
) {
    // The left slot is a 24dp icon, or a transparent 24dp filler. It matches the 24dp right icon, so
    // the weighted title box stays centered in the bar.
    baseTopAppBar(
        title = title,
        textStyle = textStyle,
        leftContent = {
            val painter =
                if (leftIconData == null) {
                    // A transparent painter keeps the 24dp footprint, which keeps the title
                    // centred when no icon is given.
                    ColorPainter(Color.Transparent)
                } else {
                    ImageLoader.loadImagePaint(leftIconData)
                }
            Image(
                painter = painter,
                contentDescription = null,
                modifier =
                    Modifier
                        .size(24.dp)
                        .alphaClick(enabled = leftIconEvent != null, enabledThrottle = true, onClick = { leftIconEvent?.invoke() })
            )
        },
        rightContent = {
            val painter =
                if (rightIconData == null) {
                    ColorPainter(Color.Transparent)
                } else {
                    ImageLoader.loadImagePaint(rightIconData)
                }
            Image(
                painter = painter,
                contentDescription = null,
                modifier =
                    Modifier
                        .size(24.dp)
                        .alphaClick(enabled = rightIconEvent != null, enabledThrottle = true, onClick = { rightIconEvent?.invoke() })
            )
        },
        backgroundColor = backgroundColor,
        includeStatusBarPadding = includeStatusBarPadding
    )
}

@Composable
fun getDefaultTitleStyle(): TextStyle {
    return TextStyle(
        color = ColorTheme.getColorSlot28().withDarken(),
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium
    )
}
