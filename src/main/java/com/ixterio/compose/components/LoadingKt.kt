/*
 * Shows a modal loading dialog: a dark rounded box with a looping Lottie animation above a single
 * line of message text. The composition is loaded from a raw resource, and an animation state that
 * repeats forever drives its progress. Both are remembered across recompositions, and the
 * animation reads the progress through a lambda.
 */
package com.ixterio.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.ixterio.compose.R

@Composable
fun SuiCloudLoadingDialog(
    message: String,
    properties: DialogProperties = DialogProperties(),
    onDismissRequest: () -> Unit = {}
) {
    // Until the raw resource finishes loading, compositionResult.value is null, so the animation
    // draws nothing while the box and text still show.
    val compositionResult = rememberLottieComposition(
        LottieCompositionSpec.RawRes(R.raw.sui_cloud_loading_white)
    )
    val progressState = animateLottieCompositionAsState(
        composition = compositionResult.value,
        iterations = LottieConstants.IterateForever
    )
    // With the default onDismissRequest, a back press or outside tap does nothing unless the
    // caller passes a handler that removes the dialog.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = properties
    ) {
        // Colour 0xCC000000 is black at 204/255, about 80% opaque. In height, 25 dp of spacer, 34
        // dp of animation and 7 dp of top padding use 66 of the 110 dp, leaving 44 dp for the
        // text.
        Column(
            modifier = Modifier
                .size(114.dp, 110.dp)
                .background(
                    color = Color(0xCC000000),
                    shape = RoundedCornerShape(12.dp)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.height(25.dp))
            LottieAnimation(
                composition = compositionResult.value,
                progress = {
                    progressState.value
                },
                modifier = Modifier.size(60.dp, 34.dp)
            )
            // Because only one line is allowed and overflow is ellipsised, a long message is cut
            // to fit 114 − 8 − 8 = 98 dp of width.
            Text(
                text = message,
                modifier = Modifier.padding(start = 8.dp, top = 7.dp, end = 8.dp),
                color = Color.White,
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}
