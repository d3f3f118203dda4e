package unnamed;

/**
 * Item with nothing beyond QueryItem except a fixed type of 0.
 */
public class PlaceholderItem2 extends QueryItem {
    @Override
    public int getType() {
        return 0;
    }
}
