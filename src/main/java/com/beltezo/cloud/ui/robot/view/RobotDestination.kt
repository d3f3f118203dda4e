/*
 * Lists the robot flow's destinations, each paired with the route string that identifies it.
 */
package com.beltezo.cloud.ui.robot.view

enum class RobotDestination(var route: String) {
    TimeSelection("time_selection"),
    RobotSelection("robot_selection"),
    RobotJobStartSucceed("robot_job_start_succeed"),
    RobotStartSucceed("robot_start_succeed"),
    RobotInactiveButAssignJob("robot_inactive_but_assign_job")
}
