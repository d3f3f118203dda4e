/*
 * Builds a camera capture screen in Compose. It has a torch toggle and a preview area where a
 * pinch sets the camera zoom and a horizontal swipe requests a mode change. Below that sit a
 * centred tab row of shot modes and a bottom bar with close, shutter and gallery actions.
 * CameraShotScreen owns one ImageCapture whose target rotation follows an
 * OrientationEventListener, and it hands that capture to onCapture. The caller holds the current
 * mode: it receives requests through modeChanged and passes the new shotMode back in.
 * BillScanTypePickerDialog is a bottom sheet with a grid of TicketScanType items that keeps the
 * picked type locally until confirm.
 */
package com.beltezo.cloud.ui.camera.shot

import android.content.res.Configuration
import android.view.OrientationEventListener
import android.view.Surface as ViewSurface
import androidx.camera.core.Camera
import androidx.camera.core.ImageCapture
import androidx.camera.core.TorchState
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Surface
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.beltezo.cloud.R
import com.beltezo.cloud.ui.camera.CameraShotMode
import com.beltezo.cloud.ui.camera.TicketScanType
import com.pritaro.ui.controls.SuiBottomSheetDialog
import com.pritaro.ui.controls.SuiPrimaryTextButton
import com.pritaro.ui.controls.body
import com.pritaro.ui.controls.caption1
import com.pritaro.ui.controls.caption2
import com.pritaro.ui.controls.internal.SuiPreview
import com.pritaro.ui.utils.navigationBarHeight
import com.ixterio.compose.ext.noRippleClickable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import unnamed.AppTheme
import unnamed.IconResources
import unnamed.DrawableResources

/**
 * Stateless about the mode: tapping a tab or swiping only calls modeChanged, and the screen
 * re-renders when the caller supplies a new shotMode. Taking the picture, opening the gallery and
 * closing are all left to the callbacks.
 */
