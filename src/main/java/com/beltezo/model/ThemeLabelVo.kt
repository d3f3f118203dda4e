/*
 * Serializable theme label that Gson fills from the JSON keys id, name, type and image.
 */
package com.beltezo.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ThemeLabelVo(

        @SerializedName("id")
        val id: Int,
        @SerializedName("name")
        val name: String,
        @SerializedName("type")
        val type: String,
        @SerializedName("image")
        val imageUrl: String

) : Serializable
