/*
 * Models a bill item that converts to and from JSON: a top-level type and name, plus an "extra"
 * object holding the secondary type, the span and, for span 6 only, a start/end duration. The
 * companion maps integer codes to labels and sorts them into disjoint expense, income and
 * asset/debt groups.
 */
package unnamed

import org.json.JSONObject

class BillItem : TypedName {

    /**
     * 账单二级分类
     */
    var type3 = 2

    /**
     * 账单时间范围
     */
    var span: Int = 3

    /**
     * A value of -1 means no bound is set; it is also what these hold after a toJson round trip
     * for any span other than 6.
     */
    var startAt: Long = -1
    var endAt: Long = -1

    companion object {
        /**
         * Null, or any code not listed, gets the same label as code 2.
         */
        fun getTypeName(type: Int?): String {
            return when (type) {
                1 -> "分类支出"
                11 -> "成员支出"
                3 -> "账户支出"
                4 -> "项目支出"
                5 -> "商家支出"
                6 -> "分类收入"
                10 -> "成员收入"
                8 -> "账户收入"
                9 -> "项目收入"
                7 -> "二级分类收入"
                2 -> "二级分类支出"
                102 -> "负债"
                101 -> "资产"
                else -> "二级分类支出"
            }
        }

        fun isAssetOrDebtType(type: Int?): Boolean {
            return when (type) {
                102 -> true
                101 -> true
                else -> false
            }
        }

        fun isIncomeType(type: Int?): Boolean {
            return when (type) {
                6 -> true
                8 -> true
                9 -> true
                10 -> true
                7 -> true
                else -> false
            }
        }

        fun isExpenseType(type: Int?): Boolean {
            return when (type) {
                1 -> true
                11 -> true
                3 -> true
                4 -> true
                5 -> true
                2 -> true
                else -> false
            }
        }
    }

    constructor() : super()

    /**
     * A null object keeps every declared default; a missing "extra" sets type3 to 1 and span to 0,
     * not 2 and 3.
     */
    constructor(jsonObj: JSONObject?) : super() {
        if (jsonObj != null) {
            type = jsonObj.optString("type")
            name = jsonObj.optString("name")
            val extra = jsonObj.optJSONObject("extra")
            type3 = extra?.optInt("type") ?: 1
            span = extra?.optInt("span") ?: 0
            val duration = extra?.optJSONObject("duration")
            if (duration != null) {
                startAt = duration.optLong("startAt", -1)
                endAt = duration.optLong("endAt", -1)
                // Clamps an inverted range so the end is never before the start: startAt 100 with
                // endAt 50 yields endAt 100.
                if (endAt < startAt) endAt = startAt
            }
        }

    }

    /**
     * Writes the same shape the JSON constructor reads.
     */
    override fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("type", type)
        json.put("name", name)
        val extra = JSONObject()
        extra.put("type", type3)
        extra.put("span", span)
        // span 6: a specific start/end range is stored
        if (span == 6) {
            val duration = JSONObject()
            duration.put("startAt", startAt)
            duration.put("endAt", endAt)
            extra.put("duration", duration)
        }
        json.put("extra", extra)
        return json
    }
}
