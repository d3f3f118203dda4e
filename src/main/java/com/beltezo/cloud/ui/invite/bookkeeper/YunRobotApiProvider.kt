package com.beltezo.cloud.ui.invite.bookkeeper

import com.beltezo.cloud.api.RobotApi

private object YunRobotApiProvider : () -> RobotApi {
    /**
     * Calls RobotApi.getRobotApi() on every invoke; the result is not cached here.
     */
    override fun invoke(): RobotApi = RobotApi.getRobotApi()
}
