/*
 * Serializable entry settings read from JSON; the enable and float_switch flags are strings
 * defaulting to "0", while icon, title and URL default empty.
 */
package com.beltezo.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class EntryInfo(
        @SerializedName("enable") val enable: String = "0",
        @SerializedName("float_switch") val floatSwitch: String = "0",
        @SerializedName("icon_id") val iconId: String = "",
        @SerializedName("icon_url") val iconUrl: String = "",
        @SerializedName("title") val title: String = "",
        @SerializedName("url") val url: String = ""
) : Serializable