@Composable
fun CameraShotScreen(
    shotMode: CameraShotMode,
    tabItems: List<CameraShotMode> = CameraShotMode.values().toList(),
    modeChanged: (shotMode: CameraShotMode) -> Unit = {},
    onCapture: (capture: ImageCapture) -> Unit = {},
    onGalleryClick: () -> Unit = {},
    onFinished: () -> Unit = {}
) {
    // Stays null until the Camera composable's callback delivers a bound camera, so the torch
    // click and the zoom handler do nothing before then.
    val camera = remember { mutableStateOf<Camera?>(null) }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Built once and remembered, so the same instance is bound to the preview, rotated by the
    // orientation listener and passed to onCapture.
    val capture = remember { ImageCapture.Builder().build() }
    // Rotation of the hint in degrees; the listener only ever writes 0, 90 or 270.
    val toastRotate = remember {
        mutableStateOf(0f)
    }
    // Starts at 0 so the hint is invisible until a fade is triggered.
    val toastAlpha = remember {
        Animatable(0f)
    }
    // The isLocked check makes a second request return at once instead of queueing behind
    // withLock.
    val showToastMutex = remember {
        Mutex()
    }
    // Fades the hint in and out; skipped while a previous one is still showing
    val showToastSuspendFun: suspend () -> Unit = {
        if (!showToastMutex.isLocked) {
            showToastMutex.withLock {
                // One show takes about 1.6 s: a 300 ms fade in, 1000 ms fully visible and a 300 ms
                // fade out.
                toastAlpha.animateTo(1f, animationSpec = tween(durationMillis = 300))
                delay(1000)
                toastAlpha.animateTo(0f, animationSpec = tween(durationMillis = 300))
            }
        }
    }
    // Runs on every mode change. Entering TicketScan shows the hint only if the device is already
    // held sideways (90 or 270); upright entry shows nothing until the device turns.
    LaunchedEffect(shotMode) {
        if (shotMode == CameraShotMode.TicketScan) {
            if (toastRotate.value == 270f || toastRotate.value == 90f) {
                showToastSuspendFun()
            }
        }
    }
    // The listener is created once inside remember, so it reads shotMode through this updated
    // state rather than the value captured at first composition.
    val currentShotMode by rememberUpdatedState(shotMode)
    val orientationEventListener = remember {
        object : OrientationEventListener(context) {
            override fun onOrientationChanged(orientation: Int) {
                // ORIENTATION_UNKNOWN is reported when the device lies flat. Returning keeps
                // the last rotation instead of snapping back to upright.
                if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    return
                }
                // Buckets the device angle into quarters centred on each right angle, e.g. 100
                // gives ROTATION_270, 180 gives ROTATION_180, 300 gives ROTATION_90, and 20 or 330
                // give ROTATION_0.
                val rotation = when (orientation) {
                    in 45..134 -> ViewSurface.ROTATION_270
                    in 135..224 -> ViewSurface.ROTATION_180
                    in 225..314 -> ViewSurface.ROTATION_90
                    else -> ViewSurface.ROTATION_0
                }
                // Updated on every callback in every mode, so captured images follow how the
                // device is held even when no hint is shown.
                capture.targetRotation = rotation
                // ROTATION_180 falls into the else branch, so when the device is upside down the
                // hint is drawn at 0 degrees.
                val newRotate = when (rotation) {
                    ViewSurface.ROTATION_90 -> 90f
                    ViewSurface.ROTATION_270 -> 270f
                    else -> 0f
                }
                // The listener fires often, but a fade is only requested when the bucketed
                // rotation actually changes; repeats within a running fade are dropped by the
                // mutex check.
                if ((currentShotMode == CameraShotMode.TicketScan) && (newRotate != toastRotate.value)) {
                    scope.launch {
                        showToastSuspendFun()
                    }
                }
                // Written after the comparison so the next callback compares against this
                // rotation.
                toastRotate.value = newRotate
            }
        }
    }
    // Enabled once when the screen enters composition; the separate DisposableEffect below
    // disables it when the screen leaves, so the sensor does not keep reporting.
    LaunchedEffect(Unit) {
        orientationEventListener.enable()
    }
    DisposableEffect(Unit) {
        onDispose {
            orientationEventListener.disable()
        }
    }
    Surface(
        color = Color.Black
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Before a camera is bound this falls back to a remembered OFF state; afterwards it
            // follows the camera's torch LiveData, so the icon reflects what the hardware reports.
            val torchOn = camera.value?.cameraInfo?.torchState?.observeAsState()
                ?: remember {
                    mutableStateOf(TorchState.OFF)
                }
            val torchIsOn = torchOn.value == TorchState.ON
            Image(
                painter = painterResource(
                    if (!torchIsOn) R.drawable.ic_flash_off else R.drawable.ic_flash_on
                ),
                contentDescription = null,
                modifier = Modifier
                    .padding(
                        horizontal = 16.dp,
                        vertical = 10.dp
                    )
                    .size(24.dp)
                    .clickable {
                        // Requests the opposite of the state read at composition; the icon changes
                        // only once the torch LiveData reports the new state.
                        camera.value?.cameraControl?.enableTorch(!torchIsOn)
                    }
            )
            // Set once a gesture has switched the mode or zoomed, and cleared when it ends
            var panConsumed by remember {
                mutableStateOf(false)
            }
            // Zoom is multiplicative on the camera's current ratio, e.g. a ratio of 2.0 and a
            // zoomChange of 1.1 requests 2.2. A missing zoom state is treated as 1. The rotation
            // argument is ignored.
            val transformState = rememberTransformableState { zoomChange, panChange, _ ->
                camera.value?.let {
                    val zoomRatio = it.cameraInfo.zoomState.value?.zoomRatio ?: 1f
                    it.cameraControl.setZoomRatio(zoomRatio * zoomChange)
                }
                // Any pinch within the gesture blocks mode switching for the rest of that gesture.
                if (zoomChange != 1f) {
                    panConsumed = true
                }
                // A swipe right (positive x) selects the previous tab and a swipe left
                // selects the next one. Nothing changes at either end, or if shotMode
                // is not in tabItems (index -1). A gesture makes at most one request,
                // and none once it has zoomed.
                val index = tabItems.indexOf(shotMode)
                if (!panConsumed && panChange.x > 0f && index > 0) {
                    panConsumed = true
                    modeChanged(tabItems[index - 1])
                } else if (!panConsumed && panChange.x < 0f && index >= 0 && index < tabItems.lastIndex) {
                    panConsumed = true
                    modeChanged(tabItems[index + 1])
                }
            }
            // Keyed on the in-progress flag, so it runs at each gesture start and end but only
            // acts at the end, letting the next gesture switch modes again.
            LaunchedEffect(transformState.isTransformInProgress) {
                if (!transformState.isTransformInProgress) {
                    panConsumed = false
                }
            }
            // Takes all height left over after the torch row and the bottom bar; the transformable
            // is on this Box, so gestures over the overlays count too.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .transformable(
                        state = transformState
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // Fully qualified because the imported CameraX Camera type has the same simple
                // name. The callback stores the bound camera for the torch and zoom code.
                com.beltezo.cloud.ui.camera.shot.Camera(capture) {
                    camera.value = it
                }
                // In TicketScan the hint is always composed; whether it is seen depends only on
                // toastAlpha.
                if (shotMode == CameraShotMode.TicketScan) {
                    CameraPreviewDecorating()
                    Box(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .rotate(toastRotate.value)
                            .alpha(toastAlpha.value)
                            .background(
                                Color.Black.copy(alpha = 0.8f),
                                RoundedCornerShape(50.dp)
                            )
                            .padding(
                                horizontal = 24.dp,
                                vertical = 16.dp
                            ),
                        contentAlignment = Alignment.TopStart
                    ) {
                        body(
                            stringResource(R.string.CameraShotActivity_res_id_7),
                            style = TextStyle(
                                color = Color.White
                            )
                        )
                    }
                }
            }
            // Horizontal shift in pixels applied to the tab row so that the selected tab sits at
            // the row's centre; animateIntAsState eases between targets.
            var tabOffsetX by remember {
                mutableStateOf(0)
            }
            val animatedTabOffsetX by animateIntAsState(targetValue = tabOffsetX)
            // Measured width of the tab row, used by each tab to compute its centring offset.
            var tabRowWidth by remember {
                mutableStateOf(0)
            }
            Column(
                modifier = Modifier.height(120.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(
                    modifier = Modifier.height(8.dp)
                )
                Row(
                    modifier = Modifier
                        .padding(vertical = 4.dp)
                        .align(Alignment.CenterHorizontally)
                        .onSizeChanged {
                            tabRowWidth = it.width
                        }
                        .offset {
                            IntOffset(animatedTabOffsetX, 0)
                        },
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    tabItems.forEach { tab ->
                        // Row offset that brings this tab to the row's center
                        var tabCenterOffsetX by remember {
                            mutableStateOf(0)
                        }
                        body(
                            stringResource(tab.title),
                            modifier = Modifier
                                .clickable {
                                    modeChanged(tab)
                                }
                                .onGloballyPositioned {
                                    // Example: with a row 300 px wide and a tab at x 200 that is
                                    // 60 px wide, the tab centre is 230, so the offset is 150 -
                                    // 230 = -80 and the row slides 80 px left.
                                    tabCenterOffsetX = tabRowWidth / 2 -
                                        (it.positionInParent().x + it.size.width / 2f).toInt()
                                },
                            style = TextStyle(
                                color = if (shotMode == tab) Color.White else Color(
                                    0xFF999999
                                ),
                                fontWeight = if (shotMode == tab) FontWeight.Medium else FontWeight.Normal
                            )
                        )
                        // Keyed on shotMode: when this tab becomes selected it copies the offset
                        // from its last layout into the shared row offset, which then animates.
                        LaunchedEffect(shotMode) {
                            if (shotMode == tab) {
                                tabOffsetX = tabCenterOffsetX
                            }
                        }
                    }
                }
                // Close sits at the start, the shutter in the centre and the gallery at the end;
                // the weight fills what the 120 dp column leaves after the tab row.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 40.dp)
                        .weight(1f),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The modifiers after padding(13.dp) act on the inner 14 dp area, so both the
                    // click target and the translucent circle drawn behind the icon are that size.
                    Image(
                        painter = painterResource(DrawableResources.CommonIcons.close),
                        contentDescription = null,
                        modifier = Modifier
                            .size(40.dp)
                            .padding(13.dp)
                            .align(Alignment.CenterStart)
                            .clickable {
                                onFinished()
                            }
                            .drawBehind {
                                drawCircle(
                                    color = Color.Black.copy(alpha = 0.3f)
                                )
                            },
                        colorFilter = ColorFilter.tint(AppTheme.colors.icon.iconTint)
                    )
                    // Drawn in order: a white 18 dp core, a translucent 29 dp disc over it, then a
                    // 2 dp white ring at 29 dp. A tap only hands the shared capture to onCapture.
                    Canvas(
                        modifier = Modifier
                            .size(60.dp)
                            .align(Alignment.Center)
                            .clickable {
                                onCapture(capture)
                            }

                    ) {
                        drawCircle(
                            color = Color(0xFFFFFFFF),
                            radius = 18.dp.toPx()
                        )
                        drawCircle(
                            color = Color(0x66A2A2A2),
                            radius = 29.dp.toPx()
                        )
                        drawCircle(
                            color = Color(0xFFFFFFFF),
                            radius = 29.dp.toPx(),
                            style = Stroke(
                                width = 2.dp.toPx()
                            )
                        )
                    }
                    // The whole column, icon and label, is a single click target.
                    Column(
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .clickable {
                                onGalleryClick()
                            },
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(4.dp)
                    ) {
                        Image(
                            painter = painterResource(DrawableResources.CommonIcons.image),
                            contentDescription = stringResource(R.string.CameraShotActivity_res_id_3),
                            modifier = Modifier.size(24.dp),
                            colorFilter = ColorFilter.tint(AppTheme.colors.icon.iconTint)
                        )
                        caption2(
                            stringResource(R.string.CameraShotActivity_res_id_3),
                            style = TextStyle(
                                color = Color.White
                            )
                        )
                    }
                }
            }
            // Keeps the bottom bar above the system navigation bar.
            Spacer(
                modifier = Modifier.navigationBarHeight()
            )
        }
    }
}

