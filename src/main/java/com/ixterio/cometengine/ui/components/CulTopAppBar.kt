/*
 * Builds a top app bar in Compose. CulBaseTopAppBar lays out optional left and right slots around
 * a title, and CulTopAppBar fills those slots with 24 dp icon images that are clickable only when
 * a callback is given. The bar's content height is fixed at 44 dp, and the status bar height can
 * be added above it through the Context extension at the end. The title either sits between the
 * slots or is drawn centered over the whole bar.
 */
package com.ixterio.cometengine.ui.components

import android.content.Context
import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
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
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixterio.cometengine.ui.components.preview.CulPreviewTheme
import com.ixterio.cometengine.util.ext.alphaClick
import unnamed.CulEngineThemeColors
import unnamed.ImageLoader4
import unnamed.LightContentColor
import unnamed.getStatusBarHeight
import unnamed.pxToDip

/**
 * Default title style for both bars unless a caller passes its own: medium weight, 16 sp,
 * LightContentColor.
 */
val defaultTextStyle = TextStyle(
    color = LightContentColor,
    fontSize = 16.sp,
    fontWeight = FontWeight.Medium
)

@Composable
fun CulBaseTopAppBar(
    title: String,
    textStyle: TextStyle = defaultTextStyle,
    leftContent: (@Composable () -> Unit)? = null,
    rightContent: (@Composable () -> Unit)? = null,
    backgroundColor: Color = Color.White,
    includeStatusBarPadding: Boolean = true,
    titleForceAlignmentCenter: Boolean = false
) {
    // The Context is read from the composition so statusBarHeight can measure the system status
    // bar.
    val context = LocalContext.current
    // Top padding comes before height, so the 44 dp is the content height and the status bar space
    // sits above it; a 24 dp status bar gives 68 dp in all. Elevation and content padding are
    // zeroed, so only the row's 12 dp horizontal padding spaces the content.
    TopAppBar(
        modifier = Modifier
            .background(backgroundColor)
            .fillMaxWidth()
            .padding(top = if (includeStatusBarPadding) context.statusBarHeight() else 0.dp)
            .height(44.dp),
        backgroundColor = backgroundColor,
        elevation = 0.dp,
        contentPadding = PaddingValues(0.dp)
    ) {
        // This full-size centered Box lets the forced-center title overlay the Row rather than
        // share its width.
        Box(
            modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center
        ) {
            Row(
                modifier = Modifier.padding(horizontal = 12.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                leftContent?.invoke()
                // weight(1f) gives this Box all the width the side slots leave, so the title is
                // centered between them. If the slots differ in width, it sits off the bar's true
                // center. When centering is forced, this Box stays empty but still pushes
                // rightContent to the end.
                Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                    if (!titleForceAlignmentCenter) {
                        // An empty title draws nothing instead of an empty Text.
                        if (title.isNotEmpty()) {
                            Text(
                                text = title,
                                fontWeight = FontWeight.Medium,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = textStyle
                            )
                        }
                    }
                }
                rightContent?.invoke()
            }
            // Centered over the whole bar instead of between the side contents
            if (titleForceAlignmentCenter) {
                // This Text is a sibling of the Row, so a long title can overlap the side
                // contents; ellipsis only bounds it by the bar's width.
                if (title.isNotEmpty()) {
                    Text(
                        text = title,
                        fontWeight = FontWeight.Medium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = textStyle
                    )
                }
            }
        }
    }
}

/**
 * Does not pass titleForceAlignmentCenter, so the title here is always centered between the two
 * icon slots.
 */
@Composable
fun CulTopAppBar(
    title: String,
    textStyle: TextStyle = defaultTextStyle,
    leftIconData: Any? = null,
    leftIconEvent: (() -> Unit)? = null,
    rightIconData: Any? = null,
    rightIconEvent: (() -> Unit)? = null,
    backgroundColor: Color = Color.White,
    includeStatusBarPadding: Boolean = true
) {
    // A missing icon becomes a transparent painter so the slot keeps its size
    val wrapColorPainter: @Composable (Any?) -> Painter = { data ->
        if (data == null) {
            // Both slots are sized 24 dp regardless of data, so a missing icon still reserves its
            // width and keeps the title centered.
            ColorPainter(Color.Transparent)
        } else {
            // Non-null icon data is handed to ImageLoader4 unchanged.
            ImageLoader4.loadPainter(data)
        }
    }
    CulBaseTopAppBar(
        title = title,
        textStyle = textStyle,
        leftContent = {
            Image(
                painter = wrapColorPainter(leftIconData),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .alphaClick(
                        enabled = leftIconEvent != null,
                        enabledThrottle = true
                    ) {
                        // The click is enabled only when a callback exists, so the null-safe call
                        // here always has one to run.
                        leftIconEvent?.invoke()
                    },
                colorFilter = CulEngineThemeColors.colors.run {
                    // Only the left icon is tinted with the theme's icon color; the right icon
                    // keeps its own colors.
                    ColorFilter.tint(getIconColor())
                }
            )
        },
        rightContent = {
            Image(
                painter = wrapColorPainter(rightIconData),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .alphaClick(
                        enabled = rightIconEvent != null,
                        enabledThrottle = true
                    ) {
                        rightIconEvent?.invoke()
                    },
            )
        },
        backgroundColor = backgroundColor,
        includeStatusBarPadding = includeStatusBarPadding
    )
}

@Preview
@Preview(
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Composable
private fun CulTopAppBarPreview() {
    // Both callbacks are empty lambdas, so both slots are clickable, while the null icon data
    // draws them transparent.
    CulPreviewTheme {
        CulTopAppBar(
            "Title", leftIconEvent = {
            }, rightIconEvent = {
            })
    }
}

/**
 * getStatusBarHeight's result is converted by pxToDip and wrapped as a Dp for the padding above.
 */
fun Context.statusBarHeight() = pxToDip(this, getStatusBarHeight(this)).dp
