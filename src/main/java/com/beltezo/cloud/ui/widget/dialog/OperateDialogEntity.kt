/*
 * Holds two enums of constants. SceneID gives each dialog scene the string key that
 * OperateDialogVM matches and passes to config loading. DFrom pairs an origin label with a
 * maxCount of 1, 2 or Int.MAX_VALUE.
 */
package com.beltezo.cloud.ui.widget.dialog

class OperateDialogEntity {

    enum class SceneID(val value: String) {
        BANANA("PopupAlert.xiangjiaobei"),
        BUDGET(" PopupAlert.yusuan"),
        TEMPLATE("PopupAlert.mobanjizhang"),
        ADD_TRANS_REMIND("PopupAlert.jizhangtixing"),
        DATA_TRANS_EXPORT("PopupAlert.dataExport"),
        FEEDBACK("PopupAlert.yijianfankui")
    }

    enum class DFrom(val key: String, val maxCount: Int) {
        DEFAULT("DEFAULT", Int.MAX_VALUE),
        TEMPLATE_WITH_CALENDAR("首页-记一笔-新增模板", 2),
        ADD_TRANS_REMIND("提醒设置-记账提醒", 1),
        DATA_TRANS_EXPORT("数据导出", Int.MAX_VALUE),
        FEEDBACK("意见反馈", 2),
    }
}
