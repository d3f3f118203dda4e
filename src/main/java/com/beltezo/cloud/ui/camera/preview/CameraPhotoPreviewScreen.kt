/*
 * Builds two Compose screens for a camera capture: a full-screen preview of a captured image file,
 * and a bottom-sheet dialog shown when a scan fails. The preview has a header row, an image area
 * that takes the leftover height, and an action area at the bottom. The caller's loading flag
 * switches the screen between an idle state with a clickable action button and a busy state with a
 * sweeping scan overlay and an inert loading button. The dialog shows caller-supplied tip text and
 * a retry button, and its visibility is driven entirely by the ModalBottomSheetState the caller
 * passes in.
 */
package com.beltezo.cloud.ui.camera.preview

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

import com.beltezo.cloud.R
import com.beltezo.cloud.ui.camera.CameraShotMode
import com.pritaro.ui.controls.BodyText
import com.pritaro.ui.controls.SuiLoadingButton
import com.pritaro.ui.controls.PrimaryButton
import com.pritaro.ui.controls.SuiBottomSheetDialog
import com.pritaro.ui.controls.title2
import com.pritaro.ui.utils.navigationBarHeight
import com.ixterio.compose.util.ImageLoader

import java.io.File

import unnamed.ColorTheme
import unnamed.DrawableResources
import unnamed.SCThemeHolder
import unnamed.dpToPx

/**
 * Stateless apart from the measured image-area height: the caller owns loading, and clicks are
 * only forwarded through onButtonClick and onFinish. Nothing here changes loading.
 */
@Composable
fun CameraPhotoPreviewScreen(
    displayImageFile: File,
    cameraShotMode: CameraShotMode,
    loading: Boolean = false,
    onButtonClick: () -> Unit = {},
    onFinish: () -> Unit = {}
) {
    Surface(
        color = Color.Black
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The whole 44dp row is the tap target for onFinish, not just the icon. The same
            // string resource serves as the icon's content description and the visible title.
            Row(
                modifier = Modifier
                    .height(44.dp)
                    .padding(horizontal = 12.dp)
                    .clickable { onFinish() },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(DrawableResources.CommonIcons.back),
                    contentDescription = stringResource(R.string.CameraPhotoPreviewActivity_res_id_4),
                    modifier = Modifier.size(24.dp),
                    colorFilter = ColorFilter.tint(Color.White)
                )
                title2(
                    stringResource(R.string.CameraPhotoPreviewActivity_res_id_4),
                    style = TextStyle(
                        color = ColorTheme.getColorSlot14(),
                        fontWeight = FontWeight.Medium
                    )
                )

            }
            // weight(1f) gives this box all the column height left after the 44dp header, the
            // 120dp action area and the navigation-bar spacer. clipToBounds keeps the offset scan
            // overlay from drawing over the header or the buttons.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .clipToBounds(),
                contentAlignment = Alignment.TopStart
            ) {
                // Holds the measured height in pixels of the image area. This is the full box
                // height, because the Image fills the box, and not the height of the fitted
                // picture. It stays 0 until the first onSizeChanged callback.
                var imageHeight by remember { mutableStateOf(0f) }
                val painter: Painter =
                    ImageLoader.loadImagePaint(displayImageFile)
                Image(
                    painter = painter,
                    contentDescription = null,
                    modifier =
                    Modifier
                        .fillMaxSize()
                        .onSizeChanged { size ->
                            imageHeight = size.height.toFloat()
                        },
                    contentScale = ContentScale.Fit,
                )
                // The transition is created only inside this branch, so it leaves composition when
                // loading turns false. The sweep then starts again from startY the next time
                // loading becomes true.
                if (loading) {
                    val transition = rememberInfiniteTransition()
                    val startY = 40.dp.dpToPx()
                    // The sweep runs from 40dp down to 100dp above the bottom of the area. For
                    // example, at density 2 with a 1000px area, startY is 80px and endY is 1000 -
                    // 200 = 800px. Before the area is measured, imageHeight is 0, so endY is
                    // negative for that first pass.
                    val endY = imageHeight - 100.dp.dpToPx()
                    // Each cycle moves linearly over 3000ms and then jumps back to startY, because
                    // RepeatMode.Restart does not reverse.
                    val offsetY by
                    transition.animateFloat(
                        initialValue = startY,
                        targetValue = endY,
                        animationSpec = infiniteRepeatable(tween(3000), RepeatMode.Restart),
                    )
                    // The 60dp-tall scan strip is anchored at the top centre and moved down by
                    // offsetY. The offset is applied at placement time, so each animation frame
                    // repositions the strip without remeasuring it.
                    Image(
                        painter = painterResource(id = R.drawable.effect_scan),
                        contentDescription = null,
                        modifier =
                        Modifier
                            .fillMaxWidth()
                            .height(60.dp)
                            .align(Alignment.TopCenter)
                            .offset { IntOffset(0, offsetY.toInt()) },
                        contentScale = ContentScale.FillBounds,
                    )
                }
            }

            // The fixed 120dp height keeps the image area the same size when the content switches
            // between the two buttons.
            Box(
                modifier = Modifier
                    .height(120.dp)
                    .padding(horizontal = 40.dp),
                contentAlignment = Alignment.Center
            ) {
                if (!loading) {
                    // The label depends only on whether the mode is ShotPhoto. Every other
                    // CameraShotMode value gets the second string.
                    PrimaryButton(
                        stringResource(if (cameraShotMode == CameraShotMode.ShotPhoto) R.string.CameraPhotoPreviewActivity_res_id_0 else R.string.CameraPhotoPreviewActivity_res_id_1),
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(44.dp),
                        onClick = onButtonClick,
                    )
                } else {
                    // The label here is a fixed literal rather than a string resource, and the
                    // empty trailing lambda means taps during loading do nothing.
                    SuiLoadingButton(
                        "正在识别...",
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(44.dp),
                    ) {}
                }
            }
            // Reserves space for the navigation bar so the action area sits above the system
            // navigation.
            Spacer(Modifier.navigationBarHeight())
        }
    }
}

