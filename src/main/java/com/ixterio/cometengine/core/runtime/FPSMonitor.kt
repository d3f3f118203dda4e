/*
 * Shows a live frame-rate readout whose colour and label depend on the chosen counting mode, and
 * cycles that mode on each tap. A frame-callback coroutine records frame counts and per-frame
 * rates. A second coroutine samples them every 250 ms into fpsCount. A derived state reads
 * fpsCount and the mode to pick the colour, and while doing so rewrites the label text that Text
 * displays. Both coroutines share plain local variables and run under Dispatchers.Main.
 */
package com.ixterio.cometengine.core.runtime

import androidx.compose.foundation.clickable
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

@Composable
fun FPSMonitor(modifier: Modifier = Modifier){
    // Holds the displayed rate. Only the 250 ms sampler writes it, so the label changes at most
    // four times a second.
    val fpsCount = remember { mutableStateOf(0) }
    val textContent = remember { mutableStateOf("FPS:") }
    val fpsCountMethod = remember { mutableStateOf(FPSCountMethod.RealTime) }
    // Computing the colour also writes textContent, so the label is only refreshed when this
    // derived state is read by Text below.
    val textColor = remember {
        derivedStateOf {
            when (readMethodValue(fpsCountMethod)) {
                FPSCountMethod.FixedInterval -> {
                    writeStringValue(textContent, "FPS（最后250ms）:${readIntValue(fpsCount)}")
                    // The threshold is strict: 58 and above shows cyan, while exactly 57 shows
                    // magenta.
                    if (readIntValue(fpsCount) > 57) {Color.Cyan} else {Color.Magenta}
                }
                FPSCountMethod.FixedFrameCount -> {
                    writeStringValue(textContent, "FPS（每10帧）:${readIntValue(fpsCount)}")
                    if (readIntValue(fpsCount) > 57) {Color.Cyan} else {Color.Magenta}
                }
                FPSCountMethod.RealTime -> {
                    writeStringValue(textContent, "FPS（实时）:${readIntValue(fpsCount)}")
                    if (readIntValue(fpsCount) > 57) {Color.Green} else {Color.Red}
                }
            }
        }
    }
    Text(
        readStringValue(textContent),
        modifier = modifier.clickable(){
           // Each tap advances the mode in a fixed cycle: FixedInterval, then FixedFrameCount,
           // then RealTime, then back to FixedInterval.
           writeMethodValue(fpsCountMethod,
               when (readMethodValue(fpsCountMethod)) {
                   FPSCountMethod.FixedInterval -> FPSCountMethod.FixedFrameCount
                   FPSCountMethod.FixedFrameCount -> FPSCountMethod.RealTime
                   FPSCountMethod.RealTime -> FPSCountMethod.FixedInterval
               }
           )
        },
        color = readColorValue(textColor)
    )
    // Keyed on Unit, so the loops start once when the monitor enters composition and are cancelled
    // when it leaves.
    LaunchedEffect(Unit) {
        launch(Dispatchers.Main) {
            // Ring buffer of the last ten instantaneous rates, filled in order and wrapping at
            // index 10.
            val frameIntervalRecord = FloatArray(10) {
                0f
            }
            var writeFPS = 0
            var currentFPS200ms = 0
            var lastWriteIndex = 0
            launch{
                var lastFrameTimeMs = 0L
                var recordRefreshIndex = 0
                while (true) {
                    withFrameMillis {
                        writeFPS++ //计fPS
                        val frameTimeMs = it
                        val rightWriteFPS = recordRefreshIndex
                        // With frames 16 ms apart this stores 62.5. The first frame compares
                        // against 0, so its value is far too small until the ring refills.
                        frameIntervalRecord[rightWriteFPS] = 1000f / (frameTimeMs - lastFrameTimeMs)
                        lastFrameTimeMs = frameTimeMs
                        lastWriteIndex = rightWriteFPS
                        recordRefreshIndex++
                        if (recordRefreshIndex >= frameIntervalRecord.size) {
                            recordRefreshIndex = 0
                            // The average is taken only when the ring wraps, i.e. once per ten
                            // frames. Ten samples of 62.5 give 63, because roundToInt rounds
                            // halves up.
                            currentFPS200ms = frameIntervalRecord.average().roundToInt()
                        }
                    }
                }
            }
            launch{
                while (true) {
                    delay(250)
                    when (readMethodValue(fpsCountMethod)) {
                        FPSCountMethod.FixedInterval -> {
                            // Frames counted in the last 250 ms are scaled to a per-second rate
                            // with integer maths: 15 frames gives 15*1000/250 = 60.
                            writeIntValue(fpsCount, (writeFPS*1000)/250)
                        }
                        FPSCountMethod.FixedFrameCount -> {
                            writeIntValue(fpsCount, currentFPS200ms)
                        }
                        FPSCountMethod.RealTime -> {
                            writeIntValue(fpsCount, frameIntervalRecord[lastWriteIndex].roundToInt())
                        }

                    }
                    // The frame counter is cleared after every tick in all modes, so FixedInterval
                    // always counts only the most recent window.
                    writeFPS = 0
                }
            }
        }
    }
}

private fun readIntValue(state: MutableState<Int>): Int{
    return state.value
}
private fun writeIntValue(state: MutableState<Int>,value: Int){
    state.value = value
}
private fun readColorValue(state: State<Color>): Color{
    return state.value
}
private fun readStringValue(state: MutableState<String>): String{
    return state.value
}
private fun writeStringValue(state: MutableState<String>,value: String){
    state.value = value
}
private fun readMethodValue(state: MutableState<FPSCountMethod>): FPSCountMethod{
    return state.value
}
private fun writeMethodValue(state: MutableState<FPSCountMethod>,value: FPSCountMethod){
    state.value = value
}
