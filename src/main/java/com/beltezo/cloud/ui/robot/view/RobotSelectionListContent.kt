/*
 * Builds the robot selection list from two items: the content drawn by RobotSelectionItemContent,
 * which shares the view model and model state, and a 16 dp spacer after it.
 */
package com.beltezo.cloud.ui.robot.view

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.beltezo.cloud.ui.robot.viewmodel.RobotTimeSelectionViewModel

import unnamed.RobotSelectionModel

internal class RobotSelectionListContent(
    private val viewModel: RobotTimeSelectionViewModel,
    private val modelState: State<RobotSelectionModel>,
) : (LazyListScope) -> Unit {

    override fun invoke(listScope: LazyListScope) {
        // Items appear in call order, so the spacer always follows the robot content.
        listScope.item(content = RobotSelectionItemContent(viewModel, modelState))
        listScope.item { Spacer(modifier = Modifier.height(16.dp)) }
    }

}
