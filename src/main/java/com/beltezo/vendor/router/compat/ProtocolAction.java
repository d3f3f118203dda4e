/*
 * Holds the action names that ProtocolV1Compat compares against a link's first path segment or a
 * launch action; the class cannot be instantiated.
 */
package com.beltezo.vendor.router.compat;

/**
 * 定义“协议” action，action 统一定义到本类中，方便查找
 */
public final class ProtocolAction {

    // 跳转到本地页面
    public static final String ACTION_ACTIVITY_NAVIGATION = "ActivityNavigation";

    // 跳转到论坛页面
    public static final String ACTION_FINANCE_FORUM = "FinanceForum";

    public static final String ACTION_OTHERS = "others";

    // 跳转到理财超市
    public static final String ACTION_FINANCE_MARKET = "FinanceMarket";

    // 跳转借钱
    public static final String ACTION_LOAN_MARKET = "LoanMarket";

    // 信用卡办卡
    public static final String ACTION_FINANCE_CARD = "FinanceCard";

    /**
     * Matched case-sensitively in ProtocolV1Compat, unlike most of the actions there.
     */
    public static final String ACTION_MY_CASH_NOW = "MyCashNow";

    public static final String ACTION_ACC_BOOK_TEMPLATE_DETAIL = "AccBookTemplateDetail";

    public static final String ACTION_ACC_BOOK_SELECT_VIEW = "AccountBookSelectView";

    private ProtocolAction() {
    }

}
