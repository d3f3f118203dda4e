/*
 * Composable entry point that draws the robot start area by passing a fixed key string and the
 * view model to bottomRobotStartArea, with start and shutdown callbacks built from the constructor
 * inputs. Both callbacks share the view model, the slide-delete updater and the coroutine scope.
 * Each callback gets its own bottom sheet state: the start callback gets startUpSheetState and the
 * shutdown callback gets shutdownSheetState.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.robot.view

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import com.beltezo.cloud.ui.invite.bookkeeper.robot.RobotDetailViewModel
import kotlinx.coroutines.CoroutineScope

internal class AnimatedRobotStartContent(
    private val viewModel: RobotDetailViewModel,
    private val updateSlideDeleteJobCardItem: (String?) -> Unit,
    private val startUpSheetState: ModalBottomSheetState,
    private val coroutineScope: CoroutineScope,
    private val shutdownSheetState: ModalBottomSheetState
) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // New callback objects are built on every recomposition of this call, so they hold
        // whatever the constructor received.
        bottomRobotStartArea(
            "JQRXQDB",
            viewModel = viewModel,
            onStart = RobotDetailSlideDismissLambda(
                updateSlideDeleteJobCardItem = updateSlideDeleteJobCardItem,
                startUpSheetState = startUpSheetState,
                viewModel = viewModel,
                coroutineScope = coroutineScope
            ),
            onShutdown = RobotDetailShutdownLambda(
                updateSlideDeleteJobCardItem,
                viewModel,
                coroutineScope,
                shutdownSheetState
            )
        )
    }
}
