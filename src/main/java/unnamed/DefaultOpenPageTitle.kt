package unnamed

import com.beltezo.biz.setting.common.SettingDefaultOpenActivity

object DefaultOpenPageTitle {

    @JvmStatic
    fun getDefaultOpenTitle(): String {
        // Stored codes 0 to 10 map to page titles. Any other code returns an empty string, so
        // callers must handle a blank title.
        return when (AccountBookPreferences.default.getDefaultOpenPage()) {
            0 -> SettingDefaultOpenActivity.ITEM_TITLE_HOME_PAGE
            1 -> SettingDefaultOpenActivity.ITEM_TITLE_ADD_TRANS
            2 -> SettingDefaultOpenActivity.ITEM_TITLE_TRANSACTION
            3 -> SettingDefaultOpenActivity.ITEM_TITLE_ACCOUNT
            4 -> SettingDefaultOpenActivity.ITEM_TITLE_CHART
            5 -> SettingDefaultOpenActivity.ITEM_TITLE_FINANCING
            6 -> SettingDefaultOpenActivity.ITEM_TITLE_SUPER_TRANS
            7 -> SettingDefaultOpenActivity.ITEM_TITLE_ASSISTANT
            8 -> SettingDefaultOpenActivity.ITEM_TITLE_INVESTMENT
            9 -> SettingDefaultOpenActivity.ITEM_TITLE_CREDITOR
            10 -> SettingDefaultOpenActivity.ITEM_TITLE_SHARE_CENTER
            else -> ""
        }
    }
}
