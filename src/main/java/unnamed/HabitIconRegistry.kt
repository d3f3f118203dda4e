/*
 * Maps habit icon names to drawable resource ids, checking its own table first and falling back to
 * IconResources. It also forwards target toasts to their activity.
 */
package unnamed

import android.content.Context

import com.beltezo.babybook.R
import com.beltezo.babybook.biz.habit.TargetToastActivity

object HabitIconRegistry {

    private val habitIconMap = mutableMapOf<String, Int>()

    /**
     * Fills the table once, when the object is first accessed; each key matches its drawable's
     * name.
     */
    init {
        habitIconMap["habit_bdc"] = R.drawable.habit_bdc
        habitIconMap["habit_cy"] = R.drawable.habit_cy
        habitIconMap["habit_czc"] = R.drawable.habit_czc
        habitIconMap["habit_hbbs"] = R.drawable.habit_hbbs
        habitIconMap["habit_jf"] = R.drawable.habit_jf
        habitIconMap["habit_js"] = R.drawable.habit_js
        habitIconMap["habit_jy"] = R.drawable.habit_jy
        habitIconMap["habit_jz"] = R.drawable.habit_jz
        habitIconMap["habit_ks"] = R.drawable.habit_ks
        habitIconMap["habit_kxw"] = R.drawable.habit_kxw
        habitIconMap["habit_pb"] = R.drawable.habit_pb
        habitIconMap["habit_phz"] = R.drawable.habit_phz
        habitIconMap["habit_pxx"] = R.drawable.habit_pxx
        habitIconMap["habit_qzhd"] = R.drawable.habit_qzhd
        habitIconMap["habit_qzyd"] = R.drawable.habit_qzyd
        habitIconMap["habit_zq"] = R.drawable.habit_zq
        habitIconMap["habit_zszq"] = R.drawable.habit_zszq
        //习惯卡片 资源图 end
    }

    @JvmStatic
    fun getIconResId(iconName: String): Int {
        // For a name found in both sources, this table wins over IconResources. -1 marks an
        // unknown name, so callers must check for it before using the result as a resource id.
        return if (habitIconMap.containsKey(iconName)) {
            habitIconMap[iconName] ?: -1
        } else {
            if (IconResources.containsIcon(iconName)) {
                IconResources.getIconResId(iconName)
            } else {
                -1
            }
        }
    }

    /**
     * Lets Java call this statically; it only delegates to the activity's start with the given
     * target count.
     */
    @JvmStatic
    fun startTargetToast(context: Context, targetNum: Int) {
        TargetToastActivity.start(context, targetNum)
    }
}
