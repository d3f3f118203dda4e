/*
 * Order row of type 3 wrapping an optional Order with its title, quantity, amount and remark.
 */
package com.beltezo.bizbook.trans.adapter

import com.beltezo.data.bean.Order

class OrderItem : BaseBizItem() {
    override fun getItemType(): Int {
        return 3
    }

    var order: Order? = null
    var title: String = ""
    var quantity: Int = 0
    var amount: Double = 0.0
    var remark: String = ""
}
