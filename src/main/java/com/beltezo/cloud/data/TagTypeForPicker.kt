/*
 * Lists the kinds of entry a picker can show, each with a value string used for lookup and a
 * display title. The companion maps strings back to entries, builds level-aware headings and marks
 * which kinds count as named entities.
 */
package com.beltezo.cloud.data

import java.util.Locale

enum class TagTypeForPicker(val value: String, val title: String) {
    None("None", "空"),

    NumPad("NumPad", "数字板"),

    //键盘输入
    InputKeyboard("InputKeyboard", "普通键盘"),

    //日期时刻
    Date("Date", "日期时刻"),

    //时间提醒
    TimeReminder("TimeReminder", "时间提醒"),

    //定时托管
    RobotJob("RobotJob", "自动入账"),

    //定时托管
    RobotJobTime("RobotJobTime", "自动入账"),

    //分类
    Category("Category", "分类"),

    //支出分类
    PayoutCategory("PayoutCategory", "支出分类"),

    //收入分类
    IncomeCategory("IncomeCategory", "收入分类"),

    //账户
    Account("Account", "账户"),

    //子账户
    SubAccount("SubAccount", "账户"),

    //转账转出账户
    AccountTransferFrom("AccountTransferFrom", "账户"),

    //转账转入账户
    AccountTransferTo("AccountTransferTo", "账户"),


    //成员
    Member("Member", "成员"),
    //商家
    Merchant("Merchant", "商家"),

    Corporation("Corporation", "商家"),

    //项目
    Project("Project", "项目"),

    Lender("Lender", "借贷人"),

    /**
     * The value differs from the constant name, so lookups must use "Expense"; fromValue("Payout")
     * returns None.
     */
    Payout("Expense", "支出"),

    Income("Income", "收入"),;

    companion object {

        /**
         * Upper-cases both sides with Locale.ROOT, so "numpad" finds NumPad whatever the device
         * locale; returns null when nothing matches.
         */
        fun fromValueIgnoreCase(typeStr: String): TagTypeForPicker? {
            for (tag in TagTypeForPicker.values()) {
                if (tag.value.uppercase(Locale.ROOT) == typeStr.uppercase(Locale.ROOT) || tag.value == typeStr) {
                    return tag
                }
            }
            return null
        }

        /**
         * Exact, case-sensitive match; unknown strings fall back to None rather than null.
         */
        fun fromValue(value: String): TagTypeForPicker {
            return values().firstOrNull { it.value == value } ?: None
        }


        /**
         * Example: PayoutCategory at first level gives "一级支出分类", Project at second level gives
         * "项目", and subTitle is put in front of whatever is built.
         */
        fun buildTitle(type: TagTypeForPicker, isFirstLevel: Boolean, subTitle: String = ""): String {
            val title = when (type) {
                // Uses its own text instead of the shared "账户" title.
                SubAccount -> {
                    "子账户"
                }
                Category, IncomeCategory, PayoutCategory -> {
                    val levelTitle = if (isFirstLevel) "一级" else "二级"
                    "$levelTitle${type.title}"
                }
                Project -> {
                    val levelSuffix = if (isFirstLevel) "分类" else ""
                    type.title + levelSuffix
                }
                else -> {
                    type.title
                }
            }
            return subTitle + title
        }

        fun isNamedEntity(type: TagTypeForPicker): Boolean {
            return type == Member || type == Merchant || type == Project
        }
    }
}
