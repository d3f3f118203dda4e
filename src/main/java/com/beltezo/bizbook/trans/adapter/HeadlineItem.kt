/*
 * Headline row of type 2, read from itemType3, holding title texts, a total and positive and
 * negative counts.
 */
package com.beltezo.bizbook.trans.adapter

class HeadlineItem : BaseItem() {
    val itemType3 = 2
    var title: String = ""
    var subtitle: String = ""
    var valueText: String = ""
    var total: Double = 0.0
    var positiveCount: Int = 0
    var negativeCount: Int = 0

    override fun getItemType(): Int {
        return itemType3
    }
}
