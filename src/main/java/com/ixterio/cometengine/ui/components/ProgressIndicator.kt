/*
 * Draws a rounded-square progress ring with a centred percentage label, and a wrapper that swaps
 * the ring for a Lottie animation when progress completes. CircleProgressWithText animates its
 * 0..100 input, strokes a track and then a progress arc cut from the same rounded-rectangle
 * outline, and formats the value for the label. ProgressIndicatorWithLottie keeps a saveable
 * clamped progress and a flag; the ring's animation-finished callback, or a target above 100 once
 * the shown value is already 100, sets the flag, and a later target below 100 clears it.
 */
package com.ixterio.cometengine.ui.components

import android.graphics.Path
import androidx.annotation.FloatRange
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathMeasure
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.asComposePath
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.airbnb.lottie.compose.rememberLottieComposition
import java.math.RoundingMode
import java.text.NumberFormat
import unnamed.CulEngineThemeColors as AppTheme
import unnamed.skeletonColor
import com.airbnb.lottie.compose.LottieCompositionSpec

/**
 * Using [PathMeasure.getSegment] function to measure the length of path which drawn.
 */
@Composable
fun CircleProgressWithText(
    targetProgress: Float = 0.0f,
    indicatorSize: Dp = 56.dp,
    storeWith: Dp = 6.dp,
    storeColor: Color,
    @FloatRange(from = 0.0, to = 1.0) startDistance: Float = 0.25f,
    background: Color = AppTheme.colors.background,
    textColor: Color = AppTheme.colors.textColor,
    roundRadius: Dp = 18.dp,
    dir: Path.Direction = Path.Direction.CW,
    animateFinishedListener: ((Float) -> Unit)? = null,
    numberFormat: NumberFormat = createNumberFormat(),
    modifier: Modifier = Modifier
) {
    // Progress is on a 0..100 scale, not 0..1; each target change starts a one-second tween after
    // a half-second delay, and the listener receives the value the animation ended at.
    val progress by animateFloatAsState(
        targetValue = targetProgress,
        animationSpec = tween(durationMillis = 1000, delayMillis = 500),
        label = "",
        finishedListener = animateFinishedListener
    )

    // Created on each recomposition; interceptPath is reset inside the draw block before segments
    // are copied into it.
    val protistPath = Path()
    val pathMeasure = PathMeasure()
    val interceptPath = androidx.compose.ui.graphics.Path()
    val progressBackground = skeletonColor

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        Canvas(modifier = Modifier.size(indicatorSize)) {
            // Insetting by half the stroke width keeps the stroke, which is centred on the
            // outline, inside the canvas.
            val floatValue = storeWith.toPx() / 2
            protistPath.addRoundRect(
                floatValue,
                floatValue,
                size.width - floatValue,
                size.height - floatValue,
                roundRadius.toPx(),
                roundRadius.toPx(),
                dir
            )
            val path = protistPath.asComposePath()
            // Fill and grey track are drawn first so the progress arc paints over them.
            drawPath(
                path = path,
                color = background
            )
            drawPath(
                path = path,
                color = progressBackground,
                style = Stroke(
                    width = storeWith.toPx(),
                    cap = StrokeCap.Round
                )
            )

            // Forcing the path closed makes the measured length include the last edge back to the
            // start, so distances can wrap around the whole perimeter.
            pathMeasure.setPath(path, true)
            val pathLength = pathMeasure.length
            val startAt = pathLength * startDistance
            // Example: a 200 px perimeter with startDistance 0.25 gives startAt 50; progress 50
            // gives stopAt 150, progress 100 gives stopAt 250.
            val stopAt = startAt + (progress / 100) * pathLength

            interceptPath.reset()
            // An arc that does not pass the path's end is one segment, such as 50..150 above.
            if (stopAt <= pathLength) {
                pathMeasure.getSegment(
                    startAt, stopAt, interceptPath, true
                )
                drawPath(
                    path = interceptPath,
                    color = storeColor,
                    style = Stroke(
                        width = storeWith.toPx(),
                        cap = StrokeCap.Round
                    )
                )
            } else {
                // Otherwise the arc wraps: the piece from startAt to the end (50..200), then the
                // piece from the start (0..50 for stopAt 250), appended as separate contours since
                // each starts with a move.
                pathMeasure.getSegment(startAt, pathLength, interceptPath, true)
                pathMeasure.getSegment(0f, stopAt - pathLength, interceptPath, true)
                drawPath(
                    path = interceptPath,
                    color = storeColor,
                    style = Stroke(
                        width = storeWith.toPx(),
                        cap = StrokeCap.Round
                    )
                )
            }
        }

        val nextProgress = numberFormat.format(progress).plus("%")
        val annotatedString = buildAnnotatedString {
            withStyle(
                style = SpanStyle(
                    fontSize = if (nextProgress.length >= 6) 10.sp else 12.sp
                )
            ) {
                append(nextProgress)
            }
        }
        Text(
            text = annotatedString,
            modifier = Modifier.align(Alignment.Center),
            color = textColor
        )
    }
}

