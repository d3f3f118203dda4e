/*
 * Holds the setting groups, the showTransMember flag (true by default) and a callback whose
 * arguments match Activity.onActivityResult.
 */
package com.beltezo.biz.setting.bean

import android.content.Intent
import java.io.Serializable

class SettingConfig : Serializable {
    var groups: ArrayList<SettingCellGroup>? = null

    var showTransMember: Boolean = true
    var onActivityResult: ((Int, Int, Intent?) -> Unit)? = null
}
