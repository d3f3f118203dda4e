/*
 * Renders the 删除 label in a row and gives it a ripple-free, throttled tap. The modifier's composed
 * blocks remember the interaction source, clicked flag, job holder and a coroutine scope, so this
 * state survives recomposition even though a new ThrottledDeleteAction is built each time. That
 * action receives this state plus the constructor's callback, view model, outer scope and sheet
 * state, and opens the delete sheet.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.robot.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.dp

import com.beltezo.cloud.ui.invite.bookkeeper.robot.RobotDetailViewModel
import com.pritaro.ui.controls.title2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * 删除项的操作区
 */
internal class DeleteActionContent(
    private val updateSlideDeleteJobCardItem: (jobId: String?) -> Unit,
    private val viewModel: RobotDetailViewModel,
    private val coroutineScope: CoroutineScope,
    private val deleteSheetState: ModalBottomSheetState,
) {

    @Composable
    fun RowScope.Content() {
        title2(
            text = "删除",
            modifier = Modifier
                .padding(end = 4.dp)
                .composed {
                    // 无水波纹的节流点击
                    val interactionSource = remember { MutableInteractionSource() }
                    // The inner composed block gives the throttle state its own remembered slots
                    // at this call site.
                    composed {
                        // Stays true while a tap is inside the 300 ms window, so further taps skip
                        // opening the sheet.
                        val clicked = remember { mutableStateOf(false) }
                        val scope = rememberCoroutineScope()
                        val job = remember { mutableStateOf<Job?>(null) }
                        // Setting indication to null drops the ripple, and throttling is switched
                        // on here.
                        clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            enabled = true,
                            onClick = ThrottledDeleteAction(
                                enabledThrottle = true,
                                scope = scope,
                                clicked = clicked,
                                job = job,
                                throttleTime = 300L,
                                updateSlideDeleteJobCardItem = updateSlideDeleteJobCardItem,
                                viewModel = viewModel,
                                coroutineScope = coroutineScope,
                                deleteSheetState = deleteSheetState,
                            )
                        )
                    }
                }
        )
    }

}
