/*
 * Immutable row state: an id, checked and assignable flags, and an optional feature.
 */
package unnamed

import com.beltezo.cloud.api.YunRoleApi

data class PremiumFeatureState(val id:String,val checked:Boolean,val canAssign:Boolean,val premiumFeature:YunRoleApi.PremiumFeature2?)
