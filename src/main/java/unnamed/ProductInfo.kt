package unnamed

import com.google.gson.annotations.SerializedName

/**
 * A product found in the shared product library by its bar code (BizWarehouseApi.search): the
 * goods editor takes its name, bar code and unit name. Keys follow the server's snake_case names
 * (bar_code as in Goods).
 */
class ProductInfo(
    @SerializedName("name")
    val name: String = "",
    @SerializedName("bar_code")
    val barCode: String = "",
    @SerializedName("unit_name")
    val unitName: String = ""
)
