/*
 * Renders the robot detail screen's scrolling body inside an existing Column: a detail card, then
 * the robot's job list, then bottom spacing. The caller supplies the column scope, the observed
 * model state, the view model, the id of the card that is currently swiped open, the callback that
 * changes that id, and a Context. The job list appears only after the model stops loading. Each of
 * its action objects is built with the same slide-update callback and view model, so any action
 * can reset the swiped card before it acts.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.robot.view

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.beltezo.cloud.ui.invite.bookkeeper.robot.RobotDetailViewModel
import unnamed.RobotDetailModel

internal class RobotDetailColumnLambda(
    private val `$this_Column`: ColumnScope,
    private val `$model$delegate`: State<RobotDetailModel>,
    private val `$viewModel`: RobotDetailViewModel,
    private val `$showSlideDeleteJobId`: MutableState<String?>,
    private val `$updateSlideDeleteJobCardItem`: (jobId: String?) -> Unit,
    private val `$context`: Context
) {
    @Composable
    operator fun invoke() {
        // Running inside `$this_Column` makes weight available. weight(1f) gives the list whatever
        // height the column's other children leave, so the list scrolls instead of pushing them
        // off screen.
        with(`$this_Column`) {
            LazyColumn(
                modifier = Modifier.fillMaxWidth().weight(1f).padding(horizontal = 16.dp),
                content = {
                    item {
                        RobotDetailCard()
                    }
                    item {
                        // Reading the model's value here ties visibility to isLoading. While it is
                        // true the list is hidden, and when it turns false the list fades in from
                        // alpha 0. Both fades use the same spring, so showing and hiding feel
                        // alike.
                        AnimatedVisibility(
                            visible = !`$model$delegate`.value.isLoading,
                            enter = fadeIn(
                                animationSpec = spring(stiffness = 1500.0f),
                                initialAlpha = 0.0f
                            ),
                            exit = fadeOut(
                                animationSpec = spring(stiffness = 1500.0f),
                                targetAlpha = 0.0f
                            )
                        ) {
                            // Every job-list callback shares `$updateSlideDeleteJobCardItem`
                            // (each collapses the swiped card first); a position change passes its
                            // job id straight to it.
                            RobotJobList(
                                viewModel = `$viewModel`,
                                showSlideDeleteJobId = `$showSlideDeleteJobId`,
                                onCheckRecord = CheckRecordAction(
                                    `$updateSlideDeleteJobCardItem`,
                                    `$viewModel`,
                                    `$context`
                                ),
                                onAddJob = AddJobAction(
                                    `$updateSlideDeleteJobCardItem`,
                                    `$viewModel`,
                                    `$context`
                                ),

                                onDeleteJob = DeleteJobAction(
                                    `$updateSlideDeleteJobCardItem`,
                                    `$viewModel`
                                ),
                                onItemPositionChanged = `$updateSlideDeleteJobCardItem`
                            )
                        }
                    }
                    item {
                        // Keeps 16dp of empty space after the job list so the last card is not
                        // flush with the column's bottom.
                        Spacer(modifier = Modifier.height(16.dp))
                    }
                }
            )
        }
    }
}
