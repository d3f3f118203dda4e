package com.beltezo.biz.main.v12.bottomboard.widget.growmoment

import java.io.Serializable

/**
 * 引导卡意料配置实体类
 *
 * @param title 标题
 * @param buttonText 按钮文案
 * @param buttonAction 按钮跳转协议
 * @param conditions 触发引导卡显示的条件
 */
data class TipConfigItemBean(
    var title: String = "",
    var buttonText: String = "",
    var buttonAction: String = "",
    var conditions: String = ""
) : Serializable
