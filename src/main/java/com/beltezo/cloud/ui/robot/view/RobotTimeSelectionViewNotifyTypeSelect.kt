/*
 * Wheel callback for the notification type: stores the list entry at the selected index in the
 * shared state and ignores the item argument.
 */
package com.beltezo.cloud.ui.robot.view

import androidx.compose.runtime.MutableState
import com.beltezo.cloud.data.NotifyType

internal class RobotTimeSelectionViewNotifyTypeSelect(private val notifyTypeList: List<NotifyType>, private val notifyType: MutableState<NotifyType>) : (Int, Any?) -> Unit {

    override fun invoke(index: Int, item: Any?) {
        val temp = notifyTypeList[index]
        notifyType.value = temp
    }

}
