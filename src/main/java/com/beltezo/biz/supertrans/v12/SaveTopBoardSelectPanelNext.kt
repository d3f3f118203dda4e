package com.beltezo.biz.supertrans.v12

/**
 * Success callback for that save, which ignores the Boolean result, even false.
 */
internal object SaveTopBoardSelectPanelNext : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        //保存成功不提示
    }
}
