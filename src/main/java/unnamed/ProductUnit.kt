package unnamed

import com.google.gson.annotations.SerializedName

/**
 * 商品单位 (units list of the biz/retail book). The id travels under "fid", the key the add/update
 * body sends it under (BizMetaDataApi.addOrUpdateProductUnit); id <= 0 is a unit not yet saved.
 */
class ProductUnit(
    @SerializedName("fid")
    var id: Long = -1,
    @SerializedName("name")
    var name: String = ""
)
