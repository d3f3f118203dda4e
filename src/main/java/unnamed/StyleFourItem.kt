/*
 * A list item of itemType 5 whose key joins styleLevel, prefix, suffix and "StyleFourItem"; for
 * example, level 1 with prefix "+" gives "1+StyleFourItem", and label and selected don't affect
 * the key.
 */
package unnamed

class StyleFourItem(val filterType: Int) :BaseListItem() {
        var selected = false
        var styleLevel =  1
        var prefix = "" //前缀
        var suffix = ""//后缀
        var label = ""
         override var itemType =   5

        fun groupType(): Int = defaultGroupType()

        override fun itemKey(): String = itemLevel().toString() + prefix + suffix + "StyleFourItem"
        override fun itemLevel(): Int = styleLevel

}
