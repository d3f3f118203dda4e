package com.beltezo.biz.home

// 登录成功后的回调，当前不做任何处理
internal val OPT_AFTER_LOGIN_SUCCESS_CALLBACK: (Boolean?) -> Unit = {
}
