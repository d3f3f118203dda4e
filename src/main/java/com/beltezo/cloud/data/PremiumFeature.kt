/*
 * Paid features, each tied to a string code; several codes differ from the constant names, for
 * example TRANS_RECYCLE_BIN uses recyclebin, so lookups must match on code rather than name.
 */
package com.beltezo.cloud.data

@Suppress("unused")
enum class PremiumFeature(val code: String) {
    AD_FREE("ad_free"),
    DATA_EXPORT("data_export"),
    DATA_IMPORT("data_import"),
    TRANS_RECYCLE_BIN("recyclebin"),
    SEALING_ACCOUNT("closing_account"),
    OPERATION_LOG("operation_log"),
    PAY_ROLE("pay_role"),
    CARRY_OVER("carry_over"),
    LENDER_SVC("lender_svc"),
    HIDE_TAGS_BASIC("hide_tags_basic"),
    COPY_TO_BOOK("copy_to_book"),
    MERCHANT_PRO_FEATURES("merchant_pro_features"),
    SET_BUDGET_BASIC("set_budget_basic"),
    SPACE_RENTAL("space_rental"),
    USER_PREMIUM_FEATURE("book_operate_across"), // 跨账本
    ROBOT_DEFAULT("robot_default"),
}
