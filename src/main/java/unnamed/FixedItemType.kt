package unnamed

/**
 *@description:多种item布局时默认1
 */
class FixedItemType : ListItem5() {

    /**
     * Always reports type 1, the default when a list mixes item layouts.
     */
    override fun getItemType(): Int {
        return 1
    }
}
