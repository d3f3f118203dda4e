/*
 * Models the two section kinds a feature screen can show: a premium feature list and a role area,
 * each with a title and optional description.
 */
package unnamed

import com.beltezo.cloud.api.YunRoleApi

sealed class FeatureUiState {
    /** 特权功能列表 */
    data class PremiumFeature(val title: String, val desc: String?, val premiumFeatureState: List<PremiumFeatureState>) : FeatureUiState()

    /**
     * 角色授权区域
     */
    data class Role(
        val title: String,
        val desc: String?,
        val isShowEntry: Boolean = true,
        val roles: List<YunRoleApi.RoleInfo> = emptyList(),
    ) : FeatureUiState()
}
