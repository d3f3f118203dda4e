/*
 * Immutable snapshot of a loading flag, a robot user id, and optional detail, discount and premium
 * data.
 */
package unnamed

import com.beltezo.cloud.api.YunRoleApi

data class RobotDetailModel(
    val isLoading: Boolean,
    val robotUserId: String,
    val robotDetail: RobotDetail?,
    val discountInfo: YunRoleApi.DiscountInfo? = null,
    val calculatePremiumFeature: YunRoleApi.CalculatePremiumFeatureResp? = null,
)
