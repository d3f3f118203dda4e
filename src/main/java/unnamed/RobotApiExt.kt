package unnamed

import com.beltezo.cloud.api.RobotApi
import com.beltezo.cloud.ui.robot.model.Robot

/** Adds a robot of the default model (no model number in the body) and returns it. */
suspend fun RobotApi.addDefaultRobot(): Robot = addRobot(RobotApi.RobotBody())
