package unnamed

class ThreeTypeItem : ListItem5() {
    /**
     * Fixed view type 3 tells this row apart from other ListItem5 rows.
     */
    override fun getItemType(): Int {
        return 3
    }
}