/**
 * Places one support-line image in each corner of the enclosing Box, turning it 0, 90, 180 and 270
 * degrees clockwise from top start, so a single drawable frames all four corners. The BoxScope
 * receiver is needed for align.
 */
@Composable
private fun BoxScope.CameraPreviewDecorating() {
    val painter = painterResource(R.drawable.pic_camera_support_line)
    Image(
        painter = painter,
        contentDescription = null,
        modifier = Modifier
            .padding(24.dp)
            .size(32.dp)
            .align(Alignment.TopStart)
            .rotate(0f)
    )
    Image(
        painter = painterResource(R.drawable.pic_camera_support_line),
        contentDescription = null,
        modifier = Modifier
            .padding(24.dp)
            .size(32.dp)
            .align(Alignment.TopEnd)
            .rotate(90f)
    )
    Image(
        painter = painterResource(R.drawable.pic_camera_support_line),
        contentDescription = null,
        modifier = Modifier
            .padding(24.dp)
            .size(32.dp)
            .align(Alignment.BottomEnd)
            .rotate(180f)
    )
    Image(
        painter = painterResource(R.drawable.pic_camera_support_line),
        contentDescription = null,
        modifier = Modifier
            .padding(24.dp)
            .size(32.dp)
            .align(Alignment.BottomStart)
            .rotate(270f)
    )
}

