/*
 * BaseItem subclass whose getLevel always returns the fixed value 5.
 */
package unnamed;

public final class FixedLevelProvider extends BaseItem {

    @Override
    public int getLevel() {
        return 5;
    }
}
