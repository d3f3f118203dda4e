package com.beltezo.babybook.biz.habit.target

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/*
*
* 根据target id 查询目标执行记录的结果
* {
"code": 0,
"size": 1,
"records": [
{
// 签到的时间戳
"clock_in_time":1585220142
// 用户名称
"user_name": ''
}
]
}
*
* */
data class TargetRecordsResult(
        @SerializedName("code") var code: Int = 0,
        @SerializedName("size") var size: Int = 0,
        @SerializedName("records") var targets: ArrayList<TargetRecordVo> = arrayListOf())
    : Serializable {
}
