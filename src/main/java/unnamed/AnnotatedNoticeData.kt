/*
 * Carries a notice for display with its message as an AnnotatedString, plus icon flags, action
 * text and the config bean.
 */
package unnamed

import androidx.compose.ui.text.AnnotatedString
import com.beltezo.biz.adrequester.response.ConfigBean

data class AnnotatedNoticeData(
    val isShowLeftCloseIcon: Boolean,
    val message: AnnotatedString,
    val isShowRightArrowIcon: Boolean,
    val rightActionText: String,
    val visConfigBean: ConfigBean
) {
    /**
     * Copies every field of a NoticeData and wraps its plain message string in an AnnotatedString
     * with no styling.
     */
    constructor(noticeData: NoticeData) : this(
        isShowLeftCloseIcon = noticeData.isShowLeftCloseIcon,
        message = AnnotatedString(noticeData.message),
        isShowRightArrowIcon = noticeData.isShowRightArrowIcon,
        rightActionText = noticeData.rightActionText,
        visConfigBean = noticeData.visConfigBean
    )
}
