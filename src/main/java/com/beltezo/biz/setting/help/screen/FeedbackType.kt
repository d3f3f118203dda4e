package com.beltezo.biz.setting.help.screen

/**
 * The kinds of feedback the submit page offers. [value] is the "type" sent with the feedback, the
 * numbers the older feedback form (SettingFeedbackActivity) sends for its three kinds.
 */
enum class FeedbackType(val value: Int, val title: String) {
    Suggestion(1, "功能建议"),
    Problem(2, "使用问题"),
    Other(3, "其他")
}
