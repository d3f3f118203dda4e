/*
 * Holds one keeper entry read by Gson and passed between Android components as a Parcelable; the
 * JSON key owner fills isOwner, and defaults leave any missing field empty.
 */
package com.beltezo.cloud.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.beltezo.cloud.api.MemberInvite
import kotlinx.parcelize.Parcelize

@Parcelize
data class BookKeeper(
    @SerializedName("id") val id: String = "",
    @SerializedName("nickname") val nickname : String = "",
    @SerializedName("remark") val remark : String = "",
    @SerializedName("user") val user: MemberInvite.User? = null,
    @SerializedName("owner") val isOwner: Boolean = false,
    @SerializedName("roles") val roles : List<MemberInvite.Role> = emptyList()
): Parcelable
