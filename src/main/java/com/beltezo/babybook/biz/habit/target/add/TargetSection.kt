/*
 * Gson mapping for one section of targets: section_name and its targets list, both empty by
 * default.
 */
package com.beltezo.babybook.biz.habit.target.add

import com.google.gson.annotations.SerializedName
import com.beltezo.babybook.biz.habit.target.TargetVo
import java.io.Serializable

class TargetSection : Serializable {

    @SerializedName("section_name")
    var sectionName = ""

    @SerializedName("targets")
    var targets = ArrayList<TargetVo>()
}
