/*
 * Entry whose inherited id is set to the given group id, with a checked flag fixed at
 * construction.
 */
package unnamed;

public class SelectableItem extends IdKeyedEntry {

    public boolean checked;

    public SelectableItem(int groupId, boolean checked) {
        this.id = groupId;
        this.checked = checked;
    }
}
