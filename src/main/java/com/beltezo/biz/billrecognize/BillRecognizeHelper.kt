/*
 * Stateless display helpers for recognized bills: amounts are widened to Double and formatted,
 * category names map to fixed icon names resolved through the common resources, and status 2 is
 * the only status with a label.
 */
package com.beltezo.biz.billrecognize

import com.beltezo.helper.CommonBasicDataIconResourcesHelper
import unnamed.MoneyFormatUtil

/**
 * 票据识别通用工具方法
 * - 格式化金额：使用项目通用的 MoneyFormatUtil
 * - 获取状态相关展示文案
 * - 根据分类名称获取默认图标资源
 */
object BillRecognizeHelper {

    /**
     * 按项目通用方式格式化金额
     */
    fun formatAmount(amount: Float): String {
        return MoneyFormatUtil.formatMoney(amount.toDouble())
    }

    /**
     * 根据分类名称获取默认使用项目通用的分类图标
     */
    fun getIconResByCategory(categoryName: String): Int {
        // Any category not listed, including an empty one, falls through to the last icon name.
        val iconName = when (categoryName) {
            "餐饮住宿" -> "icon_spjs"
            "交通运输" -> "icon_jltx"
            "公杂消费" -> "icon_xxyl"
            "应酬消费" -> "icon_rqwl"
            else -> "icon_qtzx_qtzc"
        }
        return CommonBasicDataIconResourcesHelper.getIconResId(iconName)
    }

    fun getStatusLabel(status: Int): String {
        // Every status other than 2 returns an empty string.
        return when(status) {
            2 -> "报销中"
            else -> ""
        }
    }

    /**
     * 报销中
     */
    fun isReimbursing(status: Int): Boolean {
        // This matches the labelled case in getStatusLabel, so the two must change together.
        return status == 2
    }
}
