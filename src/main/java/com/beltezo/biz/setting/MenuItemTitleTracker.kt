/*
 * Click tracking for a settings menu item. An empty title sends no event and instead writes a
 * detailed log entry that carries the config's funId. Any other title logs a click event whose
 * name is built from the title.
 */
package com.beltezo.biz.setting

import com.beltezo.biz.setting.bean.FunctionConfigBean
import unnamed.BaseMenuItem
import unnamed.EventTracker6
import unnamed.LogHelper

class MenuItemTitleTracker(
    private val item: BaseMenuItem,
    private val configBean: FunctionConfigBean,
) : () -> Unit {

    override operator fun invoke() {
        if (item.title.isEmpty()) {
            LogHelper.logDetailed(
                "",
                "MyMoney",
                "SettingActivityV12",
                "title为空了，其id=" + configBean.`funId`
            )
        } else {
            EventTracker6.logClickEvent("神象云设置页_" + item.title)
        }
    }
}
