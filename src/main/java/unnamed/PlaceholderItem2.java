package unnamed;

/**
 * Item with nothing beyond BaseItem2 except a fixed type of 0.
 */
public class PlaceholderItem2 extends BaseItem2 {
    @Override
    public int getType() {
        return 0;
    }
}
