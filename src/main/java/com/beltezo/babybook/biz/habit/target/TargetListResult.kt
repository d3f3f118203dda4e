/*
 * Holds a target-list response parsed by Gson: a status code, a size count and the TargetVo
 * entries, each defaulting to zero or empty.
 */
package com.beltezo.babybook.biz.habit.target

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TargetListResult(@SerializedName("code") var code: Int = 0,
                            @SerializedName("size") var size: Int = 0,
                            @SerializedName("targets") var targets: ArrayList<TargetVo> = arrayListOf()) : Serializable {
}
