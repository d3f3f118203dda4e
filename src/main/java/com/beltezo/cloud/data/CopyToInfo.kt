/*
 * Describes a selection of items to copy and builds its caption from the item kind and count.
 */
package com.beltezo.cloud.data

import java.io.Serializable

class CopyToInfo : Serializable {
    var ids :List<String> = emptyList()
    var name : String = ""
    var type : String = ""
    var iconUrl : String = ""

    companion object {
        const val TRAN_TYPE = "流水"
        const val ACCOUNT_TYPE = "账户"
        const val CATEGORY_TYPE = "类别"
        const val CORP_TYPE = "商家"
        const val MEMBER_TYPE = "成员"
        const val PROJECT_TYPE = "项目"
    }

    private val classifier : String
        get() {
            // Only the transaction kind uses 条; every other kind gets 个.
            return if (TRAN_TYPE == type) "条" else "个"
        }

    /**
     * Example: name A, two ids and TRAN_TYPE give 已选择[A]等2条流水.
     */
    val title: String
        get() = "已选择[${name}]等${ids.size}${classifier}$type"
}
