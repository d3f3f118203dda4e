/*
 * A card reporting type 33 that carries one ItemType; the enum constants hold no data.
 */
package com.beltezo.biz.main.v12.bottomboard.data

import unnamed.BaseCard

class FlowBookUpgradeHookData(val itemType: ItemType): BaseCard() {
    override fun getCardType(): Int {
        return 33
    }

    enum class ItemType{
        C16,
        C12,
        C11,
        C05,
        C13,
        C10
    }
}
