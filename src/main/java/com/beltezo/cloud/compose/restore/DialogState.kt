/*
 * Models the restore dialog as one of three states; every state supplies a book id, template id
 * and button status through the shared abstract properties.
 */
package com.beltezo.cloud.compose.restore

import androidx.compose.ui.text.AnnotatedString
import unnamed.DialogButtonStatus

/**
 * The enabled flag sits in the base class body, so data class equals and copy ignore it, and
 * copy() yields enabled false.
 */
sealed class DialogState{
    /**
     * 是否可用【所有弹框】
     */
    var enabled = false

    /**
     * All fields have defaults, so Normal() with no arguments is valid.
     */
    data class Normal(
        val bottomSheetTitle: String = "",     //恢复/创建副本【标题】
        val bottomSheetInfoIntroduce: String = "",
        val operationBitText: String? = null,
        val operationBitUrl: String? = null,

        //中间主体部分
        val suiBookIcon: Any? = null,
        val imgUrl: String? = null,
        val bookTitle: String = "", //账本名
        val subTitle: String = "",
        val tip: AnnotatedString? = null,
        val tipNeedJump: Boolean? = null,
        override val btnStatus: DialogButtonStatus = DialogButtonStatus(),
        override val bookId: String? = null,
        override val bookTemplateId: String? = null
    ): DialogState()

    /**
     * Fail adds only a customer service link, empty by default.
     */
    data class Fail(
        val customerServiceUrl: String = "",
        override val btnStatus: DialogButtonStatus = DialogButtonStatus(),
        override val bookId: String? = null,
        override val bookTemplateId: String? = null
    ): DialogState()

    /**
     * Success carries only the shared data.
     */
    data class Success(
        override val btnStatus: DialogButtonStatus = DialogButtonStatus(),
        override val bookId: String? = null,
        override val bookTemplateId: String? = null
    ): DialogState()

    /**
     * ---------------------------【所有类型】的弹窗【公共数据】----------------------------------
     */
    abstract val bookId: String?
    abstract val bookTemplateId: String?
    abstract val btnStatus: DialogButtonStatus
}
