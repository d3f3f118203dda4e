/*
 * Maps habit icon names to drawable resource ids and opens the habit-target toast screen. Lookups
 * check a fixed local table of habit drawables first, then fall back to the shared basic-data icon
 * helper.
 */
package com.beltezo.babybook.helper

import android.content.Context
import com.beltezo.babybook.R
import com.beltezo.babybook.biz.habit.TargetToastActivity
import com.beltezo.helper.CommonBasicDataIconResourcesHelper

object HabitHelper {

    /**
     * Insertion-ordered map filled once in init; each key is identical to the name of its drawable
     * resource.
     */
    private val habitIcons = LinkedHashMap<String, Int>()

    init {
        habitIcons["habit_bdc"] = R.drawable.habit_bdc
        habitIcons["habit_cy"] = R.drawable.habit_cy
        habitIcons["habit_czc"] = R.drawable.habit_czc
        habitIcons["habit_hbbs"] = R.drawable.habit_hbbs
        habitIcons["habit_jf"] = R.drawable.habit_jf
        habitIcons["habit_js"] = R.drawable.habit_js
        habitIcons["habit_jy"] = R.drawable.habit_jy
        habitIcons["habit_jz"] = R.drawable.habit_jz
        habitIcons["habit_ks"] = R.drawable.habit_ks
        habitIcons["habit_kxw"] = R.drawable.habit_kxw
        habitIcons["habit_pb"] = R.drawable.habit_pb
        habitIcons["habit_phz"] = R.drawable.habit_phz
        habitIcons["habit_pxx"] = R.drawable.habit_pxx
        habitIcons["habit_qzhd"] = R.drawable.habit_qzhd
        habitIcons["habit_qzyd"] = R.drawable.habit_qzyd
        habitIcons["habit_zq"] = R.drawable.habit_zq
        habitIcons["habit_zszq"] = R.drawable.habit_zszq
    }

    @JvmStatic
    fun getIconResource(iconName: String): Int {
        // Local habit icons win over shared icons with the same name. A name found in neither
        // place yields -1, so callers must check for -1 before using the result as a resource id.
        // For example, "habit_pb" returns R.drawable.habit_pb, and an unknown name returns -1.
        return if (habitIcons.containsKey(iconName)) {
            habitIcons[iconName] ?: -1
        } else if (CommonBasicDataIconResourcesHelper.hasIcon(iconName)) {
            CommonBasicDataIconResourcesHelper.getIconResId(iconName)
        } else {
            -1
        }
    }

    @JvmStatic
    fun showTargetToast(context: Context, days: Int) {
        // 习惯达成提示弹层
        TargetToastActivity.start(context, days)
    }
}
