/*
 * Maps each ad placement to a short placement code and to per-key id tables for two ad networks,
 * the tt and qq maps, keyed by strings such as "dev", "mymoney" and "hwpro". Every entry is a
 * fixed constant, and a lookup reads one of an entry's maps with one of those keys; a key absent
 * from a map yields null. The companion object indexes all entries by their visCode in a private
 * map built once, when the enum is first initialised.
 */
package com.beltezo.vendor.thirdad

/**
 * Every entry except ONLINE_CODE_AD has three keys in its tt map and two in its qq map. The qq map
 * has no "dev" key, so a qq lookup under "dev" always yields null.
 */
enum class AdCode(
    val visCode: String,
    val ttCodeMap: Map<String, String>,
    val qqCodeMap: Map<String, String>,
) {
    /**
     * An entry's two maps are independent: a key found in one says nothing about the other.
     */
    FORUM_CONTENT_AD(
        visCode = "SQTZXQYYW",
        ttCodeMap = mapOf(
            "dev" to "TT_DEV_CODE_ID_1",
            "mymoney" to "TT_MYMONEY_CODE_ID_1",
            "hwpro" to "TT_HWPRO_CODE_ID_1"
        ),
        qqCodeMap = mapOf(
            "mymoney" to "QQ_MYMONEY_CODE_ID_1",
            "hwpro" to "QQ_HWPRO_CODE_ID_1"
        ),
    ),

    MESSAGE_CENTER_AD(
        visCode = "XXGDW",
        ttCodeMap = mapOf(
            "dev" to "TT_DEV_CODE_ID_2",
            "mymoney" to "TT_MYMONEY_CODE_ID_2",
            "hwpro" to "TT_HWPRO_CODE_ID_2"
        ),
        qqCodeMap = mapOf(
            "mymoney" to "QQ_MYMONEY_CODE_ID_2",
            "hwpro" to "QQ_HWPRO_CODE_ID_2"
        ),
    ),

    MAIN_PAGE_AD(
        visCode = "SSJSYYYW",
        ttCodeMap = mapOf(
            "dev" to "TT_DEV_CODE_ID_3",
            "mymoney" to "TT_MYMONEY_CODE_ID_3",
            "hwpro" to "TT_HWPRO_CODE_ID_3"
        ),
        qqCodeMap = mapOf(
            "mymoney" to "QQ_MYMONEY_CODE_ID_3",
            "hwpro" to "QQ_HWPRO_CODE_ID_3"
        ),
    ),

    MAIN_PAGE_RECOMMEND_AD(
        visCode = "SSJSYXXL",
        ttCodeMap = mapOf(
            "dev" to "TT_DEV_CODE_ID_4",
            "mymoney" to "TT_MYMONEY_CODE_ID_4",
            "hwpro" to "TT_HWPRO_CODE_ID_4"
        ),
        qqCodeMap = mapOf(
            "mymoney" to "QQ_MYMONEY_CODE_ID_4",
            "hwpro" to "QQ_HWPRO_CODE_ID_4"
        ),
    ),

    FINANCE_CARD_AD(
        visCode = "SSJSYLCZXKP",
        ttCodeMap = mapOf(
            "dev" to "TT_DEV_CODE_ID_5",
            "mymoney" to "TT_MYMONEY_CODE_ID_5",
            "hwpro" to "TT_HWPRO_CODE_ID_5"
        ),
        qqCodeMap = mapOf(
            "mymoney" to "QQ_MYMONEY_CODE_ID_5",
            "hwpro" to "QQ_HWPRO_CODE_ID_5"
        ),
    ),

    BBS_CARD_AD(
        visCode = "SSJSYSQKP",
        ttCodeMap = mapOf(
            "dev" to "TT_DEV_CODE_ID_6",
            "mymoney" to "TT_MYMONEY_CODE_ID_6",
            "hwpro" to "TT_HWPRO_CODE_ID_6"
        ),
        qqCodeMap = mapOf(
            "mymoney" to "QQ_MYMONEY_CODE_ID_6",
            "hwpro" to "QQ_HWPRO_CODE_ID_6"
        ),
    ),

    /**
     * Under "dev" this entry reuses the id of MAIN_PAGE_AD, as do ACCOUNT_CREDIT_CARD_AD and
     * TRANS_LIST_AD, so those four placements share one id under that key while their other keys
     * stay distinct.
     */
    CREDIT_BOOK_MAIN_AD(
        visCode = "SSJXYZBSY",
        ttCodeMap = mapOf(
            "dev" to "TT_DEV_CODE_ID_3",
            "mymoney" to "TT_MYMONEY_CODE_ID_7",
            "hwpro" to "TT_HWPRO_CODE_ID_7"
        ),
        qqCodeMap = mapOf(
            "mymoney" to "QQ_MYMONEY_CODE_ID_7",
            "hwpro" to "QQ_HWPRO_CODE_ID_7"
        ),
    ),

    ACCOUNT_CREDIT_CARD_AD( //信用卡账户广告流
        visCode = "SSJZHSYYYW",
        ttCodeMap = mapOf(
            "dev" to "TT_DEV_CODE_ID_3",
            "mymoney" to "TT_MYMONEY_CODE_ID_8",
            "hwpro" to "TT_HWPRO_CODE_ID_8"
        ),
        qqCodeMap = mapOf(
            "mymoney" to "QQ_MYMONEY_CODE_ID_8",
            "hwpro" to "QQ_HWPRO_CODE_ID_8"
        ),
    ),

    TRANS_LIST_AD( // 流水列表
        visCode = "SSJLSLBY",
        ttCodeMap = mapOf(
            "dev" to "TT_DEV_CODE_ID_3",
            "mymoney" to "TT_MYMONEY_CODE_ID_9",
            "hwpro" to "TT_HWPRO_CODE_ID_9"
        ),
        qqCodeMap = mapOf(
            "mymoney" to "QQ_MYMONEY_CODE_ID_9",
            "hwpro" to "QQ_HWPRO_CODE_ID_9"
        ),
    ),

    REPORT_BAR_CHART_AD( // 报表-条形图
        visCode = "SSJTBTXTY",
        ttCodeMap = mapOf(
            "dev" to "TT_DEV_CODE_ID_10",
            "mymoney" to "TT_MYMONEY_CODE_ID_10",
            "hwpro" to "TT_HWPRO_CODE_ID_10"
        ),
        qqCodeMap = mapOf(
            "mymoney" to "QQ_MYMONEY_CODE_ID_10",
            "hwpro" to "QQ_HWPRO_CODE_ID_10"
        ),
    ),

    /**
     * Its "dev" id is the same as REPORT_BAR_CHART_AD's, while its "mymoney" and "hwpro" ids are
     * its own.
     */
    REPORT_DETAIL_AD( //针对图表类报表中的明细条目
        visCode = "SSJTBTBXQY",
        ttCodeMap = mapOf(
            "dev" to "TT_DEV_CODE_ID_10",
            "mymoney" to "TT_MYMONEY_CODE_ID_11",
            "hwpro" to "TT_HWPRO_CODE_ID_11"
        ),
        qqCodeMap = mapOf(
            "mymoney" to "QQ_MYMONEY_CODE_ID_11",
            "hwpro" to "QQ_HWPRO_CODE_ID_11"
        ),
    ),

    SPLASH_AD( // 开屏广告
        visCode = "SP",
        ttCodeMap = mapOf(
            "dev" to "TT_DEV_CODE_ID_12",
            "mymoney" to "TT_MYMONEY_CODE_ID_12",
            "hwpro" to "TT_HWPRO_CODE_ID_12"
        ),
        qqCodeMap = mapOf(
            "mymoney" to "QQ_MYMONEY_CODE_ID_12",
            "hwpro" to "QQ_HWPRO_CODE_ID_12"
        ),
    ),

    /**
     * Both maps are empty, so every key lookup on this entry yields null.
     */
    ONLINE_CODE_AD(
        visCode = "",
        ttCodeMap = mapOf(),
        qqCodeMap = mapOf()
    );

    companion object {
        /**
         * associateBy keeps the last entry for a repeated visCode. The codes listed above are all
         * distinct, so every entry is reachable by its own code.
         */
        private val map = values().associateBy(AdCode::visCode)
    }
}
