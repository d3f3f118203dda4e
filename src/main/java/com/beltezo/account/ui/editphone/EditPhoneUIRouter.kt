/*
 * Names the four phone-editing screens, each with a route path and a Chinese description.
 */
package com.beltezo.account.ui.editphone

enum class EditPhoneUIRouter(val path: String, val desc: String) {
    PhoneInfo("PhoneInfo","用户绑定的手机信息"),
    ChangePhone("ChangePhone","更换手机"),
    BindingPhone("BindingPhone","绑定手机"),
    UnBindingPhone("UnBindingPhone","解绑手机")
}
