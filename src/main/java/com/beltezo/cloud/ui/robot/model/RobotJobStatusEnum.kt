package com.beltezo.cloud.ui.robot.model

/**
 * 任务状态
 */
enum class RobotJobStatusEnum(val status: Int) {

    /**
     * 不可用
     */
    IS_UNABLE(0),

    /**
     * 可用
     */
    IS_IN_SERVICE(1),
}
