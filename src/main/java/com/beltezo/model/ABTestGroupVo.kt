/*
 * Serializable record of one A/B test assignment, holding a test code, a user key and a group,
 * with JSON keys fixed by SerializedName.
 */
package com.beltezo.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ABTestGroupVo(@SerializedName("testCode") val testCode: String = "",
                         @SerializedName("userKey") val userKey: String = "",
                         @SerializedName("group") val group: String = ""
) : Serializable
