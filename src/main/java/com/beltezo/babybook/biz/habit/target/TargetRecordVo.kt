/*
 * One sign-in record parsed from JSON, holding the user name and the sign-in timestamp.
 */
package com.beltezo.babybook.biz.habit.target

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TargetRecordVo : Serializable {
    // 用户名称
    @SerializedName("user_name")
    var userName = ""

    // 签到的时间戳
    @SerializedName("clock_in_time")
    var checkInTime = 0L

    /**
     * Marked transient, so both Gson and Java serialization skip this field and JSON never sets
     * it.
     */
    @Transient
    var status = 1
}
