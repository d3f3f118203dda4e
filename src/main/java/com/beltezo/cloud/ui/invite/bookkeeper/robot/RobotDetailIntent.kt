/*
 * Lists the actions the robot detail view model accepts, as one sealed type. Actions without data
 * are singleton objects, and those with arguments are data classes. The UI can pass a Context in
 * some of them, and RobotStartService carries a success callback and a cost text that default to a
 * no-op and an empty string.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.robot

import android.content.Context
import unnamed.RobotDetail

sealed class RobotDetailIntent {

    /**
     * 初始化机器人详情
     */
    data class InitRobotDetail(
        val robotUserId: String,
        val robotDetail: RobotDetail?
    ): RobotDetailIntent()

    /**
     * 刷新数据
     */
    object Refresh: RobotDetailIntent()

    /**
     * 重试
     */
    object Retry: RobotDetailIntent()

    /**
     * 重置页面
     */
    object Reset: RobotDetailIntent()

    /**
     * 手动暂停运行
     */
    object Pause: RobotDetailIntent()

    /**
     * 手动启动运行
     */
    object Start: RobotDetailIntent()

    /**
     * 手动结束运行
     */
    object Stop: RobotDetailIntent()

    /**
     * 启动服务
     */
    data class RobotStartService(
        val onSucceed: () -> Unit = {},
        val robotCostContent: String = ""
    ): RobotDetailIntent()

    /**
     * Like the other objects it carries no data, so one shared instance serves every dispatch.
     */
    object Dismiss: RobotDetailIntent()

    /**
     * 删除任务
     */
    data class RobotDeleteJob(val jobId: String): RobotDetailIntent()

    /**
     * 检查流水
     */
    data class RobotCheckRecord(val context: Context): RobotDetailIntent()

    /**
     * 添加任务
     */
    data class RobotAddJob(val context: Context): RobotDetailIntent()
}
