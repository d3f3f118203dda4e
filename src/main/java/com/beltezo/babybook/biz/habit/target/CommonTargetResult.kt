package com.beltezo.babybook.biz.habit.target

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/*

一般性目标的返回结果

{
"code":0,
}

* */
data class CommonTargetResult(@SerializedName("code") var code: Int = 0) : Serializable {

}
