package unnamed;

public abstract class BaseSelectableItem extends AtnState {
    public int index;
    public boolean selected;
    public BaseSelectableItem() {
        // index starts at -1 rather than 0, so an item that was never placed cannot be mistaken
        // for position 0.
        this.index = -1;
    }
}
