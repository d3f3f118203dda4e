/*
 * Carries one user decision on a sync conflict, serialized by Gson under the annotated field
 * names, with result holding one of the HandleType strings.
 */
package com.beltezo.sync.conflict

import com.google.gson.annotations.SerializedName

/**
{
"FCpllideType": 0,
"FServerId": 0,
"FClientId": 0,
"FResult": "discard或edited"
}
 */
data class HandleResult(
    @SerializedName("FCpllideType")
    val conflictType: Int,
    @SerializedName("FServerId")
    val serverId: Long,
    @SerializedName("FClientId")
    val clientId: Long,
    @SerializedName("FResult")
    val result: String
) {
    enum class HandleType(val type: String) {
        KEEP("keep"), DISCARD("discard"), EDITED("edited")
    }
}
