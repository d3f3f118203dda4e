package unnamed;

/**
 * Holds a position and a count. The setters do no range checks.
 */
public class CursorPosition extends ItemInfo4 {
    public int position;
    public int count;

    public int getPosition() {
        return position;
    }

    public int getCount() {
        return count;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
