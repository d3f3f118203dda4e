/*
 * Gives each role a user can hold in a book an integer code.
 */
package com.beltezo.cloud.ui.bananabill.data

/**
 * 账本中用户类型
 */
enum class BookUserType(val type: Int) {

    /**
     * 账本所属者
     */
    Owner(type = 1),

    /**
     * 管理者
     */
    Master(type = 2),

    /**
     * 成员
     */
    Member(type = 3),

    /**
     * 无
     */
    None(type = 4);

    companion object {
        /**
         * 判断是否是账本管理者类型
         */
        fun isManagerType(type: Int): Boolean {
            // Only codes 1 and 2 count as managers; Member, None and any unknown code return
            // false.
            return type == Owner.type || type == Master.type
        }
    }
}
