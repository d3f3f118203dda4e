/*
 * Builds the body of a result dialog in Compose. A shared layout stacks an image, a title, an
 * optional subtitle and caller-supplied content in a centered column on the dialog background.
 * Three styled variants fill that content slot from a ResultDialogUIState, each adding hint text
 * and a primary button wired to ResultDialogClickListener. The second and third variants also show
 * a bottom text whose tap handler drops repeat taps until 300 ms after the last one. The spacing
 * around the slot depends on whether a subtitle is passed.
 */
package com.ixterio.library.advance.dialog.result

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.pritaro.ui.controls.bodyClickable
import com.pritaro.ui.controls.body
import com.pritaro.ui.controls.largeTitle
import com.ixterio.compose.util.ImageLoader
import com.ixterio.library.advance.button.SingleButton
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.ResultDialogUIState
import unnamed.SCThemeHolder

@Preview
@Composable
fun ResultDialogContentPreview() {
}

/**
 * Lays out the shared frame. dialogContent runs inside the same Column, so its children are also
 * centered horizontally and stacked from the top. resultImg is passed unchanged to
 * ImageLoader.loadImagePaint, and the image has no content description.
 */
@Composable
fun ResultDialogContent(resultImg: Any?, resultText: String, resultSubText: AnnotatedString? = null, dialogContent: @Composable (ColumnScope.() -> Unit)) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(SCThemeHolder.getColors().background().dialog()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(ImageLoader.loadImagePaint(resultImg), null, Modifier.size(68.dp))
        Spacer(modifier = Modifier.height(16.dp))
        largeTitle(resultText, style = TextStyle(color =  SCThemeHolder.getColors().text().title(), fontWeight = FontWeight.Medium))
        if (resultSubText != null) Text(text = resultSubText, Modifier.padding(top = 12.dp))

        // The spacing rule depends on resultSubText. Without it, a 48 dp gap sits between the
        // title and the content, and nothing follows the content. With it, the subtitle gets 12 dp
        // top padding, the content follows directly, and 24 dp is added after it.
        if (resultSubText == null) Spacer(modifier = Modifier.height(48.dp))
        dialogContent()
        if (resultSubText != null) Spacer(modifier = Modifier.height(24.dp))
    }
}

/**
 * Uses no subtitle, so the hint text starts 48 dp below the title. The button passes both
 * btnNavToRecharge and btnText to onPrimaryBtnClick.
 */
@Composable
fun ResultDialogContentStyle1(uiState: ResultDialogUIState, onResultClickListener: ResultDialogClickListener) {
    ResultDialogContent(uiState.resultImg, uiState.resultText) {
        bodyClickable(uiState.btnTextHints, modifier = Modifier.padding(horizontal = 32.dp),
            style = TextStyle(color = SCThemeHolder.getColors().text().content(), textAlign = TextAlign.Center)
        )
        SingleButton(uiState.btnText, false, 70.dp) { onResultClickListener.onPrimaryBtnClick(uiState.btnNavToRecharge, uiState.btnText) }
        // This variant ends with 16 dp of space, because the shared frame adds no trailing space
        // when there is no subtitle.
        Spacer(modifier = Modifier.height(16.dp))
    }
}

/**
 * Passes uiState.resultSubText through. If it is null, the 48 dp gap appears instead of the
 * subtitle, and the 24 dp at the end comes only from this function.
 */
