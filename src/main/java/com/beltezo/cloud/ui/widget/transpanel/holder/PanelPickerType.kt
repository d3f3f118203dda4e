/*
 * Names the four item styles a picker panel can use, each paired with an integer.
 */
package com.beltezo.cloud.ui.widget.transpanel.holder

enum class PanelPickerType(var value: Int) {
    CommonGridStyle(0), // 网格样式
    CommonListStyle(1),  // 列表样式
    MemberListStyle(2),  // 成员样式
    MemberWithInviteListStyle(3) // 成员+邀请样式
}
