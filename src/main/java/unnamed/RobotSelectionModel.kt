/*
 * A snapshot of robot selection state whose only mutable field is the premium-feature response,
 * which defaults to null.
 */
package unnamed

import com.beltezo.cloud.api.YunRoleApi
import com.beltezo.cloud.ui.robot.model.Robot

data class RobotSelectionModel(
  val isLoadSucceed: Boolean,
  val isAddingRobot: Boolean,
  val robots: List<Robot>,
  val selectedRobotUserId: String?,
  val selectedRobot: Robot?,
  var calculatePremiumFeature: YunRoleApi.CalculatePremiumFeatureResp? = null
)
