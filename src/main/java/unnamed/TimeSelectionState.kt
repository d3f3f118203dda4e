/*
 * Models the states of a time selection: a repeat strategy set together with a time, an initial
 * model carrying the dialog's options, or a default with no data.
 */
package unnamed

import com.beltezo.cloud.data.NotifyType

sealed class TimeSelectionState {
	data class SetRepeatPeriodWithTime(val repeatStrategy: NotifyType, val specificTimeMills: Long, val formatTimeMills: String) : TimeSelectionState()
	data class InitTimeSelectionModel(val dialogTitle: String, val isRobotTimeSelection: Boolean, val isOnlySettingTime: Boolean, val repeatStrategy: NotifyType, val specificTimeMills: Long) : TimeSelectionState()

	object DefaultTimeSelection: TimeSelectionState()
}
