package unnamed;

public class CountedItem extends IdKeyedEntry {
    public int count;

    public CountedItem(int id, int count) {
        // id is a field inherited from IdKeyedEntry; count is stored unchecked.
        this.id = id;
        this.count = count;
    }
}
