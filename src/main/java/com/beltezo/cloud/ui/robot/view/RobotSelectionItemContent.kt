/*
 * Renders the single lazy-list item of the robot selection screen as a small top gap followed by a
 * padded column. The column's content is chosen from the current RobotSelectionModel, which is
 * read through a State so the item recomposes whenever that state changes.
 */
package com.beltezo.cloud.ui.robot.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.beltezo.cloud.ui.robot.viewmodel.RobotTimeSelectionViewModel
import com.pritaro.ui.controls.ContentLoadingAnim

import unnamed.RobotSelectionModel

internal class RobotSelectionItemContent(
    private val viewModel: RobotTimeSelectionViewModel,
    private val modelState: State<RobotSelectionModel>,
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // The spacer is emitted outside the padded column, so the 24 dp horizontal padding applies
        // only to the column.
        Spacer(modifier = Modifier.height(4.dp))

        Column(
            modifier = Modifier.padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Until the load succeeds, a fixed 281 dp centered box shows the loading animation
            // instead of any robot content. After a successful load, an empty robot list gets
            // EmptyRobotView rather than NormalRobotView.
            if (modelState.value.isLoadSucceed) {
                if (modelState.value.robots.isEmpty()) {
                    EmptyRobotView(viewModel)
                } else {
                    NormalRobotView(viewModel = viewModel, model = modelState.value)
                }
            } else {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(281.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    ContentLoadingAnim()
                }
            }
        }
    }
}
