package unnamed

import androidx.annotation.DrawableRes

/** A user row of the compose components (InfoItem's UserItemView): avatar drawable, name, balance text. */
data class UserInfo(
    @DrawableRes val icon: Int,
    val name: String,
    val balance: String = "",
)
