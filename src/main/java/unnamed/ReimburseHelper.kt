/*
 * Stateless helpers for reimbursement rows. They map category names to icon IDs, format amounts
 * through MoneyFormatUtil and treat status 2 as reimbursing.
 */
package unnamed

/**
 * 报销辅助工具类
 */
object ReimburseHelper {

    /**
     * 获取分类图标资源ID
     */
    fun getCategoryIcon(categoryName: String): Int {
        // This is an exact string match. Any other name, including an empty one, gets the
        // icon_qtzx_qtzc key.
        return when (categoryName) {
            "餐饮住宿" -> IconResources.getIconResId("icon_spjs")
            "交通运输" -> IconResources.getIconResId("icon_jltx")
            "公杂消费" -> IconResources.getIconResId("icon_xxyl")
            "应酬消费" -> IconResources.getIconResId("icon_rqwl")
            else -> IconResources.getIconResId("icon_qtzx_qtzc")
        }
    }

    /**
     * 格式化金额
     */
    fun formatAmount(amount: Float): String {
        return MoneyFormatUtil.formatMoneySigned(amount.toDouble())
    }

    /**
     * 判断状态是否为报销中
     */
    fun isReimbursing(status: Int): Boolean {
        return status == 2 // 2 代表报销中
    }

    /**
     * 获取状态文案
     */
    fun getStatusText(status: Int): String {
        // Any status other than 2 gives an empty string.
        return if (status == 2) "报销中" else ""
    }
}
