package com.beltezo.biz.main.cul

/**
 * navigateKey repeats each constant's name and value is the display label; Member means member
 * statistics while MemberAndRole means members.
 */
enum class BarNavigate(val navigateKey: String, val value: String) {
    Account("Account", "账户"), //导航到账户
    Category("Category", "分类"), //导航到分类
    Project("Project", "项目"), //导航到项目
    Member("Member", "成员统计"), //导航到成员统计
    MemberAndRole("MemberAndRole", "成员"), //导航到成员
    Merchant("Merchant", "商家"), //导航到商家
    Transactions("Transactions", "流水"), //导航到流水
    AddTransaction("AddTransaction", "记一笔"), //导航到记一笔
    Chart("Chart", "图表"), //导航到图表
    Report("Report", "报表"), //导航到报表
    AppSetting("AppSetting", "设置"), //进入应用级设置
    Service("Service", "服务"), //进入服务
    BudgetSetting("BudgetSetting", "预算"), //进入预算设置
    Forum("Forum", "社区"), //进入社区
    LoanCenter("LoanCenter", "借贷中心"), //进入借贷中心
    CalendarTransaction("CalendarTransaction", "日历"), //进入日历流水
    ;
}
