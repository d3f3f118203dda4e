/*
 * Scene kinds, each paired with a capitalized string value.
 */
package com.beltezo.cloud.data

enum class SceneType(val value: String) {
    COMMON("Common"),
    ACCOUNTING("Accounting"),
    LENDER("Lender"),           //债友圈
    LENDERBIND("LenderBind"),       //绑定债友
    STOCK("Stock"),
    FUND("Fund"),
    ACCOUNT("Account"),

}
