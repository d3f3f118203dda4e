/*
 * Click handler that pops the navigation back stack. With popBack set, it skips the pop while a
 * flag held in Compose state is true, and it relaunches a resetBooleanAfterDelay job on every
 * click.
 */
package com.beltezo.cloud.ui.supertrans.filter

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ThrottleClickAction(
    private val popBack: Boolean,
    private val scope: CoroutineScope,
    private val flagState: MutableState<Boolean>,
    private val jobState: MutableState<Job?>,
    private val intervalMillis: Long,
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        handleClick()
    }

    private fun handleClick() {
        // Example with popBack true: clicks at 0 and 100 ms pop only once. The second click sees
        // the flag true, cancels the first job and launches a new one with the same interval.
        if (popBack) {
            if (!ThrottleClickable.isFlagSet(flagState)) {
                navController.popBackStack()
            }
            ThrottleClickable.setFlag(flagState, true)
            ThrottleClickable.getJob(jobState)?.cancel()
            ThrottleClickable.setJob(
                jobState,
                scope.launch { resetBooleanAfterDelay(intervalMillis, flagState) }
            )
        } else {
            navController.popBackStack()
        }
    }
}
