/*
 * Lists the account edit page modes and sorts them as add or edit, first or second level, and
 * result page.
 */
package com.beltezo.cloud.data

/**
 * 帐户编辑页面模式.
 * 分为一级账户和二级账户
 */
enum class AccountEditPageMode {

    ADD_ACCOUNT_MODE,//新增一级账户
    EDIT_ACCOUNT_MODE,//编辑一级账户
    EDIT_SUB_ACCOUNT_MODE,//编辑二级账户
    ADD_SUB_ACCOUNT_MODE,//新增二级账户
    ADD_SUB_ACCOUNT_RESULT_MODE,//新增二级结果页
    EDIT_SUB_ACCOUNT_RESULT_MODE;//编辑二级结果页

    fun isAddMode(): Boolean {
        return this == ADD_ACCOUNT_MODE || this == ADD_SUB_ACCOUNT_MODE || this == ADD_SUB_ACCOUNT_RESULT_MODE
    }

    /**
     * Edit is defined as anything that is not add, so EDIT_SUB_ACCOUNT_RESULT_MODE counts as edit.
     */
    fun isEditMode(): Boolean {
        return !isAddMode()
    }

    fun isFirstLevelMode(): Boolean {
        return this == ADD_ACCOUNT_MODE || this == EDIT_ACCOUNT_MODE
    }

    fun isResultMode(): Boolean {
        return this == ADD_SUB_ACCOUNT_RESULT_MODE || this == EDIT_SUB_ACCOUNT_RESULT_MODE
    }

    /**
     * This is the complement of first level, so both sub-account modes and both result modes are
     * second level.
     */
    fun isSecondLevelMode(): Boolean {
        return !isFirstLevelMode()
    }

}
