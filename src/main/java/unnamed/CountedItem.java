package unnamed;

public class CountedItem extends BaseItem3 {
    public int count;

    public CountedItem(int id, int count) {
        // id is a field inherited from BaseItem3; count is stored unchecked.
        this.id = id;
        this.count = count;
    }
}
