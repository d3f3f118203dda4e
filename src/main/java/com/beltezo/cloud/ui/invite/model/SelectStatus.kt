/*
 * Three selection states, each with a string value and display title.
 */
package com.beltezo.cloud.ui.invite.model

enum class SelectStatus(val value: String, val title: String) {
    UNSELECT("unSelect", "未选中"), SELECTING("selecting", "待选中"), SELECTED("selected", "已选中")
}