/**
 * Shows [CircleProgressWithText] and switches to the Lottie asset [assetLottieName] once the
 * progress animation has finished.
 */
@Composable
fun ProgressIndicatorWithLottie(
    assetLottieName: String?,
    targetProgress: Float = 0.0f,
    indicatorSize: Dp = 48.dp,
    storeWith: Dp = 4.dp,
    storeColor: Color,
    @FloatRange(from = 0.0, to = 1.0) startDistance: Float = 0.25f,
    background: Color = AppTheme.colors.background,
    textColor: Color = AppTheme.colors.textColor,
    roundRadius: Dp = 16.dp,
    dir: Path.Direction = Path.Direction.CW,
    modifier: Modifier = Modifier,
) {
    // True while the Lottie replaces the ring; rememberSaveable keeps the choice across state
    // restoration.
    var animateState by rememberSaveable {
        mutableStateOf(false)
    }
    // The clamped value fed to the ring, saved so a restored ring resumes from it.
    var progressState by rememberSaveable {
        mutableStateOf(0f)
    }
    // The branches below read the flag and progressState as they were before this run's clamping.
    LaunchedEffect(targetProgress, assetLottieName) {
        when {
            animateState -> {
                // A target below 100 brings the ring back, such as when progress restarts at 0; a
                // target of 100 or more keeps the Lottie.
                if (targetProgress < 100) {
                    animateState = false
                }
            }

            // The clamped ring target would stay 100 here, so no new animation would finish to
            // fire the listener; this switches directly instead.
            targetProgress > 100 && progressState == 100f -> {
                animateState = true
            }
        }

        // Clamp the shown progress to 0..100
        progressState = when {
            targetProgress <= 0f -> 0f
            targetProgress > 100f -> 100f
            else -> targetProgress
        }
    }
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // The flag alone is not enough: without an asset name the ring stays shown.
        if (assetLottieName != null && animateState) {
            val composition by rememberLottieComposition(
                spec = LottieCompositionSpec.Asset(assetLottieName)
            )
            LottieAnimationWithSaveable(
                composition = composition,
                modifier = Modifier
                    .size(indicatorSize)
                    .align(Alignment.Center)
            )
        } else {
            // A ring animation that finishes at 100 switches to the Lottie, as long as an asset
            // name is given.
            CircleProgressWithText(
                targetProgress = progressState,
                indicatorSize = indicatorSize,
                storeWith = storeWith,
                storeColor = storeColor,
                startDistance = startDistance,
                background = background,
                textColor = textColor,
                roundRadius = roundRadius,
                dir = dir,
                animateFinishedListener = {
                    if (assetLottieName != null && it >= 100f) animateState = true
                }
            )
        }
    }
}

/**
 * Default-locale number format with at most two fraction digits rounded half-up and no grouping,
 * so 66.6667 becomes "66.67" and 1000 stays "1000".
 */
fun createNumberFormat(): NumberFormat {
    val numberFormat = NumberFormat.getNumberInstance()
    numberFormat.maximumFractionDigits = 2
    numberFormat.roundingMode = RoundingMode.HALF_UP
    numberFormat.isGroupingUsed = false
    return numberFormat
}
