/*
 * Stable string identifiers for the customization items. BookCustomRouterHelper matches the `key`
 * string, not the enum name, against its route maps and branch chain, so editing a `key` value
 * changes which navigation that item triggers.
 */
package com.beltezo.cloud.ui.bookcustom

enum class BookCustomItemKey(val key: String) {
    BOOK_CUSTOM_BOOK_COVER("BookCover"),
    BOOK_CUSTOM_BOOK_NAME("BookName"),
    BOOK_CUSTOM_ROLE("MemberAndRole"),
    BOOK_CUSTOM_ROLE_INVITATION("MemberAndRoleInvitation"),
    BOOK_CUSTOM_TAG_CATEGORY_PAYOUT("DataManageCategoryExpense"),
    BOOK_CUSTOM_TAG_CATEGORY_INCOME("DataManageCategoryIncome"),
    BOOK_CUSTOM_TAG_CATEGORY_ACCOUNT("DataManageAccount"),
    BOOK_CUSTOM_TAG_CATEGORY_PROJECT("DataManageProject"),
    BOOK_CUSTOM_TAG_CATEGORY_MERCHANT("DataManageMerchant"),
    BOOK_CUSTOM_ADD_TRANS("RecordCustom"),
    BOOK_CUSTOM_CUL_CUSTOM("HomeCustom"),
    BOOK_CUSTOM_TRANS_CUSTOM_STYLE("TransactionCustom"),
    /**
     * This key is in both pageRoutes and codeRoutes, so it opens its page path with request code
     * 1003.
     */
    BOOK_CUSTOM_DEFAULT_OPEN_PAGE("BookDefaultOpen"),
    BOOK_CUSTOM_CURRENCY("Currency"),
    BOOK_CUSTOM_BUDGET("BudgetCenter"),
}
