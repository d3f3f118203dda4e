package com.beltezo.biz.main.v12.bottomboard.widget.growmoment

import java.io.Serializable

/**
 * 引导卡意料配置实体类
 *
 * @param templateIds 使用此引导卡的模版
 * @param configs 引导卡意料列表
 */
data class TipConfigBean(
    var templateIds: String = "",
    var configs: MutableList<TipConfigItemBean> = mutableListOf()
) : Serializable
