/*
 * Shows a role's price tag only when price is non-negative and formattedPrice is non-null;
 * otherwise renders nothing.
 */
package com.beltezo.cloud.compose.widget

import androidx.compose.runtime.Composable
import com.beltezo.cloud.api.YunRoleApi
import com.ixterio.compose.components.RolePriceTag

@Composable
fun RoleSelectLabel(role: YunRoleApi.RoleInfo){
    val price = role.formattedPrice
    if (role.price >= 0 && price != null) {
        RolePriceTag(rolePrice = role.price.toString() , rolePriceText = price)
    }
}
