/*
 * Opens configBean's targetUrl directly, with no login check. The `!!` throws if targetUrl is null
 * at invoke time. SubscribeUiItemClickListener builds this action only after it finds targetUrl
 * non-empty.
 */
package com.beltezo.biz.setting

import com.beltezo.biz.setting.bean.FunctionConfigBean
import unnamed.CustomerServiceHelper

class OpenTargetUrlAction(
    private val settingActivity: SettingActivityV12,
    private val configBean: FunctionConfigBean
): () -> Unit {

    override operator fun invoke() {
        CustomerServiceHelper.openUrl(SettingActivityV12.getActivityContext(settingActivity),
            configBean.`targetUrl`!!)
    }
}
