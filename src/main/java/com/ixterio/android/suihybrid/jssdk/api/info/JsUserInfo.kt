/*
 * Mutable user record that Gson maps to and from JSON, taking each key from @SerializedName rather
 * than the property name, so accessToken reads access_token and userId reads userid.
 */
package com.ixterio.android.suihybrid.jssdk.api.info

import com.google.gson.annotations.SerializedName

/**
 * Open so other classes can extend it; the implicit no-arg constructor lets Gson start from these
 * defaults, so a key missing from the JSON keeps its zero or empty value.
 */
open class JsUserInfo {

    @SerializedName("system_pwd") var systemPwd: Int = 0

    @SerializedName("vipStatus") var vipStatus: Int = 0

    // 账户名
    @SerializedName("account") var account: String = ""

    // 用户id
    @SerializedName("userid") var userId: String = ""

    @SerializedName("phone") var phone: String = ""

    @SerializedName("email") var email: String = ""

    // 昵称
    @SerializedName("nickname") var nickname: String = ""

    @SerializedName("access_token") var accessToken: String = ""

    // 头像
    @SerializedName("avatarUrl") var avatarUrl: String = ""

    @SerializedName("register_from") var registerFrom: String = ""

    // 注册时间
    @SerializedName("register_time") var registerTime: String = ""

    // 注册类型
    @SerializedName("register_type") var registerType: String = ""

    // 第三方绑定账号列表
    @SerializedName("third_account_list") var thirdAccountList: String = ""
}
