package com.beltezo.babybook.biz.habit.target

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/*
* 创建单个目标执行记录的结果
*
* 示例：
* {
    "code": 0,
    "target": {
        "status": 0,
        "target_id": 2,
        "user_id": 29
    }
}
* */
data class AddTargetResult(
        @SerializedName("code") var code: Int = 0,
        @SerializedName("target") var target: TargetVo?)// 整个数据
    : Serializable {
}