@Composable
fun ResultDialogContentStyle2(uiState: ResultDialogUIState, onResultClickListener: ResultDialogClickListener) {
    ResultDialogContent(uiState.resultImg, uiState.resultText, uiState.resultSubText) {
        bodyClickable(uiState.btnSubTextHints, modifier = Modifier.padding(horizontal = 32.dp),
            style = TextStyle(color = SCThemeHolder.getColors().text().content(), textAlign = TextAlign.Center))
        Spacer(modifier = Modifier.height(8.dp))
        bodyClickable(uiState.btnTextHints, modifier = Modifier.padding(horizontal = 32.dp),
            style = TextStyle(color = SCThemeHolder.getColors().text().content(), textAlign = TextAlign.Center)
        )
        SingleButton(uiState.btnText, false, 70.dp) { onResultClickListener.onPrimaryBtnClick(uiState.btnNavToRecharge, uiState.btnText) }
        Spacer(modifier = Modifier.height(8.dp))
        body(uiState.bottomText, modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 32.dp).composed {
                // The interaction source is remembered in the outer composed block, so it survives
                // recompositions of the inner block that builds the clickable.
                val interactionSource = remember { MutableInteractionSource() }
                composed {
                    // clicked is the suppression flag and job is the pending reset. Both are
                    // remembered per modifier instance, so each bottom text debounces on its own.
                    var clicked by remember { mutableStateOf(false) }
                    val scope = rememberCoroutineScope()
                    var job by remember { mutableStateOf<Job?>(null) }
                    // Click without ripple; repeated taps within 300 ms are ignored
                    clickable(interactionSource = interactionSource, indication = null, enabled = true) {
                        // Example: a tap at 0 ms fires the listener, sets clicked and schedules a
                        // reset at 300 ms. A tap at 200 ms is ignored, cancels that reset and
                        // schedules a new one at 500 ms. Steady taps therefore stay suppressed
                        // until 300 ms after the last one.
                        if (!clicked) onResultClickListener.onBottomTextClick(uiState.bottomText)
                        clicked = true
                        job?.cancel()
                        job = scope.launch {
                            if (clicked) {
                                delay(300L)
                                clicked = false
                            }
                        }
                    }
                }
            }, style = TextStyle(color = SCThemeHolder.getColors().text().content(), textAlign = TextAlign.Center))
        Spacer(modifier = Modifier.height(24.dp))
    }
}

/**
 * Places the caller's centerContent above the hint text. The button here calls onPrimaryBtnClick
 * with only btnNavToRecharge.
 */
@Composable
fun ResultDialogContentStyle3(uiState: ResultDialogUIState, onResultClickListener: ResultDialogClickListener, centerContent: @Composable() (ColumnScope.() -> Unit)) {
    ResultDialogContent(uiState.resultImg, uiState.resultText) {
        centerContent()
        bodyClickable(uiState.btnTextHints, modifier = Modifier.padding(horizontal = 32.dp),
            style = TextStyle(color =  SCThemeHolder.getColors().text().content(), textAlign = TextAlign.Center)
        )

        SingleButton(uiState.btnText, false, 70.dp) { onResultClickListener.onPrimaryBtnClick(uiState.btnNavToRecharge) }

        // An empty bottomText renders no text and no click target, only 24 dp of space. Otherwise
        // the result is 8 dp, then the debounced text, then 24 dp.
        if (uiState.bottomText.isEmpty()) Spacer(modifier = Modifier.height(24.dp))
        else {
            Spacer(modifier = Modifier.height(8.dp))
            body(uiState.bottomText, modifier = Modifier
                .padding(horizontal = 32.dp).composed {
                    // Same pattern as the second variant: one interaction source shared by
                    // recompositions, with the tap state held per instance.
                    val interactionSource = remember { MutableInteractionSource() }
                    composed {
                        var clicked by remember { mutableStateOf(false) }
                        val scope = rememberCoroutineScope()
                        var job by remember { mutableStateOf<Job?>(null) }
                        // Click without ripple; repeated taps within 300 ms are ignored
                        clickable(interactionSource = interactionSource, indication = null, enabled = true) {
                            // Unlike the second variant, onBottomTextClick is called with no
                            // argument. The 300 ms reset below works the same way.
                            if (!clicked) onResultClickListener.onBottomTextClick()
                            clicked = true
                            job?.cancel()
                            job = scope.launch {
                                if (clicked) {
                                    delay(300L)
                                    clicked = false
                                }
                            }
                        }
                    }
                },
                style = TextStyle(color = SCThemeHolder.getColors().text().content(), textAlign = TextAlign.Center))
            Spacer(modifier = Modifier.height(24.dp))
        }

    }
}
