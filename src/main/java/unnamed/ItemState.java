/*
 * Mutable holder pairing an Item with its checked and selectable flags; the public fields and the
 * getters read the same state.
 */
package unnamed;

public class ItemState {
    public boolean checked;// 是否被选中
    public boolean selectable;// 是否可以选中
    public Item item;

    public ItemState(boolean checked, boolean selectable, Item item) {
        this.checked = checked;
        this.selectable = selectable;
        this.item = item;
    }

    public boolean isChecked() {
        return checked;
    }

    public Item getItem() {
        return item;
    }

    public boolean isSelectable() {
        return selectable;
    }
}
