/*
 * Provides the baby-related entry for AmountFormatter. A companion map pairs two type keys with
 * localized labels. parseAmount maps a type to its label. notifyUser opens the baby data route and
 * logs a click. getDisplayText builds the visible name or age text from the baby info stored in
 * the current book's preferences.
 */
package unnamed

import android.content.Context
import com.beltezo.R
import com.beltezo.babybook.helper.BabyBookHelper
import com.beltezo.vendor.router.MRouter

class BabyDataGroup : AmountFormatter() {

    companion object {
        /**
         * A LinkedHashMap keeps insertion order, so iteration yields the name entry first and then
         * the age entry.
         */
        val typeLabels: LinkedHashMap<String, String> = LinkedHashMap<String, String>()
        /**
         * These strings are read from BaseApplication.context when the companion is initialized,
         * so the context must already be set before BabyDataGroup is first touched.
         */
        val title: String = BaseApplication.context.getString(R.string.BabyDataGroup_res_id_0)
        val nameKey = "BabyName"
        val ageKey = "BabyAge"
        private val nameLabel: String = BaseApplication.context.getString(R.string.BabyDataGroup_res_id_1)
        private val ageLabel: String = BaseApplication.context.getString(R.string.BabyDataGroup_res_id_2)

        init {
            typeLabels.put(nameKey, nameLabel)
            typeLabels.put(ageKey, ageLabel)
        }
    }

    /**
     * An unknown type returns the key "BabyName" itself, not a label; for example,
     * parseAmount("x") gives "BabyName".
     */
    override fun parseAmount(type: String): String {
        return if (typeLabels.containsKey(type)) {
            typeLabels[type]!!
        } else {
            nameKey
        }
    }

    override fun notifyUser(context: Context, type: String) {
        MRouter.get().build("/baby/baby_data").navigation(context)
        //宝宝资料_编辑
        EventTracker6.logClickEvent("\u9996\u9875_\u4e0a\u9762\u677f_\u5b9d\u5b9d\u8d44\u6599_\u7f16\u8f91")
    }

    override fun readValue(type: String): Double {
        if(nameKey.equals(type, true)){
            return 0.0
        }
        return 0.0
    }

    fun getDisplayText(type: String): String {
        val accountBookPreferences =
            AccountBookPreferences.getInstance(currentBook()).babyInfoKey
        var displayText = ""
        val babyInfo = BabyInfo(accountBookPreferences)
        // The match ignores case, and every other type, including unknown ones, takes the age
        // branch.
        if(nameKey.equals(type, true)){
            val name = babyInfo.name
            // Names of up to 6 characters show whole. Longer names keep their first 6
            // characters plus "...". For example, an 8-character name shows 6 characters and
            // "...".
            displayText = if(name.isNullOrBlank()){
                "我的宝贝"
            } else if(name.length <= 6){
                name
            } else {
                name.subSequence(0, 6).toString()+"..."
            }
        } else {
            // A negative birthday means no birth date is set, so a prompt is shown instead of a
            // formatted age.
            val growthB = babyInfo.birthday < 0
            displayText = if(growthB) {
                "设置宝贝出生日期"
            } else {
                BabyBookHelper.formatBabyAge(babyInfo.birthday)
            }
        }
        return displayText
    }
}
