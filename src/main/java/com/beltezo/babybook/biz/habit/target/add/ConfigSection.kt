/*
 * Gson-mapped configuration holding initial targets and target sections, both starting as empty
 * lists.
 */
package com.beltezo.babybook.biz.habit.target.add

import com.google.gson.annotations.SerializedName
import com.beltezo.babybook.biz.habit.target.TargetVo
import java.io.Serializable

class ConfigSection : Serializable {
    @SerializedName("initial_targets")
    var initTargets = ArrayList<TargetVo>()

    @SerializedName("sections")
    var sections: ArrayList<TargetSection> = ArrayList()
}
