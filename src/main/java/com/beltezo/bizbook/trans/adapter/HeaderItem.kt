/*
 * Header row whose list type is whatever viewType holds, default 0, so the caller chooses its
 * type.
 */
package com.beltezo.bizbook.trans.adapter

class HeaderItem : BaseBizItem() {
    var viewType: Int = 0
    var headerTitle: String = ""
    var headerSubtitle: String = ""
    var leftText: String = ""
    var centerText: String = ""
    var rightText: String = ""
    var count: Int = 0
    var extraText: String = ""

    override fun getItemType(): Int {
        return viewType
    }
}
