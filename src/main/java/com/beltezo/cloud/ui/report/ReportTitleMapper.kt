/*
 * Maps a report to a pair of title text and code string, looked up either from a numeric report
 * type or from a view id in the trans module's R.id. The two lookups are separate literal tables
 * with no shared state, so editing one never changes the other, and a label may differ between
 * them (type 13 and second_level_category_payout_btn return different titles). Both return null
 * for null or unmatched input.
 */
package com.beltezo.cloud.ui.report

/**
 * 根据 reportType 或 viewId 获取报表标题和编码
 */
class ReportTitleMapper {
    /**
     * Holding both lookups in the companion lets callers use them as
     * ReportTitleMapper.getTitleByReportType(...) without creating an instance.
     */
    companion object {
        /**
         * 根据 reportType 获取标题和编码
         * @param reportType 报表类型
         * @return Pair<标题, 编码>
         */
        fun getTitleByReportType(reportType: Int?): Pair<String, String>? {
            // A null reportType matches no numeric branch and falls through to else, so null and
            // out-of-range values such as 0 or 19 both yield null.
            return when (reportType) {
                // Several types share one code: types 1, 5 and 10 through 15 all return the same
                // code string, so the code alone cannot tell these reports apart; only the title
                // differs.
                1 -> "分类支出" to "18000013"
                2 -> "账户支出" to "18000010"
                3 -> "项目支出" to "18000007"
                4 -> "商家支出" to "18000001"
                5 -> "分类收入" to "18000013"
                6 -> "账户收入" to "18000010"
                7 -> "项目收入" to "18000007"
                8 -> "资产" to "18000010"
                9 -> "负债" to "18000010"
                10 -> "月度收入" to "18000013"
                11 -> "月度支出" to "18000013"
                12 -> "月度对比" to "18000013"
                13 -> "二级分类支出" to "18000013"
                14 -> "二级分类收入" to "18000013"
                15 -> "预算支出对比" to "18000013"
                // Types 16, 17 and 18 (member reports) share one code, just as 2, 6, 8 and 9 share
                // another.
                16 -> "成员支出" to "18000004"
                17 -> "成员收入" to "18000004"
                18 -> "成员收支" to "18000004"
                else -> null
            }
        }

        /**
         * 根据 viewId 获取标题和编码
         * @param resId viewId
         * @return Pair<标题, 编码>
         */
        fun getTitleByResId(resId: Int?): Pair<String, String>? {
            // The branches compare resId against R.id values at run time, and the first equal
            // branch wins, so two ids with the same value would always take the earlier entry.
            return when (resId) {
                com.beltezo.trans.R.id.corporation_payout_btn -> "商家支出" to "18000001"
                com.beltezo.trans.R.id.member_payout_btn -> "成员支出" to "18000004"
                com.beltezo.trans.R.id.member_income_btn -> "成员收入" to "18000004"
                com.beltezo.trans.R.id.project_payout_btn -> "项目支出" to "18000007"
                com.beltezo.trans.R.id.project_income_btn -> "项目收入" to "18000007"
                com.beltezo.trans.R.id.account_payout_btn -> "账户支出" to "18000010"
                com.beltezo.trans.R.id.account_income_btn -> "账户收入" to "18000010"
                com.beltezo.trans.R.id.category_payout_btn -> "分类支出" to "18000013"
                com.beltezo.trans.R.id.second_level_category_payout_btn -> "二级支出" to "18000013"
                com.beltezo.trans.R.id.category_income_btn -> "分类收入" to "18000013"
                com.beltezo.trans.R.id.second_level_category_income_btn -> "二级收入" to "18000013"
                // The three date controls return one shared code and differ only by title, so the
                // same code is returned whichever of them was tapped.
                com.beltezo.trans.R.id.date_interval_str_tv -> "切换时间" to "18000016"
                com.beltezo.trans.R.id.date_pre_btn -> "向左切换" to "18000016"
                com.beltezo.trans.R.id.date_next_btn -> "向右切换" to "18000016"
                com.beltezo.trans.R.id.asset_btn -> "资产" to "18000010"
                com.beltezo.trans.R.id.liability_btn -> "负债" to "18000010"
                com.beltezo.trans.R.id.month_income_btn -> "月度收入" to "18000013"
                com.beltezo.trans.R.id.month_payout_btn -> "月度支出" to "18000013"
                com.beltezo.trans.R.id.month_compare_btn -> "收支对比" to "18000013"
                com.beltezo.trans.R.id.budget_payout_compare_btn -> "预算支出" to "18000013"
                com.beltezo.trans.R.id.member_income_payout_compare_btn -> "成员收支" to "18000004"
                else -> null
            }
        }
    }
}
