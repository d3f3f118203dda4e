/*
 * Holds a private zone record that Gson fills from snake_case keys, with flags derived from its
 * status fields.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class UserPrivateZone(
    @SerializedName("private_zone_code")
    val zoneCode: String? = "",
    @SerializedName("private_zone_name")
    val zoneName: String? = "",
    @SerializedName("online_status")
    var onlineStatus: Int? = 0,
    @SerializedName("audit_status")
    val auditStatus: Int? = 0,
    @SerializedName("deploy_status")
    val deployStatus: Int? = 0,
    @SerializedName("func_status")
    val funcStatus: Int? = 0,
    @SerializedName("remark")
    val remark: String? = ""
) {

    val hasZoneCode: Boolean
        get() = !zoneCode.isNullOrBlank()

    /**
     * Online and offline both need a non-blank zone code, so a record without one is neither; any
     * status other than 0 or 1 is neither as well.
     */
    val isOnline: Boolean
        get() = onlineStatus == 1 && hasZoneCode

    val isOffline: Boolean
        get() = onlineStatus == 0 && hasZoneCode

    val isFuncEnabled: Boolean
        get() = funcStatus == 1

}
