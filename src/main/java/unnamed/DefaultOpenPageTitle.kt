/*
 * Maps the stored default-open-page index from AccountBookPreferences to its option label on
 * SettingDefaultOpenActivity. Indices 0 to 10 each select one label, in order, and any other
 * stored value yields an empty string.
 */
package unnamed

import com.beltezo.biz.setting.common.SettingDefaultOpenActivity

object DefaultOpenPageTitle {

    @JvmStatic
    fun getDefaultOpenTitle(): String {
        // For example, a stored 3 returns fourthOptionLabel, while 11 or -1 returns an empty
        // title.
        return when (AccountBookPreferences.getDefault().getDefaultOpenPage()) {
            0 -> SettingDefaultOpenActivity.firstOptionLabel
            1 -> SettingDefaultOpenActivity.secondOptionLabel
            2 -> SettingDefaultOpenActivity.thirdOptionLabel
            3 -> SettingDefaultOpenActivity.fourthOptionLabel
            4 -> SettingDefaultOpenActivity.fifthOptionLabel
            5 -> SettingDefaultOpenActivity.sixthOptionLabel
            6 -> SettingDefaultOpenActivity.seventhOptionLabel
            7 -> SettingDefaultOpenActivity.eighthOptionLabel
            8 -> SettingDefaultOpenActivity.ninthOptionLabel
            9 -> SettingDefaultOpenActivity.tenthOptionLabel
            10 -> SettingDefaultOpenActivity.eleventhOptionLabel
            else -> ""
        }
    }
}
