package unnamed;

/**
 * Adds a mutable integer index and a text label to a SequencedItem, passing the parent id up to
 * its constructor.
 */
public class IndexedItem extends SequencedItem {
    public int index;
    public String label;

    public IndexedItem(int parentId) {
        super(parentId);
    }

    public int getIndex() {
        return index;
    }

    public String getLabel() {
        return label;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