/**
 * The caller owns the sheet state, so showing or hiding the sheet happens outside. The current
 * pick starts as ShoppingReceipt, lives only inside the sheet content and reaches the caller only
 * through onConfirm.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BillScanTypePickerDialog(
    state: ModalBottomSheetState,
    onConfirm: (TicketScanType) -> Unit = {}
) {
    SuiBottomSheetDialog(
        sheetState = state,
        title = stringResource(R.string.CameraShotActivity_res_id_4)
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            var pickedType by remember {
                mutableStateOf(TicketScanType.ShoppingReceipt)
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // Three types per row
                TicketScanType.values().toList().chunked(3).forEach { rowTypes ->
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        // With chunked(3), seven types would give rows of 3, 3 and 1; SpaceBetween
                        // spreads full rows edge to edge, while a lone item sits at the start.
                        rowTypes.forEach { type ->
                            BillScanTypePickerDialogItem(
                                ticketScanType = type,
                                isPicked = pickedType == type,
                                onPicked = {
                                    pickedType = type
                                }
                            )
                        }
                    }
                }
            }
            Spacer(
                modifier = Modifier.height(47.dp)
            )
            caption1(
                stringResource(R.string.CameraShotActivity_res_id_5),
                style = TextStyle(
                    color = AppTheme.colors.text.primary
                )
            )
            Spacer(
                modifier = Modifier.height(6.dp)
            )
            Box(
                modifier = Modifier.padding(horizontal = 40.dp, vertical = 8.dp)
            ) {
                // Reports whichever type is picked at tap time; if the user never taps an item,
                // that is the default.
                SuiPrimaryTextButton(
                    stringResource(R.string.CameraShotActivity_res_id_6),
                    Modifier
                        .fillMaxWidth()
                        .height(44.dp)
                ) {
                    onConfirm(pickedType)
                }
            }
            Spacer(
                modifier = Modifier.navigationBarHeight()
            )
        }
    }
}

/**
 * A 96 dp tile that marks the picked state with a border and a corner badge; the tap only reports
 * through onPicked, and the parent decides what is picked.
 */
