/*
 * Gson model that maps the topNavConfig and bottomNavConfig keys onto mutable lists.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class HomePageNavConfig(
    @SerializedName("topNavConfig")
    var topNavList: List<FunctionEntranceItem>,
    @SerializedName("bottomNavConfig")
    var bottomNavList: List<FunctionEntranceItem>,
)
