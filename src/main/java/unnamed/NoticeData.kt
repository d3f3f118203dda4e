/*
 * Immutable notice-bar content: message, optional close and arrow icons, action text and config
 * bean.
 */
package unnamed

import com.beltezo.biz.adrequester.response.ConfigBean

data class NoticeData(
    val isShowLeftCloseIcon: Boolean,
    val message: String,
    val isShowRightArrowIcon: Boolean,
    val rightActionText: String,
    val visConfigBean: ConfigBean
)