@Composable
private fun BillScanTypePickerDialogItem(
    ticketScanType: TicketScanType,
    isPicked: Boolean,
    onPicked: () -> Unit
) {
    // Applied through then() after the background and the click handler, so the border draws over
    // the background at the same rounded shape.
    val pickedModifier = if (isPicked) {
        Modifier.border(0.5.dp, Color(0xFFE9BF9B), RoundedCornerShape(8.dp))
    } else {
        Modifier
    }
    Box(
        modifier = Modifier
            .size(96.dp)
            .background(AppTheme.colors.background.secondary, RoundedCornerShape(8.dp))
            .noRippleClickable(onClick = onPicked)
            .then(pickedModifier)
    ) {
        if (isPicked) {
            // The badge is composed only for the picked tile and pinned to the top end corner.
            Image(
                painter = painterResource(R.drawable.pic_ticket_scan_picked),
                contentDescription = "\u5df2\u9009\u62e9",
                modifier = Modifier
                    .size(26.dp, 24.5.dp)
                    .align(Alignment.TopEnd)
            )
        }
        Column(
            modifier = Modifier.align(Alignment.Center),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(ticketScanType.icon),
                contentDescription = ticketScanType.title,
                modifier = Modifier.size(72.dp, 56.dp)
            )
            Spacer(
                modifier = Modifier.height(4.dp)
            )
            caption1(ticketScanType.title)
            Spacer(
                modifier = Modifier.height(2.dp)
            )
        }
    }
}

/**
 * Starts the sheet expanded so the preview shows its content, rendered in both light and night
 * modes.
 */
@OptIn(ExperimentalMaterialApi::class)
@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun BillScanTypePickerDialogPreview() {
    SuiPreview {
        BillScanTypePickerDialog(
            state = rememberModalBottomSheetState(ModalBottomSheetValue.Expanded)
        )
    }
}
