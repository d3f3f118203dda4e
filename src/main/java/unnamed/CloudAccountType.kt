/*
 * Gson model of a cloud account type. Its children list holds nested types of the same shape, so
 * the data forms a tree.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import com.beltezo.cloud.data.Image

class CloudAccountType {
    @SerializedName("id")
    val id: String = ""

    @SerializedName("name")
    val name: String = ""

    @SerializedName("account_type")
    val accountType: String = ""

    @SerializedName("icon")
    private val icon: Image? = Image()

    @SerializedName("description")
    val description: String = ""

    @SerializedName("children")
    val children: List<CloudAccountType> = emptyList()

    /**
     * Returns an empty string when the icon or its url is null.
     */
    fun iconUrl(): String = icon?.url.orEmpty()
}
