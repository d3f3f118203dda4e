package com.beltezo.biz.deletebook

/**
 * States of the delete-book verification flow. Because the class is sealed, a `when` over a state
 * must cover every subclass, so adding one breaks such checks until it is handled. IdleState is
 * one shared object, and the others are data classes compared by value. Every field has a default
 * except isSyncBook in VerifyPwData and VerifyPhoneData, which callers must pass. Error messages
 * default to null, and BindPhoneState's areaCode defaults to "86".
 */
sealed class DeleteBookVerifyState {
    /**
     * 初始状态
     */
    object IdleState : DeleteBookVerifyState()


    /**
     * 输入账本信息状态
     */
    data class DeleteBookInfo(
        /**
         * 当前账本id
         */
        val bookId: String = "",

        /**
         * 账本图标对象
         */
        val suiBookIcon: Any? = null,

        /**
         * 账本图标
         */
        val bookIcon: String = "",

        /**
         * 当前账本名称
         */
        val bookName: String = "",

        /**
         * 账本余额
         */
        val balance: String = "",

        /**
         * 账本笔数
         */
        val flowCount: Int = 0,

        /**
         * 账本底部项目-第一项
         */
        val bottomFirst: String = "",

        /**
         * 账本底部项目-第二项
         */
        val bottomSecond: String = "",

        /**
         * 日常使用天数
         */
        val bookUsedDay: Int = 0,

        /**
         * 是否开启云同步
         */
        val isSyncBook: Boolean = false,

        /**
         * 是否为云账本
         */
        val isShareBook: Boolean = false
    ) : DeleteBookVerifyState()

    /**
     * 删除SUI账本状态
     */
    data class DeleteSuiBookInfo(
        /**
         * 当前账本Id
         */
        val bookId: String = "",
        /**
         * 当前账本名称
         */
        val bookName: String = ""
    ) : DeleteBookVerifyState()


    /**
     * 验证密码
     */
    data class VerifyPwData(
        /**
         * 是否开启云同步
         */
        val isSyncBook: Boolean,
        /**
         * 当前账本名称
         */
        val bookName : String = "",
        /**
         * 真实账户
         */
        val account: String = "",
        /**
         * 错误信息
         */
        val errorMsg: String? = null
    ) : DeleteBookVerifyState()

    /**
     * 验证手机号
     */
    data class VerifyPhoneData(
        /**
         * 是否开启云同步
         */
        val isSyncBook: Boolean,
        /**
         * 当前账本名称
         */
        val bookName : String = "",
        /**
         * 真实手机号
         */
        val phoneNum: String = "",
        /**
         * 错误信息
         */
        val errorMsg: String? = null
    ) : DeleteBookVerifyState()

    /**
     * 绑定手机号状态
     */
    data class BindPhoneState(
        /**
         * 第一行错误信息
         */
        val errorMsg1: String? = null,

        /**
         * 第二行错误信息
         */
        val errorMsg2: String? = null,

        /**
         * 计时器是否启动了
         */
        val isShowTime: Boolean = false,

        /**
         * 国家码
         */
        val areaCode: String = "86"
    ) : DeleteBookVerifyState()

    /**
     * 没有密码，需要设置密码
     */
    data class BindPwdState(
        val userName: String = "",
        /**
         * 错误消息
         */
        val errorMsg: String? = null
    ) : DeleteBookVerifyState()
}
