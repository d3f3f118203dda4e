package com.beltezo.cloud.compose.widget

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.beltezo.cloud.api.YunRoleApi
import com.ixterio.compose.components.RolePriceTag

@Composable
fun RowScope.NormalRoleContent(
    isNewPriceStyle: Boolean,
    roleItem: YunRoleApi.RoleInfo,
) {

    // A negative price shows no tag. The new style also needs formattedPrice, while the old style
    // builds the text itself, so a price of 5 gives "5贝/天".
    if (isNewPriceStyle) {
        if (roleItem.price >= 0 && roleItem.formattedPrice != null) {
            RolePriceTag(
                rolePrice = roleItem.price.toString(),
                rolePriceText = roleItem.formattedPrice
            )
        }
    } else {
        if (roleItem.price >= 0) {
            RolePriceTag(
                rolePrice = roleItem.price.toString(),
                rolePriceText = "${roleItem.price}贝/天"
            )
        }
    }

}
