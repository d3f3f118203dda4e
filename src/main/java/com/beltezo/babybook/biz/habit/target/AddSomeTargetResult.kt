package com.beltezo.babybook.biz.habit.target

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/*
* 创建多个目标执行记录的结果
*
* 示例：
* {
    "code": 0,
    "targets": [
        {
            "status": 0,
            "target_id": 2,
            "user_id": 29
        }
    ]
    }
* */
data class AddSomeTargetResult(@SerializedName("code") var code: Int = 0,
                               @SerializedName("targets") var targets: ArrayList<TargetVo> = arrayListOf()) : Serializable {
}
