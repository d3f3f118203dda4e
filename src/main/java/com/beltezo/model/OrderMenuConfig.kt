package com.beltezo.model

import unnamed.OrderDrawerMenuNames
import unnamed.OrderMenuLabels
import java.io.Serializable

/**
 * 主页抽屉菜单选项配置实体类
 */
data class OrderMenuConfig(
        //   抽屉菜单项
        var orderNameList: ArrayList<String> = arrayListOf(OrderDrawerMenuNames.nameLabel, OrderDrawerMenuNames.payoutLabel, OrderDrawerMenuNames.incomeLabel, OrderDrawerMenuNames.surplusLabel),

        //   升序降序
        var orderTypeList: ArrayList<String> = arrayListOf(OrderMenuLabels.ascLabel, OrderMenuLabels.descLabel)

) : Serializable
