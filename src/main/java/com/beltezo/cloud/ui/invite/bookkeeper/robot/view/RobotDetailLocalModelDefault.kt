/*
 * Default provider for the robot detail model that always returns null.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.robot.view

import unnamed.RobotDetailModel

internal object RobotDetailLocalModelDefault : Function0<RobotDetailModel?> {
    override operator fun invoke(): RobotDetailModel? = null
}
