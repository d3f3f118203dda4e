package unnamed

import com.beltezo.data.bean.Order

class BizOrderItem : ExpandableTreeNode() {
    /**
     * Item type 3, distinct from the 1 that CategorySectionItem uses.
     */
    override fun getItemType(): Int = 3

    var order: Order? = null

    var quantity = 0

    var price = 0.0

    var title = ""

    var subtitle = ""
}
