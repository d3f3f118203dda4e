package unnamed

import com.beltezo.cloud.data.Permission
import com.google.gson.annotations.SerializedName

/**
 * A book's service permissions, as one list.
 */
data class Permissions(
    @SerializedName("permissions") val permissions: List<Permission> = emptyList()
)
