/*
 * Gson-mapped third-party ad record. Every field is nullable and defaults to null, so keys missing
 * from the JSON stay null after parsing.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ThirdAdInfo(
    @SerializedName("adId")
    var adId: String? = null,
    @SerializedName("targetUrl")
    var targetUrl: String? = null,
    @SerializedName("imageUrl")
    var imageUrl: String? = null,
    @SerializedName("adTitle")
    var adTitle: String? = null,
    @SerializedName("adDesc")
    var adDesc: String? = null,
    @SerializedName("adSource")
    var adSource: String? = null,
    @SerializedName("industryId")
    var industryId: String? = null,
    @SerializedName("adFrom")
    var adFrom: String? = null
)
