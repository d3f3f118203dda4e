package unnamed

import com.beltezo.cloud.data.NotifyType

/**
 * @description 时间选择UIModel
 */
data class TimeSelectionModel(
  val timeDialogTitle: String,
  val isRobotTimeSelection: Boolean,
  val isOnlySettingTime: Boolean,
  val repeatStrategy: NotifyType,
  val specificTimeMills: Long
)