/**
 * Showing and hiding are left to the caller through state. Neither callback changes the sheet
 * state here, so onRetry has to hide the sheet itself if that is wanted.
 */
@Composable
fun ScanFailTipDialog(
    state: ModalBottomSheetState,
    tipText: String,
    onRetry: () -> Unit = {},
    onDismiss: () -> Unit = {}
) {
    // Passing title = null leaves the heading to the column content below. onDismiss is handed
    // straight to the sheet component.
    SuiBottomSheetDialog(
        sheetState = state,
        title = null,
        onDismiss = onDismiss
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(com.pritaro.ui.R.drawable.dialog_info),
                contentDescription = null,
                modifier = Modifier.size(68.dp)
            )
            Spacer(modifier = Modifier.height(16.dp))
            title2(
                text = stringResource(R.string.CameraPhotoPreviewActivity_res_id_2),
                style = TextStyle(
                    color = SCThemeHolder.getColors().textColors().primary(),
                    fontWeight = FontWeight.Medium
                )
            )
            Spacer(modifier = Modifier.height(8.dp))
            // tipText is shown exactly as given. An empty string still leaves the surrounding
            // spacers, so the layout keeps its gaps.
            BodyText(
                text = tipText,
                style = TextStyle(
                    color = SCThemeHolder.getColors().colorPalette.colorSlot30,
                )
            )
            Spacer(modifier = Modifier.height(48.dp))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 70.dp, vertical = 8.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // The 70dp horizontal padding narrows the button to the sheet width minus 140dp.
                PrimaryButton(
                    text = stringResource(R.string.CameraPhotoPreviewActivity_res_id_3),
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp),
                    onClick = onRetry,
                )
            }
            // Keeps the button clear of the navigation bar, matching the preview screen.
            Spacer(Modifier.navigationBarHeight())
        }
    }
}
