package com.beltezo.cloud.ui.robot.model

enum class RobotUseStatusEnum(val status: Int, val value: String) {
    IS_UNABLE(0, "未启用"),
    IS_IN_SERVICE(1, "使用中"),
    IS_OUT_OF_SERVICE(2, "已停用"),
    IS_NEED_RENEW(3, "待续费");

    companion object {
        /**
         * Null or unknown codes fall back to IS_UNABLE, so status 7 maps to IS_UNABLE.
         */
        fun findByStatus(status: Int?): RobotUseStatusEnum {
            return values().find { it.status == status } ?: IS_UNABLE
        }

        /**
         * Returns true only for 1 (in service) or 3 (awaiting renewal). Null gives false.
         */
        fun isActiveOrRenewing(status: Int?): Boolean {
            return status == IS_IN_SERVICE.status || status == IS_NEED_RENEW.status
        }

        /** The same rule under the names the robot list and the subscription page call it by. */
        fun isActive(status: Int?): Boolean = isActiveOrRenewing(status)

        fun isInUse(status: Int?): Boolean = isActiveOrRenewing(status)
    }
}
