/*
 * A titled, serializable group of function entries whose type selects grid (0, the default) or
 * list (1).
 */
package com.beltezo.biz.setting.bean

import java.io.Serializable

class SettingCellGroup : Serializable {
    var title: String? = null
    var items: ArrayList<FunctionConfigBean>? = null
    var type = GROUP_TYPE_GRID

    companion object {
        const val GROUP_TYPE_GRID = 0
        const val GROUP_TYPE_LIST = 1
    }
}
